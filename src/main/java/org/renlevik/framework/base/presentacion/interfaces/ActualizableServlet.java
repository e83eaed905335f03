package org.renlevik.framework.base.presentacion.interfaces;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Interfaz que debe implementar un Servlet para proveer soporte de actualización de un bean.
 */
public interface ActualizableServlet {

    /**
     * Actualiza un registro o sincroniza la interfaz con la persistencia del bean asignado al servlet.
     *
     * @param request  información de la solicitud.
     * @param response respuesta a la solicitud.
     * @throws Exception en caso de problemas.
     */
    public void actualizarRegistro(HttpServletRequest request,
                                   HttpServletResponse response) throws Exception;

    /**
     * Crea un nuevo registro.
     *
     * @param request  información de la solicitud.
     * @param response respuesta a la solicitud.
     * @throws Exception en caso de problemas.
     */
    public void crearRegistro(HttpServletRequest request,
                              HttpServletResponse response) throws Exception;

    /**
     * Borra un registro.
     *
     * @param request  información de la solicitud.
     * @param response respuesta a la solicitud.
     * @throws Exception en caso de problemas.
     */
    public void borrarRegistro(HttpServletRequest request,
                               HttpServletResponse response) throws Exception;

    /**
     * Prepara la interfaz para la creación de un nuevo registro.
     *
     * @param request  información de la solicitud.
     * @param response respuesta a la solicitud.
     * @throws Exception en caso de problemas.
     */
    public void enviarANuevo(HttpServletRequest request,
                             HttpServletResponse response) throws Exception;

}

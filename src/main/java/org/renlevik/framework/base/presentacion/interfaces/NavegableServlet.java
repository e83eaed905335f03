package org.renlevik.framework.base.presentacion.interfaces;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Interfaz que implementa un Servlet para proveer soporte de navegación entre registros de un bean.
 */
public interface NavegableServlet {

    /**
     * Número de registros por página.
     */
    public final static String REGISTROS_POR_PAGINA = "5";

    /**
     * Método para iniciar la entidad maestra.
     *
     * @param request  información de la solicitud.
     * @param response respuesta a la solicitud.
     * @throws Exception en caso de problemas.
     */
    public void iniciarMaestro(HttpServletRequest request,
                               HttpServletResponse response) throws Exception;

    /**
     * Método para navegar hacia adelante registros para un bean.
     *
     * @param request  información de la solicitud.
     * @param response respuesta a la solicitud.
     * @throws Exception en caso de problemas.
     */
    public void paginaAdelante(HttpServletRequest request,
                               HttpServletResponse response) throws Exception;

    /**
     * Método para navegar hacia tras registros para un bean.
     *
     * @param request  información de la solicitud.
     * @param response respuesta a la solicitud.
     * @throws Exception en caso de problemas.
     */
    public void paginaAtras(HttpServletRequest request,
                            HttpServletResponse response) throws Exception;

    /**
     * Método para cambiar el orden de los registros para un bean.
     *
     * @param request  información de la solicitud.
     * @param response respuesta a la solicitud.
     * @throws Exception en caso de problemas.
     */
    public void ordenarPorColumnaAscendente(HttpServletRequest request,
                                            HttpServletResponse response) throws Exception;

    /**
     * Método para cambiar el orden de los registros para un bean.
     *
     * @param request  información de la solicitud.
     * @param response respuesta a la solicitud.
     * @throws Exception en caso de problemas.
     */
    public void ordenarPorColumnaDescendente(HttpServletRequest request,
                                             HttpServletResponse response) throws Exception;

    /**
     * Método para mostrar el detalle de un bean.
     *
     * @param request  información de la solicitud.
     * @param response respuesta a la solicitud.
     * @throws Exception en caso de problemas.
     */
    public void enviarADetalleRegistro(HttpServletRequest request,
                                       HttpServletResponse response) throws Exception;

}

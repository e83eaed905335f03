package org.renlevik.framework.base.presentacion.interfaces;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Interfaz que implementa un Servlet para proveer soporte de enlace de entidades dentro del framework.
 * Permite relacionar un bean con todos los registros de una tabla a través de los métodos de acceso en FW o generar la relación.
 */
public interface RelacionableServlet {

    /**
     * Inicia un despliegue para relacionar una entidad maestra con todos los registros diferentes de una tabla. Utilizando métodos de acceso
     * a través de métodos de acceso o generando equivalencia con claves estrangeras en esta tabla
     *
     * @param request  información de la solicitud.
     * @param response respuesta a la solicitud.
     * @throws Exception en caso de problemas.
     */
    public void iniciarRelacion(HttpServletRequest request,
                                HttpServletResponse response) throws Exception;

    /**
     * Relaciona un bean con una entidad de un alias para un caso genérico. Utiliza parámetros en request.
     *
     * @param request  información de la solicitud.
     * @param response respuesta a la solicitud.
     * @throws Exception en caso de problemas.
     */
    public void relacionarEntidades(HttpServletRequest request,
                                    HttpServletResponse response) throws Exception;

    /**
     * Rompe la relación de un bean con una entidad de un alias para un caso genérico.
     *
     * @param request  información de la solicitud.
     * @param response respuesta a la solicitud.
     * @throws Exception en caso de problemas.
     */
    public void desRelacionarEntidades(HttpServletRequest request,
                                       HttpServletResponse response) throws Exception;

}

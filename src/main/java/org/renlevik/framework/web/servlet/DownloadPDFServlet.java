/*
 * Moves the file from request scope to session, stores application/pdf as the session content
 * type, and redirects the browser to the /utilidades/servlet/DownloadServlet mapping. A redirect
 * starts a new request and loses request attributes, so the session carries them across. GET is
 * handled like POST.
 */
package org.renlevik.framework.web.servlet;

import java.io.File;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.renlevik.framework.base.presentacion.UtilServletHttp;

/**
 * Este es un servlet especializado en los archivos pdf, no usar para cualquier otro type de archivo
 */
public class DownloadPDFServlet extends UtilServletHttp {
    public void init() throws ServletException {
    }

    public void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        doPost(request, response);
    }

    public void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {

        File fTemp = (File) leerObjeto(request, "__NOMBRE_ARCHIVO__", "request");
        eliminarObjeto(request, "__NOMBRE_ARCHIVO__", "request");
        insertarObjeto(request, "__NOMBRE_ARCHIVO__", fTemp, "session");
        insertarObjeto(request, "__TIPO_CONTENIDO__", "application/pdf", "session");
        // The context path is prepended because sendRedirect takes a URL, not an
        // application-relative path.
        response.sendRedirect(request.getContextPath() + "/utilidades/servlet/DownloadServlet");
    }

    public void destroy() {
    }
}

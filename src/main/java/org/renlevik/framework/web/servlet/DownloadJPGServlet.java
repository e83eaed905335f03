/*
 * Forwards GET requests to the /utilidades/servlet/DownloadServlet mapping with image/jpeg as the
 * request's __TIPO_CONTENIDO__ attribute. A forward keeps the same request, so attributes set
 * before it reach the target.
 */
package org.renlevik.framework.web.servlet;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.renlevik.framework.base.presentacion.UtilServletHttp;

/**
 * Este es un servlet especializado en los archivos JPG, no usar para cualquier otro type de archivo
 */
public class DownloadJPGServlet extends UtilServletHttp {
    public void init() throws ServletException {
    }

    public void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        // Clears a leftover session file name so the target cannot fall back to an earlier
        // download.
        eliminarObjeto(request, "__NOMBRE_ARCHIVO__", "session");
        insertarObjeto(request, "__TIPO_CONTENIDO__", "image/jpeg", "request");
        RequestDispatcher dispatcher = request.getRequestDispatcher("/utilidades/servlet/DownloadServlet");
        dispatcher.forward(request, response);
    }

    public void destroy() {
    }
}

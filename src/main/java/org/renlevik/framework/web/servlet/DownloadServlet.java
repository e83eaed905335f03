package org.renlevik.framework.web.servlet;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.renlevik.framework.base.presentacion.UtilServletHttp;
import org.renlevik.framework.utilidades.UtilidadesSeguridad;

/**
 * Este servlet permite descargar cualquier tipo de archivo. Para descargar un archivo se usa el protocolo HTTP.
 */
public class DownloadServlet extends UtilServletHttp {
    public void init() throws ServletException {
    }

    public void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        doPost(request, response);
    }

    public void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        //Obtener el archivo desde la parte servidora de la aplicación Web
        File fTemp = (File) leerObjeto(request, "__NOMBRE_ARCHIVO__", "request");
        String tipoContenido = (String) leerObjeto(request, "__TIPO_CONTENIDO__", "request");

        String nombreArchivoParaUsuario = (String) leerObjeto(request, "__NOMBRE_ARCHIVO_CLIENTE__", "request");

        if (fTemp == null) {
            String nombreArchivo = request.getParameter("__NOMBRE_ARCHIVO__");
            if (nombreArchivo != null) {
                // el nombre del archivo llega encriptado como parametro
                String nombreArchivoReal = UtilidadesSeguridad.desencriptarCadena(nombreArchivo);
                fTemp = new File(nombreArchivoReal);
                tipoContenido = request.getParameter("__TIPO_CONTENIDO__");
                nombreArchivoParaUsuario = request.getParameter("__NOMBRE_ARCHIVO_CLIENTE__");
                // Un archivo pedido por parametro siempre se descarga, nunca se muestra como pagina
                if (nombreArchivoParaUsuario == null) {
                    nombreArchivoParaUsuario = fTemp.getName();
                }
            } else {
                fTemp = (File) leerObjeto(request, "__NOMBRE_ARCHIVO__", "session");
                nombreArchivoParaUsuario = (String) leerObjeto(request, "__NOMBRE_ARCHIVO_CLIENTE__", "session");
                tipoContenido = (String) leerObjeto(request, "__TIPO_CONTENIDO__", "session");

            }

        }
        if (fTemp == null || !fTemp.exists() || !fTemp.canRead()) {
            throw new ServletException("Error usando el archivo suministrado");
        }
        if (tipoContenido == null) {
            tipoContenido = "application/octet-stream";
        }
        if (nombreArchivoParaUsuario != null) {
            // El nombre va entre comillas, sin comillas, barras invertidas ni saltos de linea
            response.addHeader("Content-disposition", "attachment; filename=\"" + nombreArchivoParaUsuario.replaceAll("[\"\\\\\r\n]", "") + "\"");
        }
        response.setContentType(tipoContenido);
        OutputStream sos = response.getOutputStream();
        FileInputStream fis = new FileInputStream(fTemp);
        //TODO    Reemplazar el hard code
        byte[] buf = new byte[512];

        int contador;
        try {
            while ((contador = fis.read(buf)) > 0) {
                sos.write(buf, 0, contador);
            }
        } finally {
            fis.close();
        }
        sos.flush();
        sos.close();
    }

    public void destroy() {
    }
}

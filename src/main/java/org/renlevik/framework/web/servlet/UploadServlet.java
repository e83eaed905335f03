package org.renlevik.framework.web.servlet;

import com.oreilly.servlet.multipart.FilePart;
import com.oreilly.servlet.multipart.MultipartParser;
import com.oreilly.servlet.multipart.ParamPart;
import com.oreilly.servlet.multipart.Part;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.renlevik.framework.base.presentacion.UtilServletHttp;
import org.renlevik.framework.utilidades.DescriptorArchivo;
import org.renlevik.framework.utilidades.UtilidadesDatos;

/**
 * <p/>
 * Cargue el archivo en el servidor inicialmente en el directorio temporal<br>
 * Los parametros suministrados se ponen en el request bajo su propio nombre.
 * Los archivos creados se ponen en un arreglo de DescriptorArchivo y se pone bajo el nombre __DESCRIPTORES_DE_ARCHIVOS__
 * en el request.<br>
 * La salida se envía a la URL de destino indicada por el parametro _destino_
 *
 */
public class UploadServlet extends UtilServletHttp {

    public void init() throws ServletException {
    }

    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        int valorTamanoMaximoArchivo = 10 * 1024 * 1024;
        //Obtener el nombre de destino
        String nombreRecursoDestino = request.getParameter("_destino_");
        String tamanoMaximoArchivo = request.getParameter("_tamanoMaximoArchivo_");
        if (tamanoMaximoArchivo != null) {
            // El cliente solo puede bajar el limite del servidor
            valorTamanoMaximoArchivo = Math.min(valorTamanoMaximoArchivo, Integer.parseInt(tamanoMaximoArchivo));
        }
        Collection descriptoresDeArchivo = new ArrayList();
        MultipartParser mp = new MultipartParser(request, valorTamanoMaximoArchivo);
        Part part;
        while ((part = mp.readNextPart()) != null) {
            String nombreParametro = part.getName();
            if (part.isFile()) {
                // es un archivo

                FilePart filePart = (FilePart) part;
                String nombreArchivoReal = filePart.getFileName();
                File destino = File.createTempFile(UtilidadesDatos.generarLlaveUnicaString(), ".tmp");
                DescriptorArchivo daTemp = new DescriptorArchivo(nombreArchivoReal, destino);
                descriptoresDeArchivo.add(daTemp);
                filePart.writeTo(destino);
            } else if (part.isParam()) {
                // es un parámetro
                ParamPart paramPart = (ParamPart) part;
                String valor = paramPart.getStringValue();
                request.setAttribute(nombreParametro, valor);
            }
        }

        if (nombreRecursoDestino == null || nombreRecursoDestino.trim().equals("")) {
            nombreRecursoDestino = (String) request.getAttribute("_destino_");
            if (nombreRecursoDestino == null || nombreRecursoDestino.trim().equals("")) {
                throw new ServletException("El par\u00e1metro _destino_ es requerido");
            }
        }

        DescriptorArchivo[] descriptores = new DescriptorArchivo[descriptoresDeArchivo.size()];
        Iterator iTemp = descriptoresDeArchivo.iterator();
        int i = 0;
        while (iTemp.hasNext()) {
            descriptores[i++] = (DescriptorArchivo) iTemp.next();
        }

        request.setAttribute("__DESCRIPTORES_DE_ARCHIVOS__", descriptores);

        nombreRecursoDestino = URLDecoder.decode(nombreRecursoDestino);
        // El destino se normaliza como lo hace el contenedor (sin parametros de ruta ni "..");
        // un destino codificado otra vez o dentro de WEB-INF o META-INF no se acepta
        String rutaDestino = nombreRecursoDestino.split("\\?")[0];
        String rutaNormalizada = Paths.get(rutaDestino.replace('\\', '/').replaceAll(";[^/]*", "")).normalize()
                .toString().replace('\\', '/').toUpperCase() + "/";
        if (rutaDestino.indexOf('%') >= 0 || rutaNormalizada.startsWith("/WEB-INF/") || rutaNormalizada.startsWith("/META-INF/")) {
            throw new ServletException("El destino " + nombreRecursoDestino + " no es valido");
        }
        getServletContext().getRequestDispatcher(nombreRecursoDestino).forward(request, response);

    }

    public void destroy() {
    }
}

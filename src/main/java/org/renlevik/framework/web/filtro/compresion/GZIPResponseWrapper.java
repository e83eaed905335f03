package org.renlevik.framework.web.filtro.compresion;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * Respuesta que el filtro de compresi&oacute;n pasa a la cadena: lo que se escribe en ella,
 * por el stream o por el writer, sale comprimido a trav&eacute;s de un
 * <b>GZIPResponseStream</b>.
 */
public class GZIPResponseWrapper extends HttpServletResponseWrapper {

    /**
     * La respuesta original
     */
    protected HttpServletResponse respuestaOriginal = null;

    /**
     * El encoding de compresion (gzip)
     */
    protected String encodingCompresion = null;

    /**
     * El encoding del texto escrito por el writer; si es null se usa el de la respuesta
     */
    protected String encodingTexto = null;

    protected GZIPResponseStream stream = null;

    protected PrintWriter writer = null;

    public GZIPResponseWrapper(HttpServletResponse response, String encodingCompresion, String encodingTexto) {
        super(response);
        this.respuestaOriginal = response;
        this.encodingCompresion = encodingCompresion;
        this.encodingTexto = encodingTexto;
    }

    public ServletOutputStream getOutputStream() throws IOException {
        if (writer != null) {
            throw new IllegalStateException("getWriter() ya fue invocado");
        }
        if (stream == null) {
            stream = new GZIPResponseStream(respuestaOriginal, encodingCompresion);
        }
        return stream;
    }

    public PrintWriter getWriter() throws IOException {
        if (writer == null) {
            if (stream != null) {
                throw new IllegalStateException("getOutputStream() ya fue invocado");
            }
            String encoding = (encodingTexto != null) ? encodingTexto : getCharacterEncoding();
            writer = new PrintWriter(new OutputStreamWriter(getOutputStream(), encoding));
        }
        return writer;
    }

    /**
     * La longitud sin comprimir no aplica: el stream pone la del contenido comprimido.
     */
    public void setContentLength(int longitud) {
    }

    public void flushBuffer() throws IOException {
        if (writer != null) {
            writer.flush();
        } else if (stream != null) {
            stream.flush();
        }
    }

    /**
     * Cierra el writer o el stream, lo que termina la compresion y envia el contenido.
     */
    public void finishResponse() {
        try {
            if (writer != null) {
                writer.close();
            } else if (stream != null && !stream.cerrado()) {
                stream.close();
            }
        } catch (IOException e) {
        }
    }
}

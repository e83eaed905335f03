package org.renlevik.framework.web.filtro.compresion;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

/**
 * Implementación de <b>ServletOutputStream</b> que funciona con
 * <b> GZIPResponseStream </b> para implementar un filtro
 */
public class GZIPResponseStream extends ServletOutputStream {

    // ----------------------------------------------------- Variables de instancia

    /**
     * Un buffer donde se almacenará la salida compriminda
     */
    protected ByteArrayOutputStream buffer = null;

    /**
     * El stream wraper de la compresión
     */
    protected GZIPOutputStream gzipstream = null;

    /**
     * Indica si el stream ya fue cerrado
     */
    protected boolean cerrado = false;

    /**
     * El objeto HttpServletResponse esto envuelto
     */
    protected HttpServletResponse response = null;

    /**
     * La salida
     */
    protected ServletOutputStream output = null;

    /**
     * El encoding a utilizar
     */
    protected String encoding = null;

    // --------------------------------------------------------- Constructores Públicos

    /**
     * Esto construye un servlet output stream asociado a la respuesta del
     * response especificado
     *
     * @param response The response asociado con el output stream
     * @throws IOException en algunos eventos de input / output
     */
    public GZIPResponseStream(HttpServletResponse response, String encoding) throws IOException {
        super();
        if (encoding != null)
            this.encoding = encoding;
        cerrado = false;
        this.response = response;
        this.output = response.getOutputStream();
        buffer = new ByteArrayOutputStream();
        gzipstream = new GZIPOutputStream(buffer);
    }

    // --------------------------------------------------------- Metodos publicos
    /**
     * Cerrar este output stream, casuando que cualquier buffer sea vaciado
     * primero. Esto también causa que el GZIP  sea finalizado, y cualquier
     * información adicional sea escirta al OutputStream subyacente.
     *
     * @throws IOException en caso de algún error de Input - Output
     */
    public void close() throws IOException {

        if (cerrado) {
            throw new IOException("El Output stream cerrado ha sido cerrado");
        }
        gzipstream.finish();

        byte[] bytes = buffer.toByteArray();

        response.addHeader("Content-Length", Integer.toString(bytes.length));
        response.setHeader("Content-Encoding", encoding);
        output.write(bytes);
        output.flush();
        output.close();
        cerrado = true;
    }


    /**
     * Flush any buffered data for this output stream, which also causes the
     * GZIP output stream to vaciar flush its buffers.
     *
     * @throws IOException if an input/output error occurs
     */
    public void flush() throws IOException {

        if (cerrado) {
            throw new IOException("Cannot flush a cerrado output stream");
        }
        gzipstream.flush();

    }

    /**
     * Write the specified byte to our output stream.
     *
     * @param b The byte to be written
     * @throws IOException if an input/output error occurs
     */
    public void write(int b) throws IOException {

        if (cerrado) {
            throw new IOException("Cannot write to a cerrado output stream");
        }
        gzipstream.write(b);

    }

    /**
     * Write the specified byte array to our output stream.
     *
     * @param b The byte array to be written
     * @throws IOException if an input/output error occurs
     */
    public void write(byte b[]) throws IOException {

        write(b, 0, b.length);

    }

    /**
     * Write a subset of the specified byte array to our output stream.
     *
     * @param b   The byte array to be written
     * @param off Offset of the first byte to be written
     * @param len Number of bytes to be written
     * @throws IOException if an input/output error occurs
     */
    public void write(byte b[], int off, int len) throws IOException {

        if (cerrado) {
            throw new IOException("Cannot write to a cerrado output stream");
        }
        gzipstream.write(b, off, len);

    }

    /**
     * Verifica si el output stream ha sido previamente cerrado
     *
     * @return boolean
     */
    public boolean cerrado() {
        return (this.cerrado);
    }


    /**
     * No hace nada
     */
    public void reset() {
        //noop
    }

}

/*
 * Gzip-compresses responses for requests whose URI contains "ervlet" or whose last extension ends
 * in jsp, htm or html. Compression applies only when Accept-Encoding names gzip and the User-Agent
 * is present without "Gecko". Those requests get a Content-Encoding header and a
 * GZIPResponseWrapper, go through the chain, and are then finished. All other requests pass
 * through untouched.
 */
package org.renlevik.framework.web.filtro.compresion;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Esta clase filtro añadirá compresión GZIP a las respuestas del servlet container.
 */
public class CompresionFilter implements Filter {
    private String encodingTexto = null;
    protected String encodingCompresion = "gzip";

    /**
     * Este método se invoca cada vez que se invoca un request usando método get o post
     */
    public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain)
            throws IOException, ServletException {
        HttpServletRequest request = (HttpServletRequest) req;
        HttpServletResponse response = (HttpServletResponse) res;
        String uriSolicitada = request.getRequestURI();
        if (uriSolicitada != null) {
            // Takes everything from the last dot, so "/app/page.jsp" gives ".jsp"; a URI without a
            // dot gives "", and then only the "ervlet" test can match.
            String terminacion = uriSolicitada.lastIndexOf(".") != -1 ? uriSolicitada
                    .substring(uriSolicitada.lastIndexOf(".")) : "";
            if (uriSolicitada.indexOf("ervlet") != -1 || terminacion.endsWith("jsp")
                    || terminacion.endsWith("htm") || terminacion.endsWith("html")) {
                String encodingsAceptados = request.getHeader("accept-encoding");
                String agent = request.getHeader("User-Agent");
                // A missing User-Agent, or one containing "Gecko", skips compression.
                if (encodingsAceptados != null && encodingsAceptados.indexOf("gzip") != -1 && agent != null
                        && agent.indexOf("Gecko") == -1) {
                    // Added before the chain writes, because headers cannot change once the
                    // response is committed.
                    response.addHeader("Content-Encoding", encodingCompresion);
                    GZIPResponseWrapper wrappedResponse = new GZIPResponseWrapper(
                            response, encodingCompresion, encodingTexto);
                    chain.doFilter(req, wrappedResponse);
                    // Completes the compressed output after the chain returns; the return stops a
                    // second pass through the chain below.
                    wrappedResponse.finishResponse();
                    return;
                }
            }
        }
        chain.doFilter(req, res);
    }

    /**
     * Método de inicialización de este filtro
     */
    public void init(FilterConfig filterConfig) {
        // Stays null when the parameter is not configured.
        encodingTexto = filterConfig.getInitParameter("ENCODING_TEXTO");
    }

    public void destroy() {

    }

}

package org.renlevik.framework.base.presentacion;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.renlevik.framework.utilidades.UtilidadesLog;

/**
 * Clase que implementa algunos métodos utilitarios para facilitar la
 * programación  de Servlets. Define también como tipo el texto HTML.
 */
public abstract class UtilServletHttp extends HttpServlet {
    private static final String CONTENT_TYPE = "text/html";

    /**
     * Inicializa el Servlet.
     *
     * @throws ServletException si se presenta alguna falla de acceso a un servicio invocado.
     */
    public void init() throws ServletException {
    }

    /**
     * Destruccion de la instancia del Servlet.
     */
    public void destroy() {
    }

    /**
     * Verifica el valor de un parametro. Si el valor es "" retorna null.
     */
    protected String verificarParametro(String parametro) {
        // Only the empty string becomes null; null passes through, and a blank such as " " is
        // returned unchanged.
        if ((parametro != null) && (parametro.equals(""))) {
            parametro = null;
        }
        return parametro;
    }

    /**
     * Reenvía la solicitud a la página indicada.
     *
     * @param address  página de destino.
     * @param request  objeto con la información de la solicitud.
     * @param response objeto para permitir hacer salida hacia el usuario.
     * @throws ServletException si se presenta alguna falla de acceso a un servicio invocado.
     * @throws IOException      si se presenta alguna falla generando alguna salida en el Servlet.
     */
    protected void gotoPage(String address, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        //Si se cargan datos en request se deben pasar por parametro
        RequestDispatcher dispatcher = request.getRequestDispatcher(address);
        //envía objetos request y response a la siguiente página
        dispatcher.forward(request, response);
    }


    /**
     * Reenvía la solicitud a la página indicada dentro de otro contexto.
     *
     * @param nombreContexto nombre del contexto de destino.
     * @param address        página de destino.
     * @param request        objeto con la información de la solicitud.
     * @param response       objeto para permitir hacer salida hacia el usuario.
     * @throws ServletException si se presenta alguna falla de acceso a un servicio invocado.
     * @throws IOException      si se presenta alguna falla generando alguna salida en el Servlet.
     */
    protected void gotoPageEntreContextos(String nombreContexto, String address, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        //Si se cargan datos en request se deben pasar por parametro
        RequestDispatcher dispatcher = (this.getServletContext().getContext(nombreContexto)).getRequestDispatcher(address);
        //envía objetos request y response a la siguiente página
        dispatcher.forward(request, response);
    }


    /**
     * Coloca un objeto con un nombre indicado en ambito de la aplicación, session o request.
     * Si el objeto se encuentra previamente en el ámbito
     * indicado el objeto previo será remplazado por el nuevo.
     *
     * @param request       instancia de la solicitud.
     * @param identificador nombre con el cual será referenciado el objeto.
     * @param objeto        objeto a añadir.
     * @param ambito        ambito de trabajo del objeto. Posibles valores: "application", "session", "request"
     * @return instancia de la solicitud con el objeto añadido.
     */
    protected HttpServletRequest insertarObjeto(HttpServletRequest request, String identificador, Object objeto, String ambito) {
        // Scope names match ignoring case, so "Request" and "REQUEST" also select request scope. A
        // name outside the three scopes stores nothing, and a null scope throws
        // NullPointerException.
        if (ambito.equalsIgnoreCase("request")) {
            request.setAttribute(identificador, objeto);
        } else {
            if (ambito.equalsIgnoreCase("session")) {
                // getSession() creates a session when the request has none, so storing in session
                // scope always leaves one open.
                request.getSession().setAttribute(identificador, objeto);
            } else {
                if (ambito.equalsIgnoreCase("application")) {
                    // Application scope is one context shared by every request of the web
                    // application; a value stored here is seen by all users until it is removed or
                    // replaced.
                    getServletConfig().getServletContext().setAttribute(identificador, objeto);
                }
            }
        }
        // The returned object is the same request that was received.
        return request;
    }

    /**
     * Elimina referencia de un objeto en ámbito de la aplicación, session o request.
     *
     * @param request       instancia de la solicitud.
     * @param identificador nombre con el cual fue referenciado el objeto.
     * @param ambito        ambito de trabajo del objeto. Posibles valores: "application", "session", "request"
     */
    protected void eliminarObjeto(HttpServletRequest request, String identificador, String ambito) {
        // Uses the same case-insensitive matching as insertarObjeto; an unknown scope removes
        // nothing.
        if (ambito.equalsIgnoreCase("request")) {
            request.removeAttribute(identificador);
        } else {
            if (ambito.equalsIgnoreCase("session")) {
                // Removing from session scope also creates a session if none exists, because
                // getSession() is called without arguments.
                request.getSession().removeAttribute(identificador);
            } else {
                if (ambito.equalsIgnoreCase("application")) {
                    getServletConfig().getServletContext().removeAttribute(identificador);
                }
            }
        }
    }


    /**
     * Lee un objeto con un nombre indicado en ambito de la aplicación, session o request.
     * Debe hacerse <cast> apropiado posteriormente debido a que se retorna un tipo de Objecto.
     *
     * @param request       instancia de la solicitud.
     * @param identificador nombre con el cual es referenciado el objeto.
     * @param ambito        ambito de trabajo del objeto. Posibles valores: "application", "session", "request"
     * @return objeto localizado.
     */
    protected Object leerObjeto(HttpServletRequest request, String identificador, String ambito) {
        Object retorno = null;
        // Returns null both when the attribute is absent and when the scope name is unknown, so
        // callers cannot tell the two apart. Reading session scope creates a session if none
        // exists.
        if (ambito.equalsIgnoreCase("session")) {
            retorno = request.getSession().getAttribute(identificador);
        } else {
            if (ambito.equalsIgnoreCase("request")) {
                retorno = request.getAttribute(identificador);
            } else {
                if (ambito.equalsIgnoreCase("application")) {
                    // getServletContext() returns the same context that insertarObjeto reaches
                    // through getServletConfig().
                    retorno = getServletContext().getAttribute(identificador);
                }
            }
        }
        return retorno;
    }

    /**
     * Lee un parametro de la forma
     *
     * @param request       instancia de la solicitud.
     * @param nombreParametro nombre con el cual es referenciado el objeto.
     * @return String con el valor del objeto localizado.
     */
    protected String leerParametro(HttpServletRequest request, String nombreParametro) {
        // Returns null when the parameter is absent and "" when it is sent empty; pass the result
        // to verificarParametro to treat both as null.
        return request.getParameter(nombreParametro);
    }

    /**
     * Método para realizar una notificación de logging.
     *
     * @param mensaje elemento String con mensaje explicativo.
     * @param exc     excepción original.
     */
    protected void hacerLog(String mensaje, Exception exc) {
        // This servlet is passed as the source object of the log entry.
        UtilidadesLog.hacerLog(mensaje, exc, this);
    }

    /**
     * Método para propagar un mensaje hacia el usuario en forma de string en un ámbito de request.
     *
     * @param request objeto de solicitud para poder propagar información.
     * @param response objeto de respuesta para poder redireccionar.
     * @param codigo elemento String con el identificador.
     * @param mensaje elemento String con mensaje informativo.
     * @param irAPagina elemento String con página de destino.
     */
    protected void enviarMensaje(HttpServletRequest request, HttpServletResponse response, String codigo, String mensaje, String irAPagina) throws ServletException, IOException {
        //carga el mensaje
        request.setAttribute(codigo, mensaje);
        //Vuelve a la página de la misma aplicación
        RequestDispatcher dispatcher = getServletContext().getRequestDispatcher(irAPagina);
        // The path is resolved from this web application's root and must start with "/". forward
        // throws IllegalStateException if the response was already committed. The target page
        // reads the message as a request attribute named by codigo.
        dispatcher.forward(request, response);
    }
}

/*
 * Base for the servlets: it keeps a request token in the session to tell a current page submit
 * from a repeated or stale one, builds message text on the request, and maps table and folder
 * names. iniciarToken or reiniciarToken issue a token, isValidoToken checks the submitted one and,
 * when it passes, renovarToken exposes the next token for the page about to be drawn.
 */
package org.renlevik.framework.base.presentacion;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.renlevik.framework.utilidades.UtilidadesDatos;

public abstract class BaseServlet extends UtilServletHttp {
    protected String calcularNombreFormatoJava(String nombre) {
        return UtilidadesDatos.convertirNombreTablaBDAFormatoJava(nombre);
    }
    
    /**
     * Keeps an existing session token object and creates one only when none exists, then publishes
     * its next value as the "token" request attribute.
     */
    protected void iniciarToken(HttpServletRequest request) {
        TokenRequest token=(TokenRequest) leerObjeto(request,"tokenServer","session");
        if (token==null) {
            token=new TokenRequest();
            
        }
        insertarObjeto(request,"tokenServer",token,"session");
        insertarObjeto(request,"token",token.getNextToken(),"request");
    }
    
    /**
     * Always replaces the session token object, which drops the value the old one expected.
     */
    protected void reiniciarToken(HttpServletRequest request) {
        TokenRequest token=new TokenRequest();
        insertarObjeto(request,"tokenServer",token,"session");
        insertarObjeto(request,"token",token.getNextToken(),"request");
    }    
    
    /**
     * A session without a token gets one first, so a request sent without a session fails the
     * check rather than throwing; a valid token also advances to the next one.
     */
    protected boolean isValidoToken(HttpServletRequest request) {
        boolean retorno=false;
        TokenRequest token=(TokenRequest) leerObjeto(request,"tokenServer","session");
        if (token==null) {
            iniciarToken(request);
            token=(TokenRequest) leerObjeto(request,"tokenServer","session");
        }
        // Returns true only when the submitted token is valid and renovarToken finds the session
        // token.
        if (token.isValidToken(leerParametro(request,"token"))) {
            retorno=renovarToken(request);
            
        }
        return retorno;
    }
    
    protected boolean renovarToken(HttpServletRequest request) {
        boolean retorno=false;
        TokenRequest token=(TokenRequest) leerObjeto(request,"tokenServer","session");
        if (token!=null) {
            insertarObjeto(request,"token",token.getNextToken(),"request");
            retorno=true;
        }
        return retorno;
    }
 
 
    protected String obtenerCarpetaBaseServlet(HttpServletRequest request) {
        String rutaCompletaBase=UtilidadesDatos.obtenerRutaWeb(request.getServletPath());
        // Returns everything before "servlet/"; if the web path is "/app/servlet/Foo" the result
        // is "/app/". A path without "servlet/" makes indexOf return -1 and substring throw.
        String carpetaBase=rutaCompletaBase.substring(0,rutaCompletaBase.indexOf("servlet/"));
        return carpetaBase;
    }    

    public String leerNombreTabla(HttpServletRequest request) {
        return request.getParameter("nombreTabla");
    }   

    /**
     * Empty by default, so a subclass that does not override it sends no content for a POST.
     */
    public void doPost(HttpServletRequest request,HttpServletResponse response)
    throws ServletException, IOException {
    }    

    /**
     * Unless sobreEscribir is set, an existing message is kept after the new one, separated by a
     * space: existing "A" plus new "B" gives "B A".
     */
    protected void insertarMensaje(HttpServletRequest request,String cadenaMensaje, boolean sobreEscribir) {
        Object msg=leerObjeto(request,"mensajeRecibido","request");
        if (msg != null) {
            if (!sobreEscribir) {
                cadenaMensaje += " "+msg;
            }
        }
        insertarObjeto(request,"mensajeRecibido",cadenaMensaje,"request");
    }

    protected void insertarMensaje(HttpServletRequest request,String cadenaMensaje) {
        insertarMensaje(request,cadenaMensaje,false);
    }
}

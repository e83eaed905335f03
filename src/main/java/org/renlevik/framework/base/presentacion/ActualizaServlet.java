/*
 * Routes each request by its "accion" parameter over one table's master list, paging, sorting,
 * detail view, update, delete and the new-record form and create. "iniciar" issues a token and
 * shows the master page; every other action runs only after isValidoToken accepts the submitted
 * token, and a bad token resets it and shows the master page. Almost every failure adds a message
 * to the request, logs it and falls back to the master page or the new form. The VO field carries
 * a record between a failed update or create and the page that shows it again.
 */
package org.renlevik.framework.base.presentacion;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.ejb.DuplicateKeyException;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.renlevik.framework.base.BaseVO;
import org.renlevik.framework.base.presentacion.interfaces.ActualizableServlet;
import org.renlevik.framework.base.presentacion.interfaces.NavegableServlet;
import org.renlevik.framework.excepciones.BaseEJBException;
import org.renlevik.framework.excepciones.BusquedaException;
import org.renlevik.framework.excepciones.CrearException;
import org.renlevik.framework.excepciones.EliminarException;
import org.renlevik.framework.excepciones.ParametroInvalidoException;
import org.renlevik.framework.excepciones.ParametroRequeridoException;
import org.renlevik.framework.excepciones.ValidacionException;
import org.renlevik.framework.utilidades.UtilidadesJavaScript;
import org.renlevik.framework.utilidades.UtilidadesReflection;

/**
 * Both navigation and update interfaces are declared here, so a subclass supplies the record
 * operations while this class only routes requests and handles their errors.
 */
public abstract class ActualizaServlet extends NavegaServlet implements NavegableServlet,ActualizableServlet {
    
    public ActualizaServlet() {
    }
    
    /**
     * GET gets the same routing as POST, so a plain link with accion and token parameters behaves
     * like a form submit.
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException {
        doPost(request,response);
    }
    
    
    public void doPost(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException {
	    // A missing accion parameter is treated as "iniciar" below, so a bare request always lands
	    // on a freshly tokened master page.
	    String accion = verificarParametro(request.getParameter("accion"));
        // The table name it returns is not kept here; enviarANuevo reads the parameter again when
        // it needs it.
        leerNombreTabla(request);
        
	    if (accion == null) {
	        accion = "iniciar";
	    }
        
	    if (accion.equals("iniciar")) {
	        try {
	            // The token must exist before the master page renders, so that the page can embed
	            // it and the next request passes isValidoToken.
	            iniciarToken(request);
	            iniciarMaestro(request, response);
	            
	        } catch (Exception e) {
	            insertarMensaje(request,"Error iniciando Maestro");
                hacerLog("Actualiza->doPost->iniciar", e);
                // Unlike the other actions there is no page to fall back to here, so the error is
                // rethrown as a ServletException that keeps only the original message.
                throw new ServletException("Error iniciando Maestro:"+e.getMessage());
	        }
            
	    } else if (isValidoToken(request)) {
	        if (accion.equals("adelante")) {
	            try {
	                paginaAdelante(request, response);
	                
	            } catch (Exception e) {
                    insertarMensaje(request,"Error en pagina adelante");
                    hacerLog("Actualiza->doPost->adelante", e);
	                // Paging, sorting and detail failures follow the same pattern: a fixed
	                // message, a log entry under the action name, then the master page drawn
	                // again.
	                iniciarMaestro(request, response);
	            }
	            
	        } else if (accion.equals("atras")) {
	            try {
	                paginaAtras(request, response);
	            } catch (Exception e) {
                    insertarMensaje(request,"Error en pagina atras");
                    hacerLog("Actualiza->doPost->atras", e);
	                iniciarMaestro(request, response);
	            }
	            
	        } else if (accion.equals("ordenarAscendente")) {
	            try {
	                ordenarPorColumnaAscendente(request, response);
	            } catch (Exception e) {
                    insertarMensaje(request,"Error en ordenacion");
                    hacerLog("Actualiza->doPost->ordenarAscendente", e);
	                iniciarMaestro(request, response);
	            }
            
	        } else if (accion.equals("ordenarDescendente")) {
	            try {
	                ordenarPorColumnaDescendente(request, response);
	            } catch (Exception e) {
                    insertarMensaje(request,"Error en ordenacion");
                    hacerLog("Actualiza->doPost->ordenarDescendente", e);
	                iniciarMaestro(request, response);
	            }
         
	        } else if (accion.equals("detalle")) {
	            try {
	                enviarADetalleRegistro(request, response);
	                
	            } catch (Exception e) {
                    insertarMensaje(request,"Error en enviar a Detalle");
                    hacerLog("Actualiza->doPost->detalle", e);
	                iniciarMaestro(request, response);
	            }
            
	        } else if (accion.equals("actualizar")) {
	            try {
	                actualizarRegistro(request, response);
	            } catch (ValidacionException e) {
                    // On a validation failure the VO field, holding the submitted record, is put
                    // back as "objetoDetallado" so the page can show the values the user entered.
                    insertarObjeto(request,"objetoDetallado",VO,"request");
                    insertarMensaje(request,e.getMessage());
                    hacerLog("Actualiza->doPost->actualizar", e);
                    iniciarMaestro(request,response);
                } catch (BusquedaException e) {
                    insertarMensaje(request,e.getMessage());
                    hacerLog("Actualiza->doPost->actualizar", e);
                    iniciarMaestro(request,response);
                } catch (ServletException e) {
                    insertarMensaje(request,e.getMessage());
                    hacerLog("Actualiza->doPost->actualizar", e);
                    iniciarMaestro(request,response);
                } catch (ParametroRequeridoException e) {
                    insertarMensaje(request,e.getMessage());
                    hacerLog("Actualiza->doPost->actualizar", e);
                    iniciarMaestro(request,response);
                } catch (ParametroInvalidoException e) {
                    insertarMensaje(request,e.getMessage());
                    hacerLog("Actualiza->doPost->actualizar", e);
                    iniciarMaestro(request,response);
                } catch (RemoteException e) {
                    insertarMensaje(request,e.getMessage());
                    hacerLog("Actualiza->doPost->actualizar", e);
                    iniciarMaestro(request,response);
                } catch (IOException e) {
                    // I/O errors get a generic text instead of their own message, while the
                    // exceptions above pass their own message to the user.
                    insertarMensaje(request,"Ha ocurrido un error inesperado");
                    hacerLog("Actualiza->doPost->actualizar", e);
                    iniciarMaestro(request,response);
                } catch (Exception e) {	                
                    insertarObjeto(request,"objetoDetallado",VO,"request");
                    insertarMensaje(request,"Ha ocurrido un error inesperado");
                    hacerLog("Actualiza->doPost->actualizar (Exception):"+e.getMessage(), e);
	                iniciarMaestro(request,response);
	            }
            
	        } else if (accion.equals("eliminar")) {
	            try {
	                borrarRegistro(request, response);
	            } catch (BusquedaException e) {
                    // A missing record during delete gets its own wording; EliminarException below
                    // passes its message through unchanged.
                    insertarMensaje(request,"Error eliminando registro, registro no encontrado");
                    hacerLog("Actualiza->doPost->eliminar", e);
                    iniciarMaestro(request,response);
                } catch (EliminarException e) {
                    insertarMensaje(request,e.getMessage());
                    hacerLog("Actualiza->doPost->eliminar", e);
                    iniciarMaestro(request,response);
                } catch (ServletException e) {
                    insertarMensaje(request,"Ha ocurrido un error inesperado");
                    hacerLog("Actualiza->doPost->eliminar", e);
                    iniciarMaestro(request,response);
                } catch (IOException e) {
                    insertarMensaje(request,"Ha ocurrido un error inesperado");
                    hacerLog("Actualiza->doPost->eliminar", e);
                    iniciarMaestro(request,response);
                } catch (Exception e) {
                    insertarMensaje(request,"Ha ocurrido un error inesperado");
                    hacerLog("Actualiza->doPost->eliminar", e);
                    iniciarMaestro(request,response);
                }
	        } else if (accion.equals("paginaNuevo")) {
	            try {
	                enviarANuevo(request, response);
	            } catch (Exception e) {
                    insertarMensaje(request,"Ha ocurrido un error inesperado");
                    hacerLog("Actualiza->doPost->paginaNuevo", e);
	                iniciarMaestro(request,response);
	            }            
            
	        } else if (accion.equals("nuevo")) {
	            try {
	                crearRegistro(request, response);
	                
	            } catch (ValidacionException e) {
                    insertarMensaje(request,e.getMessage());
                    hacerLog("Actualiza->doPost->nuevo", e);
	                // A validation error goes back to the new-record form, not the master page;
	                // enviarANuevo reuses VO if it holds a record and otherwise starts from a new
	                // blank one.
	                enviarANuevo(request,response);
	                
                } catch (CrearException e) {
                    // CrearException wraps the real cause; a DuplicateKeyException underneath gets
                    // a friendlier message about an existing identifier.
                    Exception exceptionReal=e.getExcepcion();
                    if (exceptionReal instanceof DuplicateKeyException) {
                        insertarMensaje(request,"El registro no se ha podido crear porque ya existe un objeto con la misma identificacion");
                    } else {
                        insertarMensaje(request,e.getMessage());
                    }
                    hacerLog("Actualiza->doPost->nuevo", e);
                    enviarANuevo(request,response);                    
                    
	            } catch (ParametroRequeridoException e) {
                    // Parameter and other errors during create go to the master page with a
                    // generic text, so the entered values are not shown again.
                    insertarMensaje(request,"Ha ocurrido un error inesperado");
                    hacerLog("Actualiza->doPost->nuevo", e);
	                iniciarMaestro(request,response);
	            } catch (ParametroInvalidoException e) {
                    insertarMensaje(request,"Ha ocurrido un error inesperado");
                    hacerLog("Actualiza->doPost->nuevo", e);
	                iniciarMaestro(request,response);
	            } catch (ServletException e) {
                    insertarMensaje(request,"Ha ocurrido un error inesperado");
                    hacerLog("Actualiza->doPost->nuevo", e);
	                iniciarMaestro(request,response);
	            } catch (IOException e) {
                    insertarMensaje(request,"Ha ocurrido un error inesperado");
                    hacerLog("Actualiza->doPost->nuevo", e);
	                iniciarMaestro(request,response);
	            } catch (Exception e) {
                    insertarMensaje(request,"Ha ocurrido un error inesperado");
                    hacerLog("Actualiza->doPost->nuevo", e);
	                iniciarMaestro(request,response);
	            }   		 	
	        }
        } else {
            // A missing or wrong token gets a fresh token object in the session, which drops the
            // old one, and the master page is shown; the requested action is not run.
            reiniciarToken(request);
            iniciarMaestro(request,response);
        }
    }
    
    /**
     * Builds the new-record form: the record, its combo lists and the JavaScript check from the
     * table's rules go into the request, then control passes to the "Nuevo" JSP for the table.
     */
    public void enviarANuevo(HttpServletRequest request,
                             HttpServletResponse response)
    throws ServletException, IOException {
        String tabla=leerNombreTabla(request);
        String nombreVO=obtenerNombreVO(tabla);
        String tablaJava=calcularNombreFormatoJava(tabla);        
        BaseVO detalle;
        // A pending VO is used once and then cleared, so only the next form after a failed create
        // shows the old values; otherwise the VO class named from the table is instantiated by
        // reflection.
        if (VO != null) {
            detalle=VO;
            VO=null;
        } else {
            detalle=(BaseVO) UtilidadesReflection.crearInstancia(nombreVO);
        }
        insertarObjeto(request,"objetoDetallado",detalle,"request");
        llenarCombosParaHTMLEnVO(detalle);

        // The database rules for this table and record are turned into one JavaScript validation
        // string that the page reads as "cadenaJavaScript".
        ArrayList reglas=sesionBaseBean.leerReglasBaseDatos(tabla,detalle);
        String cadenaValidacion=UtilidadesJavaScript.generarFuncionVerficacionJavaScript(reglas);
        insertarObjeto(request,"cadenaJavaScript",cadenaValidacion,"request");
        
        gotoPage(calcularNombrePaginaNuevo(tablaJava),request,response);
    }

    
    /**
     * The page sits under servletPath in a jsp folder and is named after the table plus
     * "Nuevo.jsp"; with servletPath "app/" and name "Cliente" the result is
     * "app/jsp/ClienteNuevo.jsp".
     */
    protected String calcularNombrePaginaNuevo(String nombreTabla) {
        return servletPath+"jsp/"+nombreTabla+"Nuevo.jsp";
    }

    /**
     * Returns true when the record may be deleted; on false it has already put the reason on the
     * request and drawn the master page, so the caller must not write a response again.
     */
    protected boolean verificarBorrado(HttpServletRequest request, HttpServletResponse response,
                                       String nombreTabla,BaseVO VO) throws ServletException {
        try {
            String mensaje=sesionBaseBean.puedeBorrarRegistro(nombreTabla,VO);
            // A null message means deletion is allowed, and the SEG_USUARIOS table is always
            // allowed whatever message comes back.
            if ((mensaje==null)||("SEG_USUARIOS".equals(nombreTabla))) {
                return true;
            } else {
                insertarMensaje(request,mensaje);
                iniciarMaestro(request,response);
                return false;
                
            }
        } catch (BaseEJBException e) {
            // The three checked exceptions all become a ServletException carrying only the message
            // text, so the original stack trace is not passed on.
            throw new ServletException(e.getMessage());
        } catch (RemoteException e) {
            throw new ServletException(e.getMessage());            
        } catch (IOException e) {
            throw new ServletException(e.getMessage());            
        }        
    }    
}

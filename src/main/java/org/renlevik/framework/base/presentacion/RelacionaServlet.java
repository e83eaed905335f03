/*
 * Drives a screen that links rows of two tables through a relation table. doPost routes on the
 * "accion" parameter and guards every action except the first with a token. iniciarRelacion reads
 * or builds the AdminRelacionar kept in session and loads the list of principal rows. Once a
 * principal is chosen, it also loads the secondary rows, split into those not yet related and
 * those already related, and then forwards to the table's JSP. Subclasses supply iniciar and
 * llenarRelacionTabla.
 */
package org.renlevik.framework.base.presentacion;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.renlevik.framework.base.presentacion.interfaces.RelacionableServlet;
import org.renlevik.framework.configuracion.ConstantesConfiguracion;
import org.renlevik.framework.dao.bd.ManejadorBD;
import org.renlevik.framework.dao.bd.ManejadorBDBaseImpl;
import org.renlevik.framework.servicelocator.ServiceLocator;
import org.renlevik.framework.utilidades.UtilidadesDatos;
import org.renlevik.framework.utilidades.UtilidadesLog;

public abstract class RelacionaServlet extends BaseServlet implements RelacionableServlet
{
  protected String servletPath;
  
  public void doGet(HttpServletRequest request, HttpServletResponse response )
      throws ServletException, IOException
  {
    doPost(request, response);
  }   
  
  public void doPost( HttpServletRequest request, HttpServletResponse response )
    throws ServletException, IOException
  {
    // The base class's doPost runs first, before any routing here.
    super.doPost(request, response);
    String accion = verificarParametro(request.getParameter("accion"));
    // A missing action or "iniciarRelacion" opens a new token without checking the old one. Any
    // other action needs a valid token; if the token is invalid, it is reset and the screen is
    // redrawn instead.
    if (accion == null || accion.equals( "iniciarRelacion" )){
      iniciarToken(request);
      iniciarRelacion(request, response);
    }else if (isValidoToken(request)){
      if (accion.equals("-->"))
      {
        try
        {
          relacionarEntidades(request, response);
          insertarMensaje(request, "Registro(s) Relacionado(s) con exito");
          // The screen is redrawn after relating, so the secondary lists are queried again and
          // show the change.
          iniciarRelacion( request, response );
        }
        catch(Exception e)
        {
          // Errors are logged and turned into a generic message rather than thrown. If the redraw
          // also fails, that is only logged, and nothing may be written to the response.
          UtilidadesLog.hacerLog("Relaciona->doPost->(-->) ", e, this);
          try{
            insertarMensaje(request, "Ha ocurrido un error inesperado");
            iniciarRelacion( request, response );
          }catch(Exception ee){
            UtilidadesLog.hacerLog("Relaciona->doPost->(-->) ", ee, this);
          }
        }
      }
      else if(accion.equals("<--"))
      {
        try
        {
          desRelacionarEntidades(request, response);
          // A message already stored under "mensajeRecibido" is kept in place of the success text.
          if(leerObjeto(request, "mensajeRecibido", "request")==null)
          	insertarMensaje(request, "Relacion(es) eliminada(s) exitosamente");
          iniciarRelacion( request, response );
        }
        catch(ServletException e)
        {
          try
          {
            // A ServletException's own message is shown to the user as is.
            insertarMensaje(request, e.getMessage());
            iniciarRelacion( request, response );
          }
          catch(Exception ee)
          {
            UtilidadesLog.hacerLog("Relaciona->doPost->(<--) ", ee, this);
          }
        }
        catch(Exception e)
        {
          UtilidadesLog.hacerLog("Relaciona->doPost->(<--) ", e, this);
          try
          {
            insertarMensaje(request, "A ocurrido un error inesperado");
            iniciarRelacion( request, response );
          }
          catch(Exception ee)
          {
            UtilidadesLog.hacerLog("Relaciona->doPost->(<--) ", ee, this);
          }
        }                
      }
    }else{
      reiniciarToken(request);
      iniciarRelacion(request, response);
    }
  }
  
  public void iniciarRelacion( HttpServletRequest request, HttpServletResponse response )
    throws ServletException, IOException
  {
    try
    {
      iniciar();
      servletPath = obtenerCarpetaBaseServlet(request);
      String tabla = null;
      String tablaForanea01 = null;
      String tablaForanea02 = null;
      String idForanea01 = null;
      String idForanea02 = null;
      String campoForanea01 = null;
      String campoForanea02 = null;
      
      AdminRelacionar relacion = (AdminRelacionar)leerObjeto(request, "relacion", "session");
      // The session copy is reused only while its table matches the "nombreTabla" parameter.
      // Otherwise the subclass builds a new one.
      if(relacion==null||!relacion.getNombreTabla().equals(leerParametro(request, "nombreTabla")))
      {
        relacion = llenarRelacionTabla(request);
      }
      String principal = leerParametro(request, relacion.getNombreRelacionablePrincipal());
      if(principal!=null){
        // An empty string is stored when no principal was sent, so the page always finds a value.
        insertarObjeto(request, "principalSeleccionado", principal,"session");
      }else{
          insertarObjeto(request, "principalSeleccionado", "","session");
      }
      tabla = relacion.getNombreTabla();
      tablaForanea02 = relacion.getNombreTablaForanea02();
      tablaForanea01 = relacion.getNombreTablaForanea01();
      idForanea01 = relacion.getIdForanea01();
      idForanea02 = relacion.getIdForanea02();
      campoForanea01 = relacion.getCampoForanea01();
      campoForanea02 = relacion.getCampoForanea02();
      
      ManejadorBD man = new ManejadorBDBaseImpl(ServiceLocator.obtenerInstancia().obtenerDataSource(ConstantesConfiguracion.DATASOURCE_CONFIGURACION_FRAMEWORK));
      String condicionWhere = null;            
      // las vias de recaudo con identificador negativo no se muestran
      if(tablaForanea01.equals("REC_VIAS_DE_RECAUDO")){
        // Principal rows with a negative identifier are left out of the list.
        condicionWhere =  " ID_VIA_DE_RECAUDO >= 0 ";
      }
      Collection principales=
      	man.ejecutarConsultaParaCombo(tablaForanea01, idForanea01, campoForanea01, condicionWhere);
      Collection secundarios = new ArrayList();
      Collection relaciones = new ArrayList();
      if(principal!=null && !principal.equals("")){
        String _principal;
        // los perfiles tienen identificador de texto, las demas tablas numerico
        if(tablaForanea01.equals("SEG_PERFILES")){
          // Single quotes are doubled. For principal ADMIN this gives " = 'ADMIN')", and the ")"
          // closes the subquery opened below. Non-numeric text in the other branch throws
          // NumberFormatException, which ends up as the ServletException at the end of the method.
          _principal=" = '"+principal.replace("'", "''")+"')";
        }else {
          _principal=" = "+Long.parseLong(principal.trim())+")";
        }
        // With idForanea02 ID_B, tabla T, idForanea01 ID_A and principal 5, this gives " ID_B NOT
        // IN (SELECT ID_B FROM T WHERE ID_A = 5)".
        String _sqlNot = " "+idForanea02+" NOT IN (SELECT "+idForanea02+" FROM "+tabla+" WHERE "+ 
                        idForanea01+_principal;
        // The same text with IN selects the related rows, so the two queries split the secondary
        // table between them.
        String _sql =  UtilidadesDatos.reemplazarCadena(_sqlNot, " NOT IN (", " IN (");
        if(tabla.equals("REC_VIA_FORMA_RECAUDO")){
          // Appended after the closing parenthesis, this filter applies to the outer query of both
          // conditions.
          _sqlNot = _sqlNot+" AND ID_FORMA_DE_RECAUDO >= 0 ";
          _sql = _sql+" AND ID_FORMA_DE_RECAUDO >= 0 ";
        }
        secundarios = man.ejecutarConsultaParaCombo(tablaForanea02, idForanea02, campoForanea02, _sqlNot);
        relaciones = man.ejecutarConsultaParaCombo(tablaForanea02, idForanea02, campoForanea02, _sql);
      }
      relacion.setIdentificadoresRelacionablePrincipal(principales);
      relacion.setIdentificadoresRelacionableSecundario(secundarios);
      relacion.setRelacionesExistentes(relaciones);
      insertarObjeto(request, "relacion", relacion, "session");
      // The page is servletPath plus "jsp/" plus the table name in Java format plus ".jsp".
      gotoPage(servletPath+"jsp/"+calcularNombreFormatoJava(tabla)+".jsp",request, response);
    }
    catch(Exception e){
      hacerLog("RelacionaServlet->iniciarRelacion", e);
      // Every failure is rethrown with only its message; the cause is not attached.
      throw new ServletException(e.getMessage());
    }
  }
  
  // metodos abstractos

  protected abstract AdminRelacionar llenarRelacionTabla( HttpServletRequest request )throws ServletException;

  protected abstract void iniciar() throws ServletException;

}

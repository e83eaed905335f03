package org.renlevik.framework.base.presentacion;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.renlevik.framework.base.BaseInterfaceSession;
import org.renlevik.framework.base.BaseVO;
import org.renlevik.framework.base.presentacion.interfaces.NavegableServlet;
import org.renlevik.framework.excepciones.BDException;
import org.renlevik.framework.excepciones.BaseEJBException;
import org.renlevik.framework.excepciones.ParametroRequeridoException;
import org.renlevik.framework.utilidades.UtilidadesHTML;
import org.renlevik.framework.utilidades.UtilidadesJavaScript;
import org.renlevik.framework.utilidades.UtilidadesReflection;

public abstract class NavegaServlet extends BaseServlet implements NavegableServlet
{
  private final static Boolean VERDADERO = Boolean.TRUE;
  private final static Boolean FALSO = Boolean.FALSE;
  protected String URLMaestro;
  protected String URLError;
  protected static String registrosPorPagina;
  protected static int registrosPorPaginaInt;
  protected String packageDeVO;
  protected BaseInterfaceSession sesionBaseBean;
  protected String servletPath;
  protected BaseVO VO = null;
  
  public NavegaServlet()
  {
  }
  
  public void init(ServletConfig config) throws ServletException
   {
    super.init(config);
    ServletContext context = getServletContext();
    String numeroDeRegistrosPorPagina = context.getInitParameter("numeroDeRegistrosPorPagina");
    try
    {
      registrosPorPaginaInt = Integer.parseInt(numeroDeRegistrosPorPagina);
    }
    catch(NumberFormatException e)
    {
      registrosPorPaginaInt = Integer.parseInt(REGISTROS_POR_PAGINA);
    }
    catch(NullPointerException e)
    {
      registrosPorPaginaInt = Integer.parseInt(REGISTROS_POR_PAGINA);
    }
   }
   
      
   public void doGet(HttpServletRequest request, HttpServletResponse response )
      throws ServletException, IOException
    {
        doPost(request, response);
    }   
   
   /***************************************************************************
   * M&eacute;todo que maneja todos los llamados al servlet y enruta seg&uacute;n el valor
   * del par&aacute;metro accion. De ser necesario hace las llamadas correspondientes al
   * m&eacute;todo que maneja un llamado propiamente
   * @param request HttpServletRequest
   * @param response HttpServletResponse
   * @throws ServletException Error en el servlet
   * @throws IOException problema con los IO
   **************************************************************************/
  public void doPost(HttpServletRequest request, HttpServletResponse response )
    throws ServletException, IOException
  {
    String accion = verificarParametro(request.getParameter("accion"));
    if (accion == null || accion.equals( "iniciar" )){       
      try
      {
        iniciarToken(request);
        iniciarMaestro(request, response);
      }
      catch(Exception e)
      {
        hacerLog("Navega->doPost->iniciar",e);
        throw new ServletException("Error en iniciarMaestro:"+e.getMessage());
      }
      }else {
      if (isValidoToken(request))
      {
        if (accion.equals( "adelante" ))
        {
          try
          {
            paginaAdelante(request, response);
          }
          catch(Exception e)
          {
            hacerLog("Navega->doPost->adelante", e);   
            throw new ServletException("Error en adelante:"+e.getMessage());
          }
        }
          else if (accion.equals ("atras"))
       {
         try
         {
           paginaAtras(request, response); 
         }
         catch(Exception e)
         {
           hacerLog("Navega->doPost->atras", e);   
           throw new ServletException("Error en atras:"+e.getMessage());
         }
        }
         else if (accion.equals ("ordenarAscendente"))
        {
        try
        {
          ordenarPorColumnaAscendente(request, response);
        }
        catch(Exception e)
        {
          hacerLog("Navega->doPost->ordenarAscendente",e);
          throw new ServletException("Error en ordenarAscendente:"+e.getMessage());
        }
      }
         else if (accion.equals ("ordenarDescendente"))
        {
          try
          {
            ordenarPorColumnaDescendente(request, response);
          }
          catch(Exception e)
          {
            hacerLog("Navega->doPost->ordenarDescendente",e);
            throw new ServletException("Error en ordenarDescendente:"+e.getMessage());
          }
        }
        else if (accion.equals( "detalle" ))
        {
        try
        {
         enviarADetalleRegistro(request, response);
        }
         catch(Exception e)
        {
          hacerLog("Navega->doPost->detalle",e);
          throw new ServletException("Error en detalle:"+e.getMessage());
        }
      }
      } else {
        reiniciarToken(request);
        iniciarMaestro(request, response);
      }
    }
  } 
  
  //accion = “iniciar”
  
  /***************************************************************************
   * M&eacute;todo que se encarga de preparar los datos que se van a mostrar en la 
   * p&aacute;gina maestro.<br><br>
   * <b>Pre: </b>La variable packageDeVO debe tener un valor v&aacute;lido<br>
   * <b>Pre: </b>La variable servletPath debe tener un valor v&aacute;lido<br>
   * <b>Pre: </b>sesionBaseBean != null<br>
   * <b>Pre: </b>registrosPorPaginaInt debe tener un valor v&aacute;lido<br>
   * @param request HttpServletRequest
   * @param response HttpServletResponse
   * @throws ServletException Error en el servlet
   * @throws IOException problema con los IO
   **************************************************************************/
  public void iniciarMaestro(HttpServletRequest request, HttpServletResponse response )
    throws ServletException, IOException
  {
    VO = null;
    iniciar();
   servletPath = obtenerCarpetaBaseServlet(request);
    Collection registrosConsulta = new ArrayList();
    String tabla = leerNombreTabla(request);
    String condicionWhere = leerCondicionFiltrado(request);
    String  nombreVO = obtenerNombreVO(tabla);
    try
    {
      if(sesionBaseBean!=null)
      {
        registrosConsulta = 
          sesionBaseBean.obtenerGrupoDeRegistrosDeTabla(tabla, nombreVO, 
          registrosPorPaginaInt, 1, null, condicionWhere);
      }
      else  throw new ParametroRequeridoException("No se ha inicializado el "
      + "session Base Bean");
    }
    catch(BaseEJBException e)
    {
      hacerLog("Navega->iniciarMaestro", e);
    }
    catch(BDException e)
    {
      hacerLog("Navega->iniciarMaestro", e);
    }
    catch(Exception e)
    {
      hacerLog("Navega->iniciarMaestro",e);
      throw new ServletException("Error en iniciarMaestro:"+e.getMessage());
    }
    tabla = calcularNombreFormatoJava(tabla);
    insertarVariablesNavegacion(request, tabla, "1", "", "", registrosConsulta);
    URLMaestro = calcularNombrePaginaMaestro(tabla);
    gotoPage(calcularNombrePaginaMaestro(tabla), request, response);
  }
  
  /***************************************************************************
   * M&eacute;todo que cambia valores del resultado de la consulta.<br><br>
   * <b>Pre: </b>packageDeVO debe tener una valor v&aacute;lido<br>
   * <b>Pre: </b>sesionBaseBean != null <br>
   * <b>Pre: </b>registrosPorPaginaInt debe de tener un valor v&aacute;lido <br>
   * @param request HttpServletRequest
   * @param response HttpServletResponse
   * @throws ServletException Error en el servlet
   * @throws IOException problema con los IO
   **************************************************************************/              
  public void paginaAdelante(HttpServletRequest request, HttpServletResponse response )
    throws ServletException, IOException
  {
    iniciar();
    Collection registrosConsulta = new ArrayList();
    String tabla = leerNombreTabla(request);
    String nombreVO = obtenerNombreVO(tabla);
    String tablaJava = calcularNombreFormatoJava(tabla);
    int actual = leerSiguiente(request, tablaJava);
    String orden = leerCadenaOdenamiento(request, tablaJava);
    String condicionWhere = leerCondicionFiltrado(request);
    try
    {
      registrosConsulta = sesionBaseBean.obtenerGrupoDeRegistrosDeTabla
      (tabla, nombreVO, registrosPorPaginaInt, actual, orden, condicionWhere);
    }
    catch(BaseEJBException e)
    {
      hacerLog("Navega->paginaAdelante",e);
    }
    catch(BDException e)
    {
      hacerLog("Navega->paginaAdelante",e);
    }
    URLMaestro = calcularNombrePaginaMaestro(tablaJava);
    insertarVariablesNavegacion(request, tablaJava, String.valueOf(actual), "", "", registrosConsulta);
    gotoPage(calcularNombrePaginaMaestro(tablaJava), request, response);
  }                       

  /***************************************************************************
  * M&eacute;todo que cambia los valores a la p&aacute;gina maestra para presentar los
  * datos del maestro con el grupo de registros anterior al que se visualiza en p&aacute;gina.
  * <br><br>
  * <b>Pre: </b>Servlet.sesionBaseBean != null <br>
  * <b>Pre: </b>Servlet.registrosPorPagina debe tener un valor v&aacute;lido<br> 
  * @param request HttpServletRequest
  * @param response HttpServletResponse
  * @throws ServletException Error en el servlet
  * @throws IOException problema con los IO
  **************************************************************************/
  public void paginaAtras(HttpServletRequest request, HttpServletResponse response )
    throws ServletException, IOException
   {
    iniciar();
    String tabla = leerNombreTabla(request);
    String nombreVO = obtenerNombreVO(tabla);
    String tablaJava = calcularNombreFormatoJava(tabla);
    Collection registrosConsulta = new ArrayList();
    int actual = leerAnterior(request, tablaJava);
    String orden = leerCadenaOdenamiento(request, tablaJava);
    String condicionWhere = leerCondicionFiltrado(request);
    try
    {
      registrosConsulta = 
        sesionBaseBean.obtenerGrupoDeRegistrosDeTabla
      (tabla, nombreVO, registrosPorPaginaInt, actual, orden, condicionWhere);
    }
    catch(BaseEJBException e)
    {
      hacerLog("Navega->paginaAtras", e);
    }
    catch(BDException e)
    {
      hacerLog("Navega->paginaAtras", e);
    }
    URLMaestro = calcularNombrePaginaMaestro(tablaJava);
    insertarVariablesNavegacion(request, tablaJava, String.valueOf(actual), "", "", registrosConsulta);
    gotoPage(calcularNombrePaginaMaestro(tablaJava), request, response);
  }    

  /***************************************************************************
   * M&eacute;todo que ordena los registros del maestro de manera ascendente por 
   * una columna dada por par&aacute;metro.<br><br>
   * <b>Pre: </b>sesionBaseBean != null<br>
   * @param request HttpServletRequest
   * @param response HttpServletResponse
   * @throws ServletException Error en el servlet
   * @throws IOException problema con los IO
   **************************************************************************/  
  public void ordenarPorColumnaAscendente(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException 
  {
    iniciar();
    String tabla = leerNombreTabla(request);
    String nombreVO = obtenerNombreVO(tabla);
    Collection registrosConsulta = new ArrayList();
    
    String tablaJava = calcularNombreFormatoJava(tabla);
    String orden = leerPeticionOrdenamientoAscendente(request, tablaJava);
    insertarCadenaOrdenamiento(request, orden, tablaJava);
    String condicionWhere = leerCondicionFiltrado(request);
    try
    {
      registrosConsulta = 
        sesionBaseBean.obtenerGrupoDeRegistrosDeTabla
        (tabla, nombreVO, registrosPorPaginaInt, 1, orden, condicionWhere);
    }
    catch(BaseEJBException e)
    {
      hacerLog("Navega->ordenarPorColumnaAscendente",e);
    }
    catch(BDException e)
    {
      hacerLog("Navega->ordenarPorColumnaAscendente",e);
    }
    insertarVariablesNavegacion
      (
      request, tablaJava, 
      "1", 
      request.getParameter("columna"), 
      "DESC", registrosConsulta
      );
    gotoPage( calcularNombrePaginaMaestro(tablaJava), request, response);
  }
      
  /***************************************************************************
   * M&eacute;todo que ordena los registros del maestro de manera descendente por 
   * una columna dada por par&aacute;metro.<br><br>
   * <b>Pre: </b>sesionBaseBean != null<br>
   * @param request HttpServletRequest
   * @param response HttpServletResponse
   * @throws ServletException Error en el servlet
   * @throws IOException problema con los IO
   **************************************************************************/
  public void ordenarPorColumnaDescendente(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException 
  {
    iniciar();
    Collection registrosConsulta = new ArrayList();
    
    String tabla = leerNombreTabla(request);
    String nombreVO = obtenerNombreVO(tabla);
    String tablaJava = calcularNombreFormatoJava(tabla);
    String orden = leerPeticionOrdenamientoDescendente(request, tablaJava);
    insertarCadenaOrdenamiento(request, orden, tablaJava);
    String condicionWhere = leerCondicionFiltrado(request);
    try
    {
      registrosConsulta = 
        sesionBaseBean.obtenerGrupoDeRegistrosDeTabla
        (tabla, nombreVO, registrosPorPaginaInt, 1, orden, condicionWhere);
    }
    catch(BaseEJBException e)
    {
      hacerLog("Navega->ordenarPorColumnaDescendente",e);
    }
    catch(BDException e)
    {
      hacerLog("Navega->ordenarPorColumnaDescendente",e);
    }
    insertarVariablesNavegacion
      (
      request, tablaJava, 
      "1", 
      request.getParameter("columna"), 
      "ASC", registrosConsulta
      );
    gotoPage( calcularNombrePaginaMaestro(tablaJava), request, response);
  }  
  
  /***************************************************************************
   * M&eacute;todo que se encarga de enviar un mensaje de error cuando el Request para 
   * una acci&oacute;n que se realice&oacute; no es v&aacute;lido.<br><br>
   * <b>Pre: </b>El request para una acci&oacute;n no es v&aacute;lido.<br>
   * @param request
   * @param response
   **************************************************************************/   
  protected void enviarNoValidoRequest(HttpServletRequest request, HttpServletResponse response)
  {
    hacerLog("No valido Request "+leerParametro(request, "token"), null);
    try{
      response.getOutputStream().println("No valido Request "+leerParametro(request, "token"));
    }catch(Exception e){
      hacerLog("Navega->enviarNoValidoRequest",e);
    }
  }  
    
  /***************************************************************************
   * M&eacute;todo que se encarga dar el valor los valores del objeto necesario para 
   * enviar la p&aacute;gina de detalle del Session.<br><br>
   * <b>Pre: </b>El objeto request debe tener un valor v&aacute;lido.<br>
   * @param request HttpServletRequest
   * @param response HttpServletResponse
   * @throws ServletException Error en el servlet
   * @throws IOException error en los datos
   **************************************************************************/   
  public void enviarADetalleRegistro(HttpServletRequest request,HttpServletResponse response)
    throws ServletException, IOException
  {
    String tabla = leerNombreTabla(request);
    String tablaJava = calcularNombreFormatoJava(tabla);
    BaseVO detalle = (BaseVO) leerObjetoConsulta(request, request.getParameter("secuencial"), tablaJava);
    ArrayList reglas=sesionBaseBean.leerReglasBaseDatos(tabla, detalle);
    detalle.obtenerReglasValidacionDatos();
    llenarCombosParaHTMLEnVO(detalle);
    String cadenaValidacion = UtilidadesJavaScript.generarFuncionVerficacionJavaScript(reglas);
    insertarObjeto( request, "cadenaJavaScript", cadenaValidacion,"request");
    gotoPage(calcularNombrePaginaDetalle(tablaJava), request, response);
  }
        
  /***************************************************************************
  * M&eacute;todo que inserta las variables de navegaci&oacute;n que se insertan en el objeto
  * request del servlet
  * @param request HttpServletRequest
  * @param nombreTabla nombre de la tabla sobre la cual se esta trabajando
  * @param registroActual Valor del registro actual que se esta trabajando
  * @param columnaOrden Nombre de la columna por la cual va a ser ordenado el resultado
  * @param orden orden en el que se va a ordenar el resultado
  * @param registrosConsulta Realiza la consulta a la base de datos y inserta 
  * en consultaTabla el resultado obtenido
  **************************************************************************/               
  protected void insertarVariablesNavegacion
    (
      HttpServletRequest request, 
      String nombreTabla, 
      String registroActual, 
      String columnaOrden, 
      String orden, 
      Collection registrosConsulta)
    {
      if(registroActual==null||registroActual.equals(""))
      {
          registroActual="1";
      }
      insertarObjeto(request, "numeroRegistroActual",  registroActual, "request");
      insertarObjeto(request, "columnaOrden",  new String(columnaOrden), "session");
      insertarObjeto(request, "orden", new String(orden), "session");
			if (registrosConsulta.remove(VERDADERO)){
				insertarObjeto(request, "hayMasRegistrosPorPagina", VERDADERO, "request");
			}else{
				insertarObjeto(request, "hayMasRegistrosPorPagina", FALSO, "request");
			}												
      insertarObjeto(request, "registrosConsulta", registrosConsulta, "request");
      insertarObjeto(request, "numeroDeRegistroActual"+nombreTabla, registroActual, "session");
      insertarObjeto(request, "resultadoConsulta"+nombreTabla, registrosConsulta, "session"); 
    }
    
  /***************************************************************************
   * M&eacute;todo que realiza el retorno del valor de la variable que contiene el
   * registro actual que se esta procesando desde Servlet.<br><br>
   * <b>Pre: </b>Servlet.nombreTablaMaestro debe tener un valor v&aacute;lido.<br>
   * @param request HttpServletRequest
   * 
   * @return int Numero de registro actual que se esta procesando
   **************************************************************************/                        
  protected int leerActual(HttpServletRequest request, String nombreTabla)
  {
    String actual = 
      (String) leerObjeto(request, "numeroDeRegistroActual" + nombreTabla, "session");
    if(actual==null)
    {
      actual = "1";
    }
    return Integer.parseInt(actual);
  }
  
  /***************************************************************************
  * M&eacute;todo que obtiene el n&uacute;mero de registro donde inicia el siguiente
  * conjunto de registros que se mostraran en el maestro.<br><br>
  * <b>Pre: </b>Servlet.nombreTablaMaestro debe tener un valor v&aacute;lido.<br>
  * <b>Pre: </b>Servlet.registrosPorPaginaInt debe de tener un valor v&aacute;lido.<br>
  * @param request HttpServletRequest
  * @param nombreTabla nombre de la tabla sobre la cual se esta trabajando
  * 
  * @return registro inicial del siguiente conjunto de registros de la tabla
  * sobre la cual se esta trabajando
  **************************************************************************/                        
  protected int leerSiguiente(HttpServletRequest request, String nombreTabla)
  {
    String actual = (String) leerObjeto(request, 
    "numeroDeRegistroActual" + nombreTabla, "session");
    if(actual==null)
    {
      actual = "1";
    }
    return Integer.parseInt(actual) + registrosPorPaginaInt;
  }
    
  /***************************************************************************
   * M&eacute;todo que realiza el retorno del valor de la variable que contiene el registro anterior al que se esta procesando,
   * le&iacute;do del objeto session.<br><br>
   * <b>Pre: </b>Servlet.registrosPorPaginaInt debe tener un valor v&aacute;lido.<br>
   * @param request HttpServletRequest
   * @param nombreTabla nombre de la tabla sobre se esta trabajando
   * 
   * @return int Valor del registro anterior al que se esta procesando
   **************************************************************************/                             
  protected int leerAnterior(HttpServletRequest request, String nombreTabla)
  {
    String actual = 
      (String) leerObjeto(request, "numeroDeRegistroActual" + nombreTabla, "session");
    if(actual==null)
    {
      actual = "1"; 
    }
    return Integer.parseInt(actual) - registrosPorPaginaInt; 
  }
  
  /***************************************************************************
   * M&eacute;todo que se encarga del retorno de la cadena de ordenamiento que se 
   * va a aplicar al resultado.<br><br>
   * <b>Pre: </b>El objeto request debe tener un valor v&aacute;lido.<br>
   * @param request HttpServletRequest
   * @param nombreTabla nombre de la tabla sobre la cual se esta trabajando
   * 
   * @return String retorna la cadena de ordenamiento que se va a aplicar al 
   * resultado
   **************************************************************************/            
  protected String leerCadenaOdenamiento(HttpServletRequest request, String nombreTabla)
  {
    return 
    (String) leerObjeto(request, "cadenaOrdenamiento" + nombreTabla, "session");
  }
   
  /***************************************************************************
   * M&eacute;todo que se encarga de insertar la cadena de ordenamiento que se 
   * va a aplicar al resultado.<br><br>
   * <b>Pre: </b>El objeto request debe tener un valor v&aacute;lido.<br>
   * @param request HttpServletRequest
   * @param cadenaOrden Cadena con la que se va a ordenar el resultado
   * @param nombreTabla nombre de la tabla sobre la cual se esta trabajando
   **************************************************************************/                           
  protected void insertarCadenaOrdenamiento(HttpServletRequest request, String cadenaOrden, String nombreTabla)
  {
    insertarObjeto(request, "cadenaOrdenamiento"+ nombreTabla, cadenaOrden, "session");
  }

  /***************************************************************************
   * M&eacute;todo que crea la cadena para ordenar ascendentemente
   * @param request HttpServletRequest
   * @return String Cadena con la que se va a ordenar el resultado
   **************************************************************************/                          
  protected String leerPeticionOrdenamientoAscendente(HttpServletRequest request, String nombreTabla)
  {
    return leerParametro(request, "columna") + " ASC ";
  }
  
  /***************************************************************************
   * M&eacute;todo que crea la cadena para ordenar descendentemente
   * @param request HttpServletRequest
   * @return String Cadena con la que se va a ordenar el resultado
   **************************************************************************/                   
  protected String leerPeticionOrdenamientoDescendente(HttpServletRequest request, String nombreTabla)
  {
    return leerParametro(request, "columna") + " DESC ";
  }
  
  /***************************************************************************
   * M&eacute;todo que devuelve el objeto de la consulta de acuerdo a un secuencial dado
   * @param request HttpServletRequest 
   * @param secuencial n&uacute;mero de la posici&oacute;n del objeto
   * @param nombreTabla nombre de la tabla sobre la cual se esta trabajando
   * 
   * @return Object Objeto determinado mediante el secuencial resultado de un a 
   * consulta
   **************************************************************************/                
  protected Object leerObjetoConsulta(HttpServletRequest request, String secuencial , String nombreTabla)
  {
    insertarObjeto(request, "secuencial", secuencial,"request");
    ArrayList registrosConsulta = 
      (ArrayList) leerObjeto(request, "resultadoConsulta" + nombreTabla, "session");
    Object obj = registrosConsulta.get(Integer.parseInt(secuencial));
    insertarObjeto(request, "objetoDetallado", obj,"request");
    return obj;
  }
  
  /***************************************************************************
   * M&eacute;todo que realiza el retorno de la URL que se debe usar cuando se debe 
   * visualizar la p&aacute;gina maestro
   * @param nombreTabla nombre de la tabla sobre la cual se esta trabajando
   * @return String retorna el URL a la que se debe redirigir para visualizar 
   * la p&aacute;gina maestro
   **************************************************************************/                              
  protected String calcularNombrePaginaMaestro(String nombreTabla)
  {
    return servletPath  +"jsp/" + nombreTabla + "Maestro.jsp";
  }
        
  /***************************************************************************
   * M&eacute;todo que realiza el retorno del URL que se debe usar cuando se debe 
   * visualizar la p&aacute;gina detalle
   * @param nombreTabla nombre de la tabla sobre la cual se esta trabajando
   * @return String nombre del URL que debe visualizar la p&aacute;gina detalle
   **************************************************************************/                           
  protected String calcularNombrePaginaDetalle(String nombreTabla)
  {
    return servletPath+"jsp/" + nombreTabla + "Detalle.jsp";
  }
    
  /***************************************************************************
   * M&eacute;todo que retorna el nombre del Value Object que esta trabajando la tabla
   * seleccionada.<br><br>
   * <b>Pre: </b>nombreTabla debe tener un valor v&aacute;lido<br>
   * @param tabla nombre de la tabla sobre la que hay operaciones
   * @return String que representa el nombre del Value Object que esta 
   * trabajando la tabla seleccionada
   **************************************************************************/                   
  protected String obtenerNombreVO(String tabla)
  {
	  HashMap tablaVO = 
	  	(HashMap) leerObjeto(null, "__VARIABLES_DE_ENTORNO__", "application");
	  String nombreVO = (String)tablaVO.get(tabla);
	  return nombreVO;
  }
  
  /***************************************************************************
   * M&eacute;todo que calcula el nombre del Value Object que esta trabajando la 
   * tabla
   * @param nombreTabla Nombre de la tabla sobre la cual se esta trabajando
   * @return String nombre del Value Object que esta trabajando la tabla
   **************************************************************************/
  protected String calcularNombreVO(String nombreTabla)
  {
    return 
      Character.toUpperCase(nombreTabla.charAt(0)) + nombreTabla.substring(1)+"VO";
  }

  /**
   * M&eacute;todo obligatorio, que se debe sobrecargar para cada Servlet. En &eacute;l se
   * se realiza la b&uacute;squeda del SessionBaseBean 
   * @throws ServletException Error en el servlet
   */
  public abstract void iniciar() throws ServletException;

  protected String obtenerCombo(String identificacionCampo,BaseVO VO, boolean obligatorio, boolean calcular){
    HashMap combosParaHtml=llenarCombosParaHTML(VO);
    if(combosParaHtml!=null && combosParaHtml.containsKey(identificacionCampo)) {
      Collection datos=(Collection)combosParaHtml.get(identificacionCampo);
      Object obj=
        UtilidadesReflection.ejecutarMetodo(VO, UtilidadesReflection.hacerNombreGetDesdeNombreVariable(identificacionCampo), null,null);
      return UtilidadesHTML.armarCombo(datos, obj == null ? null : obj.toString(), obligatorio, identificacionCampo);
    }
    return "";
  }

  private HashMap llenarCombosParaHTML(BaseVO VO){
    HashMap combosParaHtml=null;
    try {
      combosParaHtml=sesionBaseBean.obtenerNombresForaneos(VO);
    }catch(RemoteException re){
      hacerLog("Navega->llenarCombosParaHTML",re);
    }
    return combosParaHtml;
  }

  public void llenarCombosParaHTMLEnVO(BaseVO VO){
    HashMap combosParaHtml=llenarCombosParaHTML(VO);
    VO.setCombosParaHtml(combosParaHtml);
  }
  
  /**
   * M&eacute;todo encargado de el retorno del filtro de condici&oacute;n usado para las
   * consultas. 
   * @param request Solicitud hecha por parte de Servlet
   * @return String cadena utilizada como filtro de condici&oacute;n
   */
  protected String leerCondicionFiltrado(HttpServletRequest request){
    String condicionWhere=(String)leerObjeto(request, "condicionFiltrado", "request");
    if(condicionWhere!=null&&condicionWhere.equals(""))    
	    condicionWhere=null;
    return condicionWhere;
  }  
}

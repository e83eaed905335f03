package org.renlevik.framework.base;

import java.io.IOException;
import java.util.HashMap;

import javax.servlet.Filter;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.renlevik.framework.base.presentacion.AdminDetalleNuevo;
import org.renlevik.framework.base.presentacion.AdminTablaMaestro;
import org.renlevik.framework.base.presentacion.UtilServletHttp;
import org.renlevik.framework.seguridad.autorizacion.Autorizable;
import org.renlevik.framework.utilidades.UtilidadesDatos;
import org.renlevik.framework.utilidades.UtilidadesLog;

/**
 * Subclasses supply the Filter lifecycle. This base holds only the permission checks and the
 * request attributes that views read.
 */
public abstract class BaseFiltro extends UtilServletHttp implements Filter, Autorizable{
	
	/**
	 * Metodo que envia al usuario el codigo de error indicado.
	 * @param response
	 * @param codigoError
	 */
	protected void enviarError(HttpServletResponse response, int codigoError)throws IOException
	{
		// The container may throw IllegalStateException if the response is already committed.
		response.sendError(codigoError);

      }

      /**
       * Envia un error de no autorizado (401)
       * al usuario en caso de que no tenga permisos.
       * @param response
       */
      protected void enviarErrorNoAutorizado(HttpServletResponse response)
      {
      	try
      	{
      		// An IOException while sending the 401 is logged; the caller carries on either way.
      		enviarError(response,HttpServletResponse.SC_UNAUTHORIZED);
      	}catch(IOException ex)
      	{
      		UtilidadesLog.hacerLog("BaseFiltro->enviarErrorNoAutorizado", ex, this);
      	}
      }
      /**
       * Metodo que verifica si un permiso existe dentro del
       * del conjunto de permisos del usuario.
       * @param request <code>HttpServletRequest</code> que tiene el arreglo con los permisos.
       * @param identificadorPermiso identificador del permiso que se quiere verificar.
       * @return <code>true</code> en caso de <strong>estar contenido</strong> un permiso dentro del request.
       */
 	public boolean estaContenidoPermiso(HttpServletRequest request, String identificadorPermiso)
 	{
 		boolean permisoConcedido = false;
 		// obtener array de opciones en sesion para el usuario que hizo login
 		HashMap permisos = (HashMap)leerObjeto(request, "__OPCIONES_PERMITIDAS_DE_USUARIO","session"); 
 		// A missing permission map is an error here. The private checks below do not test for
 		// null.
 		if(permisos == null){ // NO SE DEBERIA ESTAR EJECUTANDO ESTA CODIGO
 			throw new IllegalStateException("No se han encontrado los permisos del usuario");
 		}
 		// Busca el permiso por su nombre
 		permisoConcedido = permisos.containsKey(identificadorPermiso);
 		return permisoConcedido;
 	}
 	
 	/**
 	 * Metodo que lee el parametro nombreTabla del request y verifica
 	 * si el usuario tiene permiso para la accion solicitada sobre esa tabla.
 	 * @param request
 	 * @return <code>true</code> si hay nombre de tabla y el permiso fue concedido.
 	 */
 	protected boolean tienePermisoAccion(HttpServletRequest request)
 	{
 		String nombreTabla = request.getParameter("nombreTabla");
 		// A request without nombreTabla is always denied.
 		return nombreTabla != null && tienePermisoAccion(request, nombreTabla);
 	}
 	/**
 	 * Metodo que verifica si el usuario tiene permisos de acuerdo
 	 * a la acción enviada en el request
 	 * @param request
 	 * @param nombreTabla
 	 * @return
 	 */
 	protected boolean tienePermisoAccion(HttpServletRequest request, String nombreTabla)
	{
		boolean permisoConcedido = false;
		// obtener array de opciones en sesion para el usuario que hizo login
		HashMap permisos = obtenerTablaPermisos(request); 
 							
		String accion = leerParametro(request, "accion");
		// A missing accion is treated as the first listing of the master view.
		if (accion == null)
			accion = "iniciar";
		// This must run before the checks, because every permission key is built from the stripped
		// name.
		String tablaSinPackage = obtenerNombreTablaSinPackage(nombreTabla);
		//las acciones de navegacion del maestro requieren el permiso consultar
		if (accion.equals("iniciar") || accion.equals("adelante") || accion.equals("atras") ||
			accion.equals("ordenarAscendente") || accion.equals("ordenarDescendente")) {
			// Navigation and sorting need only the consult permission. The master view also gets
			// its new and delete flags.
			permisoConcedido = tienePermisoConsulta(permisos, tablaSinPackage);
			establecerPermisosVistaMaestro(request, permisos, tablaSinPackage);
		} else if (accion.equals("detalle")) {
			permisoConcedido = tienePermisoConsulta(permisos, tablaSinPackage);
			// The detail view needs consult permission, and its save button follows the update
			// permission.
			establecerPermisoActualizacionVistaDetalle(request, permisos, tablaSinPackage);
		} else if (accion.equals("actualizar")) {
			permisoConcedido = tienePermisoActualizar(permisos, tablaSinPackage);
			establecerPermisosVistaMaestro(request, permisos, tablaSinPackage);
		} else if (accion.equals("eliminar")) {
			permisoConcedido = tienePermisoEliminar(permisos, tablaSinPackage);
			establecerPermisosVistaMaestro(request, permisos, tablaSinPackage);
		} else if (accion.equals("paginaNuevo") || accion.equals("nuevo")) {
			permisoConcedido = tienePermisoCrear(permisos, tablaSinPackage);
			establecerPermisosVistaMaestro(request, permisos, tablaSinPackage);
		}
		// Any action not listed above leaves this false, so unknown actions are denied.
		return permisoConcedido;
 	}
 	/**
 	 * Metodo que obtiene el nombre de la tabla sin el nombre del package
 	 * @param nombreTabla
 	 * @return
 	 */
 	protected String obtenerNombreTablaSinPackage(String nombreTabla)
 	{
		// Nombre de la tabla en notacion Java sin los tres primeros caracteres
 		String tablaSinPackage = UtilidadesDatos.convertirNombreTablaBDAFormatoJava(nombreTabla);
		// The converted name must have at least three characters, or substring throws
		// StringIndexOutOfBoundsException.
		tablaSinPackage = tablaSinPackage.substring(3);
		return tablaSinPackage;
 	}
 	/**
 	 * Metodo que obtiene la tabla de permisos desde sesion para un usuario
 	 * @param request
 	 * @return
 	 */
 	protected HashMap obtenerTablaPermisos(HttpServletRequest request)
 	{
		// The result may be null if the session has no permissions. Unlike estaContenidoPermiso,
		// nothing here checks for that.
		HashMap permisos = (HashMap)leerObjeto(request, "__OPCIONES_PERMITIDAS_DE_USUARIO","session");
		return permisos;
 	}
 	/**
 	 * Metodo que verifica si la tabla de permisos contiene la posibilidad
 	 * de crear un registro de base de datos de acuerdo al nombre de la tabla
 	 * @param permisos
 	 * @param tablaSinPackage
 	 * @return
 	 */
 	private boolean tienePermisoCrear(HashMap permisos, String tablaSinPackage)
	{
		boolean permisoConcedido;
		String candidatoNombre01 = "crear" + tablaSinPackage;
		// A key also matches with one or two trailing characters dropped. For example, "Clientes"
		// tries "crearClientes", "crearCliente" and "crearClient".
		String candidatoNombre02 = candidatoNombre01.substring(0,candidatoNombre01.length()-1);
		// The prefix is five characters long, so cutting two characters never makes the index
		// negative.
		String candidatoNombre03 = candidatoNombre01.substring(0,candidatoNombre01.length()-2);
 		permisoConcedido = permisos.containsKey(candidatoNombre02) || 
					  permisos.containsKey(candidatoNombre01)   ||
					  permisos.containsKey(candidatoNombre03);
		return permisoConcedido;
	}
 	/**
 	 * Metodo que verifica si la tabla de permisos contiene la posibilidad
 	 * de eliminar un registro de base de datos de acuerdo al nombre de la tabla
 	 * @param permisos
 	 * @param tablaSinPackage
 	 * @return
 	 */
 	private boolean tienePermisoEliminar(HashMap permisos, String tablaSinPackage)
	{
		boolean permisoConcedido;
		
		// Same three-way match as for create, using the prefix "eliminar".
		String candidatoNombre01 = "eliminar" + tablaSinPackage;
		String candidatoNombre02 = candidatoNombre01.substring(0,candidatoNombre01.length()-1);
		String candidatoNombre03 = candidatoNombre01.substring(0,candidatoNombre01.length()-2);
		permisoConcedido = permisos.containsKey(candidatoNombre02) || 
						   permisos.containsKey(candidatoNombre01)   ||
						   permisos.containsKey(candidatoNombre03);
		return permisoConcedido;
	}
 	/**
 	 * Metodo que verifica si la tabla de permisos contiene la posibilidad
 	 * de actualizar un registro de base de datos de acuerdo al nombre de la tabla
 	 * @param permisos
 	 * @param tablaSinPackage
 	 * @return
 	 */
 	private boolean tienePermisoActualizar(HashMap permisos, String tablaSinPackage)
	{
		boolean permisoConcedido;
		// Two prefixes, each tried whole and with one or two characters cut, give six keys; any
		// one of them grants update.
		String candidatoNombre01 = "actualizarDatosDe" + tablaSinPackage;
		String candidatoNombre02 = candidatoNombre01.substring(0,candidatoNombre01.length()-1);
		String candidatoNombre03 = "actualizar" + tablaSinPackage;
		String candidatoNombre04 = candidatoNombre03.substring(0,candidatoNombre03.length()-1);		
		String candidatoNombre05 = candidatoNombre03.substring(0,candidatoNombre03.length()-2);		
		String candidatoNombre06 = candidatoNombre01.substring(0,candidatoNombre01.length()-2);		

		permisoConcedido = permisos.containsKey(candidatoNombre02) ||
								  permisos.containsKey(candidatoNombre04) ||
								  permisos.containsKey(candidatoNombre03) ||
								  permisos.containsKey(candidatoNombre01) ||
								  permisos.containsKey(candidatoNombre05) ||
								  permisos.containsKey(candidatoNombre06);
		return permisoConcedido;
	}
 	/**
 	 * Metodo que verifica si la tabla de permisos contiene la posibilidad
 	 * de consultar  un registro de base de datos de acuerdo al nombre de la tabla
 	 * @param permisos
 	 * @param tablaSinPackage
 	 * @return
 	 */
 	private boolean tienePermisoConsulta(HashMap permisos, String tablaSinPackage)
	{
		boolean permisoConcedido;
 		// Same three-way match as for create, using the prefix "consultar".
 		String candidatoNombre01 = "consultar" + tablaSinPackage;
 		String candidatoNombre02 = candidatoNombre01.substring(0,candidatoNombre01.length()-1);
 		String candidatoNombre03 = candidatoNombre01.substring(0,candidatoNombre01.length()-2);
 		permisoConcedido = permisos.containsKey(candidatoNombre02) || 
									   permisos.containsKey(candidatoNombre01) ||
									   permisos.containsKey(candidatoNombre03);
		return permisoConcedido;
	}
 	/**
 	 * Metodo que establece en el request si se tiene permiso de creacion
 	 * o borrado en una vista maestro, basado en el nombre de la tabla
 	 * @param request
 	 * @param permisos
 	 * @param tablaSinPackage
 	 */
	protected void establecerPermisosVistaMaestro(HttpServletRequest request, HashMap permisos, String tablaSinPackage)
 	{
		// One AdminTablaMaestro object receives both flags. Storing it twice under "tabla"
		// replaces it with the same instance, so neither flag is lost.
		AdminTablaMaestro tabla = new AdminTablaMaestro();
		establecerPermisoVistaNuevo(request, tabla, permisos, tablaSinPackage);
		establecerPermisoBorrar(request, tabla, permisos, tablaSinPackage);
 	}
	/**
	 * Establecer el permiso para borrar en el objeto de administracion de vista
	 * maestro
	 * @param request
	 * @param tabla
	 * @param permisos
	 * @param tablaSinPackage
	 */
	private void establecerPermisoBorrar(HttpServletRequest request, AdminTablaMaestro tabla, HashMap permisos, String tablaSinPackage)
	{
		// The same "tabla" object receives the delete flag.
		tabla.setDelete(tienePermisoEliminar(permisos, tablaSinPackage));
		insertarObjeto(request, "tabla", tabla, "request");
	}
	/**
	 * Establecer el permiso para crear nuevos registros en el objeto de administracion
	 * de vista maestro
	 * @param request
	 * @param tabla
	 * @param permisos
	 * @param tablaSinPackage
	 */
	private void establecerPermisoVistaNuevo(HttpServletRequest request, AdminTablaMaestro tabla, HashMap permisos, String tablaSinPackage)
	{
		tabla.setNuevo(tienePermisoCrear(permisos, tablaSinPackage));
		insertarObjeto(request, "tabla", tabla, "request");
	}
	
	/**
	 * Metodo que establece en el request si se tiene permiso de actualizacion
	 * en una vista detalle, basado en el nombre de la tabla
	 * @param request
	 * @param permisos
	 * @param tablaSinPackage
	 */
	protected void establecerPermisoActualizacionVistaDetalle(HttpServletRequest request, HashMap permisos, String tablaSinPackage)
 	{
 		// The detail view reads this object from request scope under the name "detalle".
 		AdminDetalleNuevo detalle = new AdminDetalleNuevo();
 		detalle.setGuardar(tienePermisoActualizar(permisos, tablaSinPackage));
 		insertarObjeto(request, "detalle", detalle, "request");
 	}
	
	/**
	 * Verifica si el request es de metodo Get
	 * @param request
	 * @return
	 */
	protected boolean isGetMethod(HttpServletRequest request)
	{
		boolean isGet = false;
		String metodo = request.getMethod();
		// getMethod() must not be null. The case-insensitive check also accepts "get".
		if(metodo.equalsIgnoreCase("GET"))
			isGet = true;
		return isGet;
	}
	 
}

package org.renlevik.framework.utilidades;

import java.sql.Connection;

import javax.ejb.EJBContext;
import javax.ejb.EJBException;
import javax.sql.DataSource;

import org.renlevik.framework.dao.bd.ManejadorBD;
import org.renlevik.framework.dao.bd.ManejadorBDBase;
import org.renlevik.framework.dao.bd.ManejadorBDBaseImpl;
import org.renlevik.framework.excepciones.BDException;

/**
* Esta clase contiene la utilidades genéricas para facilitar la escritura de EJBs
*/
public class UtilidadesEJB {
	
	/**
	 * Obtiene el loginUsuario del contexto
	 * @param contexto El contexto del EJB
	 * @return La cadena con el loginUsuario
	 */
	public static String obtenerLoginUsuario(EJBContext contexto) {
		// Returns null if anything fails, for example when there is no caller principal.
		String respuesta=null;		
		try {
			String sTemp="";
			int indice=0;
			switch (1) {				
				case 1:
				sTemp=contexto.getCallerPrincipal().getName();
				//Aca hay que eliminar la porción de dominio
				indice=sTemp.indexOf("/") + 1;
				respuesta = sTemp.substring(indice);
				break;

				case 2:
				respuesta = contexto.getCallerPrincipal().getName();
				break;					
				
			}			
		} catch ( Exception e ) {}
		return respuesta;
	}

	/**
	 * Obtiene el siguiente valor de llave para una tabla autogenerada.
	 * @param nombreTabla Nombre de la tabla en la que se va a obtener el siguiente valor de llave
	 * @param nombreCampo Campo de la tabla que se desea obtener el siguiente valor de llave
	 * @param dataSource Datasource donde se encuentra la conexión a la base de datos
	 * @return Un número largo con el valor máximo de la llave más 1
	 * @throws EJBException Si se ha producido un error de base de datos
	 */
	private static long obtenerSiguienteLlave(String nombreTabla,String nombreCampo,DataSource dataSource) throws EJBException {
		// The next key is the current maximum of the field plus one. A BDException becomes an
		// EJBException carrying only its message.
		try {
			ManejadorBD bd=new ManejadorBDBaseImpl(dataSource);
			long valor = bd.obtenerValorMaximoCampo(nombreTabla,nombreCampo) + 1;
			return valor;
		} catch ( BDException e ) {
			throw new EJBException("Error obteniendo llave autogenerada (" + nombreTabla + ", " + nombreCampo + ")" + e.getMessage());
		}
	}
	
	
	/**
	 * Obtiene el siguiente valor de llave para una tabla autogenerada.
	 * @param nombreTabla Nombre de la tabla en la que se va a obtener el siguiente valor de llave
	 * @param nombreCampo Campo de la tabla que se desea obtener el siguiente valor de llave
	 * @param dataSource Datasource donde se encuentra la conexión a la base de datos
	 * @exception EJBException Si se ha producido un error de base de datos
	 */	
	public static Integer obtenerSiguienteLlaveInteger(String nombreTabla,String nombreCampo,DataSource dataSource) {
		// The narrowing cast keeps the low 32 bits, so a next key of 2147483648 becomes
		// -2147483648.
		return new Integer((int)obtenerSiguienteLlave(nombreTabla, nombreCampo,dataSource));
	}

	/**
	 * Obtiene el siguiente valor de llave para una tabla autogenerada.
	 * @param nombreTabla Nombre de la tabla en la que se va a obtener el siguiente valor de llave
	 * @param nombreCampo Campo de la tabla que se desea obtener el siguiente valor de llave
	 * @param dataSource Datasource donde se encuentra la conexión a la base de datos
	 */
	public static Long obtenerSiguienteLlaveLong(String nombreTabla,String nombreCampo,DataSource dataSource) {
		// The long value is returned without narrowing.
		return new Long(obtenerSiguienteLlave(nombreTabla, nombreCampo,dataSource));
	}

	/**
	 * Obtiene el siguiente valor de llave para una tabla autogenerada.
	 * @param nombreTabla Nombre de la tabla en la que se va a obtener el siguiente valor de llave
	 * @param nombreCampo Campo de la tabla que se desea obtener el siguiente valor de llave
	 * @param con Conexión a la base de datos
	 * @exception EJBException Si se ha producido un error de base de datos
	 */	
	public static Integer obtenerSiguienteLlaveInteger(String nombreTabla,String nombreCampo,Connection con) {
		return new Integer((int)obtenerSiguienteLlave(nombreTabla, nombreCampo,con));
	}

	/**
	 * Obtiene el siguiente valor de llave para una tabla autogenerada.
	 * @param nombreTabla Nombre de la tabla en la que se va a obtener el siguiente valor de llave
	 * @param nombreCampo Campo de la tabla que se desea obtener el siguiente valor de llave
	 * @param con Conexión a la base de datos
	 */
	public static Long obtenerSiguienteLlaveLong(String nombreTabla,String nombreCampo,Connection con) {
		return new Long(obtenerSiguienteLlave(nombreTabla, nombreCampo,con));
	}

	/**
	 * Obtiene el siguiente valor de llave para una tabla autogenerada.
	 * @param nombreTabla Nombre de la tabla en la que se va a obtener el siguiente valor de llave
	 * @param nombreCampo Campo de la tabla que se desea obtener el siguiente valor de llave
	 * @param con Conexión a la base de datos
	 */
	private static long obtenerSiguienteLlave(String nombreTabla,String nombreCampo,Connection con) throws EJBException {
		try {			
			// Unlike the DataSource variant, this one uses the static ManejadorBDBase method on
			// the caller's connection.
			long valor=ManejadorBDBase.obtenerValorMaximoCampo(nombreTabla, nombreCampo, null, con)+1;
			return valor;
		} catch ( BDException e ) {
			// The error is logged before it is rethrown, which the DataSource variant does not do.
			UtilidadesLog.hacerLog("obtenerSiguienteLlave",e,null);
			throw new EJBException("Error obteniendo llave autogenerada (" + nombreTabla + ", " + nombreCampo + ")" + e.getMessage());
		}
	}
}

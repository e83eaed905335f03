package org.renlevik.framework.base;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.renlevik.framework.dao.bd.ManejadorBDBaseImpl;
import org.renlevik.framework.excepciones.BDException;
import org.renlevik.framework.excepciones.ParametroRequeridoException;
import org.renlevik.framework.excepciones.ServiceLocatorException;
import org.renlevik.framework.servicelocator.ServiceLocator;

/**
 * Clase base para todos los DAOs.
 * Todos los DAOs hacen referencia al mismo
 * pool de conexiones a traves del dataSource,
 * que dado su nombre lo traerá del ServiceLocator.
 *
 */
public class BaseDAO extends ManejadorBDBaseImpl {
	/**
	 * Nombre del dataSource JNDI
	 */
	private String nombreDataSource = null;
	
	/**
	 * Constructor que reciba el nombre del dataSource
	 * @param nombreDataSource
	 */
	public BaseDAO(String nombreDataSource) {
		// The name is assigned before the lookup so that obtenerDataSource() searches with it; a
		// failed lookup escapes the constructor as an unchecked ParametroRequeridoException.
		super();
		this.nombreDataSource = nombreDataSource;
		obtenerDataSource();
	}
	
	/**
	 * Metodo que obtiene el dataSource a través del ServiceLocator
	 * usando el nombre del DataSource.
	 * @return
	 */
	protected DataSource obtenerDataSource(){
		try
		{
			//reusar el dataSource si ya fue obtenido
			if(dataSource == null) {
				// Only the first call reaches the ServiceLocator; later calls return the
				// dataSource field kept by ManejadorBDBaseImpl.
				ServiceLocator serv = ServiceLocator.obtenerInstancia();
				dataSource =  serv.obtenerDataSource(nombreDataSource);
			}
			return dataSource;
		} catch (ServiceLocatorException ex) {
			// The method declares nothing, so this exception is unchecked and the original
			// ServiceLocatorException is not kept.
			throw new ParametroRequeridoException("Error al obtener el dataSource:"+nombreDataSource);
		}
	}
	
	/**
	 * Obtiene una conexion del pool de conexiones
	 * @return <code>Connection</code> para acceder a la base de datos.
	 * @throws BDException si ocurre un error con la conexion a la base de datos
	 */

	protected Connection obtenerConexion() throws BDException{
		try {
			// The caller owns the returned connection and must close it to give it back to the
			// pool.
			return obtenerDataSource().getConnection();
		} catch(SQLException ex) {
			BDException e  = new BDException("Error al obtener la conexion de BD:"+ex.getMessage());
			// The SQLException stays reachable through getExcepcion(), not through getCause().
			e.setExcepcion(ex);
			throw e;
		}
	}
	
}

package org.renlevik.framework.base;

import java.io.Serializable;

import javax.ejb.EJBException;
import javax.ejb.EntityBean;
import javax.sql.DataSource;

import org.renlevik.framework.excepciones.ServiceLocatorException;
import org.renlevik.framework.servicelocator.ServiceLocator;

/**
 * Esta clase base maneja los datos que son usados al 
 * trabajar con EJBs y que son comunes a todos los bean Entity
 * todos los beans Entity extenderían de esta clase
 *
 */
public abstract class BaseEntity implements Serializable, EntityBean {
	
	/**
          * Nombre del Datasource; atributo necesario para obtener la conexión a base de datos
          **/
	protected String nombreDataSource = null;

	protected DataSource obtenerDataSource()
	{
		try
		{

			// There is no caching here, so every call asks the ServiceLocator again.
			ServiceLocator serv = ServiceLocator.obtenerInstancia();
			return serv.obtenerDataSource(nombreDataSource);

		} catch (ServiceLocatorException ex) {

			// Lookup failures surface as the EJB runtime exception, so callers do not have to
			// declare them.
			throw new EJBException("Error ServiceLocator: "+ex.getMessage());

		}

	}

}

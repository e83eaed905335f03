/*
 * Base for session beans that holds the SessionContext and a datasource name, and resolves that
 * name to a DataSource through the ServiceLocator singleton.
 */
package org.renlevik.framework.base;

import java.io.Serializable;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.sql.DataSource;

import org.renlevik.framework.excepciones.ServiceLocatorException;
import org.renlevik.framework.servicelocator.ServiceLocator;

public abstract class BaseSessionSinLog implements Serializable, SessionBean {
    protected SessionContext sessionContext;
    
    /** Atributo que contiene el nombre del datasource para obtener la conexión **/
    protected String nombreDataSource = null;
    
    /**
     * Nothing is cached here, so each call asks the ServiceLocator for the DataSource again.
     */
    protected DataSource obtenerDataSource() {
        try {
            //sin nombre no se puede buscar el dataSource
            if(nombreDataSource == null) {
                // A null name is raised as ServiceLocatorException, so it leaves through the same
                // catch as a failed lookup.
                throw new ServiceLocatorException("El datasource suministrado es null");
            }
            ServiceLocator serv = ServiceLocator.obtenerInstancia();
            return serv.obtenerDataSource(nombreDataSource);
        } catch (ServiceLocatorException ex) {
            // EJBException is unchecked, so callers need no throws clause. Only the message of the
            // lookup error is kept.
            throw new EJBException("Error ServiceLocator: "+ex.getMessage());
        }
    }
}

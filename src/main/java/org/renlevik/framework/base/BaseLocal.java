package org.renlevik.framework.base;

import javax.ejb.EJBLocalObject;

/**
 * Interfaz Local para los objetos 
 * Entity de una arquitectura.
 */
public interface BaseLocal extends EJBLocalObject {

}

package org.renlevik.framework.base;

import javax.ejb.EJBLocalHome;

/**
 * Definicion de la interfaz Home para los
 * objetos entity que no son accedidos
 * por RMI sino por el mismo objeto que esta 
 * contenido en el mismo classloader.
 *
 */
public interface BaseLocalHome extends EJBLocalHome {

}

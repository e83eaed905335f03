package org.renlevik.framework.base;

import javax.ejb.EJBObject;

/**
 * Es la interfaz que se utiliza para
 * todos los objetos entity que son accedidos
 * de manera remota.
 */
public interface BaseRemote extends EJBObject {
}

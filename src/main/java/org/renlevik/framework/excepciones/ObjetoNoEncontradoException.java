package org.renlevik.framework.excepciones;

/**
 * Indica que no se encontr&oacute; un objeto buscado.
 */
public class ObjetoNoEncontradoException extends BusquedaException {  
/**
 * Crea una nueva excepci&oacute;n en base a un mensaje
 * @param msg el mensaje
 */
  public ObjetoNoEncontradoException(String msg) {
    // Subclass of BusquedaException, so handlers of that type also catch this one.
    super(msg);
  }
}

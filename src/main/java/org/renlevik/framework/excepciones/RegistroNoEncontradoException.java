package org.renlevik.framework.excepciones;

/**
 * Indica que no se encontr&oacute; un registro buscado.
 */
public class RegistroNoEncontradoException extends BusquedaException {  

/**
 * Crea una nueva excepci&oacute;n en base a un mensaje
 * @param msg el mensaje
 */
  public RegistroNoEncontradoException(String msg) {
    // Subclass of BusquedaException, so catching the parent also catches this one.
    super(msg);
  }
}

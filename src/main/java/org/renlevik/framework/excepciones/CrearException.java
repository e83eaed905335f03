package org.renlevik.framework.excepciones;

/**
 * Es una excepción que contiene cualquier tipo de error al crear un objeto.
 */

public class CrearException extends BaseEJBException {
/**
 * Crea una nueva excepci&oacute;n en base a un mensaje
 * @param msg el mensaje
 */
  public CrearException(String msg){
    // Shares the BaseEJBException parent with EliminarException and LlaveDuplicadaException.
    super(msg);
  }
}

package org.renlevik.framework.excepciones;

/**
 * Extends BaseEJBException, which it shares with CrearException and EliminarException.
 */
public class LlaveDuplicadaException extends BaseEJBException {
/**
 * Crea una nueva excepci&oacute;n en base a un mensaje
 * @param msg el mensaje
 */
  public LlaveDuplicadaException(String msg){
    super(msg);
  }
}

package org.renlevik.framework.excepciones;

import org.renlevik.framework.base.BaseException;

/**
 * Indica que el usuario ha intentado una acci&oacute;n no
 * permitida en la aplicaci&oacute;n
 */

public class AccionNoPermitidaException extends BaseException {
  /**
   * Crea una nueva excepci&oacute;n en base a un mensaje
   * @param msg el mensaje
   */
  public AccionNoPermitidaException(String msg){
    // Passes the message to BaseException unchanged. No cause is attached here.
    super(msg);
  }
}

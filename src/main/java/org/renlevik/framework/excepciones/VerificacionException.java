package org.renlevik.framework.excepciones;

import org.renlevik.framework.base.BaseException;

/**
 * Indica que la verificaci&oacute;n de algún tipo de información dada por el usuario fall&oacute;. <br>
 * Por ejemplo, cuando se proporcionaron dos textos, y en la comparaci&oacute;n se observa que difieren.
 */
public class VerificacionException extends BaseException {
  /**
   * Crea una nueva excepci&oacute;n en base a un mensaje
   * @param msg el mensaje
   */
  public VerificacionException(String msg) {
    // Keeps only the message. The values that differed are not stored separately.
    super(msg);
  }
}

package org.renlevik.framework.excepciones;

import org.renlevik.framework.base.BaseException;

/**
 * Lanzada cuando ocurre alg&uacute;n error relacionado con un sistema de mensajer&iacute;a
 */
public class MensajeriaException extends BaseException {
  /**
   * UtilidadesMensajeriaPointToPoint throws this, with the JMS or locator exception attached
   * through setExcepcion.
   */
  public MensajeriaException(String mensaje) {
    super(mensaje);
  }
}

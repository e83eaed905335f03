package org.renlevik.framework.excepciones;

import org.renlevik.framework.base.BaseException;

/**
 * Lanzada cuando ocurre alg&uacute;n error relacionado con el envío de e-mail
 */
public class MailException extends BaseException {
  
  /**
   * Takes only the message and passes it to BaseException unchanged.
   */
  public MailException(String mensaje) {
    super(mensaje);
  }
}

package org.renlevik.framework.excepciones;

import org.renlevik.framework.base.BaseException;

/**
 * Indica un error al localizar un servicio o recurso (JNDI, JMS).
 */
public class ServiceLocatorException extends BaseException {
  /**
   * UtilidadesMensajeriaPointToPoint catches this and rethrows it wrapped in a
   * MensajeriaException.
   */
  public ServiceLocatorException(String mensaje) {
    super(mensaje);
  }
}

package org.renlevik.framework.excepciones;

import org.renlevik.framework.base.BaseException;

/**
 * Indica problemas con las variables de entorno.
 */

public class VariableDeEntornoException extends BaseException {
  /**
   * Takes only a message and passes it to BaseException unchanged.
   */
  public VariableDeEntornoException(String mensaje) {
    super(mensaje);
  }
}

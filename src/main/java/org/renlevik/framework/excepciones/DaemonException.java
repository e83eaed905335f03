package org.renlevik.framework.excepciones;

import org.renlevik.framework.base.BaseException;

/**
 * Tipo de excepci&oacute;n espec&iacute;fica para operaciones con demonios.
 */
public class DaemonException extends BaseException {
  /**
   * Takes only a message. This constructor sets no cause.
   */
  public DaemonException(String mensaje)
  {
    super(mensaje);
  }
}

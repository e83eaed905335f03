package org.renlevik.framework.excepciones;

import org.renlevik.framework.base.BaseException;

/**
 * Indica un error en el cargue de un archivo
 */

public class CargueArchivoException extends BaseException {
  /**
   * Takes only a message and passes it to BaseException unchanged.
   */
  public CargueArchivoException(String msg) {
    super(msg);
  }
}

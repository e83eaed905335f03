package org.renlevik.framework.excepciones;

import org.renlevik.framework.base.BaseException;

/**
 * Lanzada cuando no pudo invocarse un Web Service
 */

public class InvocacionWebServiceException extends BaseException {
  /**
   * Takes only a message and passes it to BaseException unchanged.
   */
  public InvocacionWebServiceException(String mensaje) {
    super(mensaje);
  }
}

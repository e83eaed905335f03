package org.renlevik.framework.excepciones;

import org.renlevik.framework.base.BaseException;

/**
 * Indica un error en una consulta.
 */

public class ConsultaException extends BaseException { 


  /**
   * Takes only a message and hands it to BaseException unchanged.
   */
  public ConsultaException(String mensaje) {
    super(mensaje);
  }    
}

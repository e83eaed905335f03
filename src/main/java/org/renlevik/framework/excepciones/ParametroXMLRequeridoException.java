package org.renlevik.framework.excepciones;

import org.renlevik.framework.base.BaseException;

/**
 * Lanzada cuando falta un par&aacute;metro requerido en un XML
 */

public class ParametroXMLRequeridoException extends BaseException {
  /**
   * Takes only a message and passes it to BaseException unchanged.
   */
  public ParametroXMLRequeridoException(String mensaje) {
    super(mensaje);
  }
}

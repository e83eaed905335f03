package org.renlevik.framework.excepciones;

/**
 * Indica que se llam&oacute; a un m&eacute;todo de negocio sin todos los par&aacute;metros requeridos.
 */

public class ParametroRequeridoException extends RuntimeException {
  /**
   * Unchecked because it extends RuntimeException. It is not part of the BaseException hierarchy.
   */
  public ParametroRequeridoException(String mensaje) {
    super(mensaje);
  }
}

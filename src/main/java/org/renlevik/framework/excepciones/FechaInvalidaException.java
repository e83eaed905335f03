package org.renlevik.framework.excepciones;

/**
 * Indica que una fecha proporcionada no es v&aacute;lida
 */
public class FechaInvalidaException extends Exception {
  /**
   * A checked exception that extends Exception directly rather than BaseException.
   */
  public FechaInvalidaException(String mensaje) {
    super(mensaje);
  }
}

package org.renlevik.framework.excepciones;

/**
 * Indica que el código o nombre dado a un componente de la aplicación es inválido
 */

public class CodigoInvalidoException extends Exception {
  /**
   * Extends Exception directly, so it is checked and is not a BaseException.
   */
  public CodigoInvalidoException(String mensaje) {
    super(mensaje);
  }
}

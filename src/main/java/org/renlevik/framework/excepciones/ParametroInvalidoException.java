package org.renlevik.framework.excepciones;

/**
 * Indica que se recibi&oacute; un par&aacute;metro inv&aacute;lido.
 */

public class ParametroInvalidoException extends RuntimeException {
  /**
   * Unchecked because it extends RuntimeException, so methods need not declare it.
   */
  public ParametroInvalidoException(String mensaje) {
    super(mensaje);
  }
}

package org.renlevik.framework.excepciones;

/**
 * Excepci&oacute;n lanzada cuando se entrega un n&uacute;mero con un formato incorrecto
 */
public class FormatoDeNumeroException extends Exception {
/**
 * Crea una nueva excepci&oacute;n en base a un mensaje
 * @param msg el mensaje
 */
  public FormatoDeNumeroException(String msg) {
    // Checked, and extends Exception directly. It is unrelated to the unchecked
    // NumberFormatException.
    super(msg);
  }
}

package org.renlevik.framework.red;

/**
 * Lanzada cuando una m&aacute;quina sea inv&aacute;lida, o tal vez el puerto especificado.
 * @see ManejadorConexion
 */
public class MaquinaNoValidaException extends Exception {
 /**
  * Checked, and extends Exception directly. ManejadorConexion also throws it for rejected ports
  * and failed connections.
  */
 public MaquinaNoValidaException(String mensaje) {
  super(mensaje);
 }
}

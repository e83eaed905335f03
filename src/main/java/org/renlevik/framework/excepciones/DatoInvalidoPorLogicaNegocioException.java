package org.renlevik.framework.excepciones;

/**
 * Lanzada cuando se esperaba un dato que cumpla una serie de condiciones, pero finalmente no lo hace.
 */

public class DatoInvalidoPorLogicaNegocioException extends Exception {
  /**
   * Extends Exception directly, so it is checked and sits outside the BaseException hierarchy.
   */
  public DatoInvalidoPorLogicaNegocioException(String msg){
    super(msg);
  }  
}

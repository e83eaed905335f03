package org.renlevik.framework.excepciones;

/**
 * Lanzada cuando un par&aacute;metro de un XML no puede convertirse al tipo de dato esperado.
 */

public class ConversionParametroXMLADatoException extends Exception {
  /**
   * Extends Exception directly, so callers must declare it or catch it.
   */
  public ConversionParametroXMLADatoException(String msg){
    super(msg);
  }
}

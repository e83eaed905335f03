package org.renlevik.framework.excepciones;

import org.renlevik.framework.base.BaseException;

/**
 * Indica que ha existido alg&uacute;n problema con una operaci&oacute;n de base de datos.
 */


public class BDException extends BaseException {
/**
 * Crea una nueva excepci&oacute;n en base a un mensaje
 * @param msg el mensaje
 */
  public BDException(String msg){
    // Passes the message to BaseException unchanged. RegistroConsultadoNoUnicoExcepcion extends
    // this class.
    super(msg);
  }
}

package org.renlevik.framework.excepciones;

import org.renlevik.framework.base.BaseException;

/**
 * Indica que la aplicaci&oacute;n mand&oacute; a leer un XML que no es v&aacute;lido
 */
public class XMLNoValidoException extends BaseException {
/**
 * Crea una nueva excepci&oacute;n en base a un mensaje
 * @param msg el mensaje
 */
  public XMLNoValidoException(String msg) {
    // Takes only the message, which reaches BaseException unchanged.
    super(msg);
  }
}

package org.renlevik.framework.excepciones;

import org.renlevik.framework.base.BaseException;

/**
 * Excepci&oacute;n padre para las excepciones que se puedan levantar en una operación de b&uacute;squeda. Algunas de las excepciones que actualmente existen
 * derivando de &eacute;ste objeto son:
 * <ol>
 * <li>Registro no encontrado</li>
 * <li>Objeto no encontrado</li>
 * </ol>
 */

public class BusquedaException extends BaseException {
/**
 * Crea una nueva excepci&oacute;n en base a un mensaje
 * @param msg el mensaje
 */
  public BusquedaException(String msg){
    // Catching this type also catches RegistroNoEncontradoException and
    // ObjetoNoEncontradoException, because both extend it.
    super(msg);
  }
}

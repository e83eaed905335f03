package org.renlevik.framework.excepciones;

/**
 * Excepci&oacute;n lanzada por cualquier tipo de error al eliminar un objeto.
 */
public class EliminarException extends BaseEJBException {
/**
 * Crea una nueva excepci&oacute;n en base a un mensaje
 * @param msg el mensaje
 */
  public EliminarException(String msg){
    // The message goes to BaseEJBException unchanged. It has the same parent as CrearException.
    super(msg);
  }
}

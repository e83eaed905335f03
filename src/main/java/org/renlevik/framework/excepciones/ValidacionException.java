package org.renlevik.framework.excepciones;

import java.util.ArrayList;

import org.renlevik.framework.base.BaseException;

/**
 * Excepci&oacute;n lanzada cuando falla la validaci&oacute;n de datos.
 */
public class ValidacionException extends BaseException {
  /**
   * True only when the exception is built with a message. The no-argument constructor leaves it
   * false.
   */
  private boolean iniciado=false;
/**
 * Ac&aacute; se guardar&aacute;n todos los errores de la validaci&oacute;n.
 */ 
  private ArrayList errores=new ArrayList();
  
  public ValidacionException() {
      super("");
  }
  
  public ValidacionException(String msg) {
    super(msg);
    iniciado=true; 
  }  
  
  public ArrayList getErrores() {
      return errores;
  }

  public boolean isIniciado() {
    return iniciado;
  }
  
  /**
   * Replaces the list reference. getErrores returns that same list, so callers can add errors to
   * it directly.
   */
  public void setErrores(ArrayList e) {
    this.errores=e;
  }
}

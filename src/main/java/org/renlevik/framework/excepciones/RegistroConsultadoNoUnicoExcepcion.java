package org.renlevik.framework.excepciones;

/**
 * Excepci&oacute;n lanzada cuando una consulta deber&iacute;a retornar un registro &uacute;nico, pero retorna m&aacute;s de uno.
 */

public class RegistroConsultadoNoUnicoExcepcion  extends BDException {
  public RegistroConsultadoNoUnicoExcepcion() {
    this("");
  }
  
  public RegistroConsultadoNoUnicoExcepcion(String mensaje) {
    // The caller's text follows a fixed prefix and a space. The no-argument constructor adds
    // nothing after that space.
    super("La consulta deber\u00eda haber lanzado un \u00fanico registro, pero ha retornado m\u00e1s de uno. " +mensaje);    
  }
}

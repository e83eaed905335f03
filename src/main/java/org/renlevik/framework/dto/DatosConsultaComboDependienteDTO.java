package org.renlevik.framework.dto;

import java.io.Serializable;
import java.util.Collection;

/**
 * Datos consultados para un combo que depende de otro: los datos del combo padre y los de sus hijos.
 */

public class DatosConsultaComboDependienteDTO implements Serializable {

  /**
   * Both collections are stored and returned as the same references given to the setters, with no
   * copy. Either one is null until it is set.
   */
  private Collection datosComboPadres;
  private Collection datosComboHijos;
  
  public void setDatosComboPadres(Collection datosComboPadres) {
    this.datosComboPadres =datosComboPadres;
  }
  
  public void setDatosComboHijos(Collection datosComboHijos) {
    this.datosComboHijos = datosComboHijos;
  }
  
  public Collection getDatosComboPadres() {
    return datosComboPadres;
  }
  
  public Collection getDatosComboHijos() {
    return datosComboHijos;
  }
}

package org.renlevik.framework.utilidades.validacion;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Objeto para el involucramiento de la validación de información en las capas del negocio del marco de trabajo.
 */
public class ValidacionVO
    implements Serializable
{
    /** Reglas de validación   */    
    private ArrayList tablaReglas = new ArrayList(6);
            
    /** Construtor Vacío  */
    public ValidacionVO()
    {
    }            
    
    /**
     * Permite insertar una nueva regla de validación
     */
    public void insertarRegla(String campo,int codigoRegla, String primerParametroEspecificoRegla, String segundoParametroEspecificoRegla)
    {
        // Delegates to the static version with this object's own list, so both paths build rules
        // identically.
        insertarRegla(campo, codigoRegla, primerParametroEspecificoRegla, segundoParametroEspecificoRegla, tablaReglas);
    }
    
    /**
     * Appends at the end, so rules keep insertion order. A second rule for the same field and code
     * is added, not merged.
     */
    public static void insertarRegla(String campo, int codigoRegla, String primerParametroEspecificoRegla, String segundoParametroEspecificoRegla, ArrayList tablaReglas)
    {
        ReglaValidacion regla = new ReglaValidacion();
        regla.setValor1(primerParametroEspecificoRegla);
        regla.setValor2(segundoParametroEspecificoRegla);
        regla.setIdRegla(codigoRegla);
        regla.setNombreCampo(campo);
        
        tablaReglas.add(regla);
    }
    
     /** Entrega colección de reglas  */
    public ArrayList getReglas()
    {
        // Returns the internal list itself, so changes made through it alter this object's rules.
        return tablaReglas;
    }
      
}

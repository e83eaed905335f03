package org.renlevik.framework.utilidades.validacion;

import java.io.Serializable;

/**
 * Cada objeto ReglaValidacion permite almacenar las definiciones de las reglas involucradas
 * en un proceso de validación para un campo específico según el identificador del campo.
 */
public class ReglaValidacion
    implements Serializable
{
    /** Id de la regla de validación   */    
    private int idRegla;
    /** Valores de parámetros de la validación determinada */    
    private String valor1,valor2;
    
    /**
     * Name of the field the rule applies to. ValidacionVO.insertarRegla fills it together with the
     * id and both values.
     */
    private String nombreCampo;
            
    /***********************************************************************
     * @return Entrega el identificador de la regla de validación.   *
     **********************************************************************/    
    public final int getIdRegla()
    {
        // The accessors for the id and both values are final, so subclasses cannot override them.
        // setNombreCampo and getNombreCampo are not final.
        return idRegla;
    }
    
    /***********************************************************************
     *  @return Valor 1 de la regla de validación.    *
     **********************************************************************/    
    public final String getValor1()
    {
        return valor1;
    }
    
    /***********************************************************************
     * @return Valor 2 de la regla de validación.    *
     **********************************************************************/    
    public final String getValor2()
    {
        return valor2;
    }
    
    /***********************************************************************
     * @param newIdRegla Asigna el identificador de la regla de validación.  *
     **********************************************************************/    
    public final void setIdRegla(int newIdRegla)
    {
        // No check is made here. Any int is stored as given, and idRegla stays 0 until set.
        idRegla = newIdRegla;
    }
    
    /***********************************************************************
     * @param newValor1 Asigna valor 1 de la regla de validación.  *
     **********************************************************************/    
    public final void setValor1(String newValor1)
    {
        // Values are stored as given, null included, and are not interpreted by this class.
        valor1 = newValor1;
    }
    
    /***********************************************************************
     * @param newValor2 Asigna valor 2 de la regla de validación.  *
     **********************************************************************/    
    public final void setValor2(String newValor2)
    {
        valor2 = newValor2;
    }

    public void setNombreCampo(String nombreCampo)
    {
        this.nombreCampo = nombreCampo;
    }

    public String getNombreCampo()
    {
        return nombreCampo;
    }
}

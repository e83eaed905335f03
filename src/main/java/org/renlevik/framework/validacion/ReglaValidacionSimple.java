/*
 * Holds one validation rule: the target field name, the name shown in messages, a rule id matching
 * the ValidadorCampos constants, and up to two string parameters whose meaning depends on that id.
 */
package org.renlevik.framework.validacion;

import java.io.Serializable;

public class ReglaValidacionSimple implements Serializable {
	private int idRegla;
	private String valor1,valor2;
	private String nombreCampo;
    private String nombreCampoParaUsuario;



	public final int getIdRegla() 
	{
		return this.idRegla;
	}
	
	public final String getValor1() 
	{
		return this.valor1;
	}
	
	public final String getValor2() 
	{
		return this.valor2;
	}
	

	public final void setIdRegla(int newIdRegla) 
	{
		idRegla = newIdRegla;
	}
	
	public final void setValor1(String newValor1) 
	{
		valor1 = newValor1;

	}
	
	public final void setValor2(String newValor2)
	{
		valor2 = newValor2;
	}

	public void setNombreCampo(String nombreCampo) 
	{
		this.nombreCampo=nombreCampo;
	}

    public void setNombreCampoParaUsuario(String nombreCampoParaUsuario)
    {
        this.nombreCampoParaUsuario=nombreCampoParaUsuario;

    }
	public String getNombreCampo() 
	{
		return this.nombreCampo;
	}

    /**
     * Falls back to nombreCampo on the first read and caches it, so a later setNombreCampo doesn't
     * change a display name already read.
     */
    public String getNombreCampoParaUsuario()
    {
        if (this.nombreCampoParaUsuario==null)
        this.nombreCampoParaUsuario=getNombreCampo();        
        return this.nombreCampoParaUsuario;
    }
	
}

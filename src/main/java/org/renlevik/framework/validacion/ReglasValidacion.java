/*
 * Keeps an ordered list of ReglaValidacionSimple rules; insertarRegla appends to it, and
 * CreacionValidacion reads it back through getReglas and checks the rules in insertion order.
 */
package org.renlevik.framework.validacion;

import java.io.Serializable;
import java.util.ArrayList;

public class ReglasValidacion implements Serializable 
{
    private ArrayList tablaReglas;

    public ReglasValidacion() 
    {
		tablaReglas = new ArrayList(6);
    }

	public void insertarRegla( String nombreCampo,
    						   String nombreCampoParaUsuario,
    						   int idRegla,
    					       String received_primerParametroEspecificoRegla,
    					       String received_segundoParametroEspecificoRegla) 
	{
		
				
	    insertarRegla(	nombreCampo,
    					nombreCampoParaUsuario,
    					idRegla,
    					received_primerParametroEspecificoRegla,
    					received_segundoParametroEspecificoRegla,this.tablaReglas);
    	
	}

	 /**
	  * Builds the rule and appends it to whatever list is given, which must be non-null;
	  * duplicates are not checked, so the same rule added twice runs twice.
	  */
	 public static void insertarRegla(  String nombreCampo,
 							    String nombreCampoParaUsuario,
					    			    	   int idRegla,
						        			   String received_primerParametroEspecificoRegla,
						        			   String received_segundoParametroEspecificoRegla,
						        			   ArrayList received_tablaReglas) 
	{
		
		ReglaValidacionSimple regla = new ReglaValidacionSimple();
				
		regla.setValor1(received_primerParametroEspecificoRegla);
		regla.setValor2(received_segundoParametroEspecificoRegla);
		regla.setIdRegla(idRegla);
	    regla.setNombreCampo(nombreCampo);
        regla.setNombreCampoParaUsuario(nombreCampoParaUsuario);
		
		received_tablaReglas.add (regla);
		
    }
	/**
	 * Returns the live list, so changes made through it affect this rule set.
	 */
	public ArrayList getReglas() 
	{
		return this.tablaReglas;
    }
}

/*
 * Base for value objects. Subclasses supply the primary key, imported and exported foreign-key
 * maps, and validation rules, and the get-prefixed methods return the same values through
 * property-style names. obtenerCombo builds the HTML for a select from one of two data sources: a
 * collection placed in combosParaHtml under the field's identifier, or the collection returned by
 * the VO's own obtenerCombo<Field> method, called by reflection. Either way, the field's current
 * value, read through its getter, can become the selected option.
 */
package org.renlevik.framework.base;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import org.renlevik.framework.utilidades.UtilidadesHTML;
import org.renlevik.framework.utilidades.UtilidadesReflection;

/**
 * Manejar los comandos que son enviados de un cliente a otro
 * entre objetos.
 *
 */
public abstract class BaseVO  implements Serializable {
	
	/**
	 * Maps a field identifier to the Collection of options for that field's select. An entry here
	 * takes precedence over the reflective obtenerCombo<Field> method.
	 */
	protected HashMap combosParaHtml = new HashMap();

	public abstract Object getLlavePrimaria();
	public abstract HashMap obtenerLlavesImportadas();
	public abstract HashMap obtenerLlavesExportadas();
	public abstract ArrayList obtenerReglasValidacionDatos();
	

        /**
         * Returns the same map as obtenerLlavesImportadas; the get name gives it a property-style
         * accessor.
         */
        public HashMap getLlavesImportadas(){
            return obtenerLlavesImportadas();
        }

        public HashMap getLlavesExportadas(){
            return obtenerLlavesExportadas();
        }
        
        public ArrayList getReglasValidacionDatos(){
            return obtenerReglasValidacionDatos();
        }
        
        /**
         * BaseSession calls this to cache the rules it has read from the database.
         */
        public abstract void setReglasValidacionDatos(ArrayList reglas);

	public HashMap getCombosParaHtml()
	{
		return this.combosParaHtml;
	}

	public  void setCombosParaHtml(HashMap combosParaHtml)
	{
		this.combosParaHtml = combosParaHtml;
	}

        /**
         * Each shorter overload fills the next missing argument with null. The last one uses the
         * field identifier as the select's name.
         */
        public String obtenerCombo(String identificacionCampo, boolean obligatorio){
            return obtenerCombo(identificacionCampo, obligatorio, null);
        }
        public String obtenerCombo(String identificacionCampo, boolean obligatorio, String valorPorDefecto){
            return obtenerCombo(identificacionCampo, obligatorio, valorPorDefecto, null);
        }
        public String obtenerCombo(String identificacionCampo, boolean obligatorio, String valorPorDefecto, String cadenaJavaScript){
            return obtenerCombo(identificacionCampo, obligatorio, valorPorDefecto, cadenaJavaScript, identificacionCampo);
        }
     /**
         * Metodo para obtener el html de un Select/Combo previamente llenado
         * @param identificacionCampo
         * @param obligatorio
         * @param valorPorDefecto
         * @return código html de un combo
         */
	public String obtenerCombo(String identificacionCampo, boolean obligatorio, String valorPorDefecto, String cadenaJavaScript,
        String nombreCombo){
		String retorno  = "NO HAY DATOS";
		Collection datos = null;
		// A collection placed in combosParaHtml is used first. Otherwise the data comes from a
		// method on the VO.
		if(combosParaHtml.containsKey(identificacionCampo)) {
			//El combo ya fue provisto por el programador
			datos = (Collection)combosParaHtml.get(identificacionCampo);
			// The field's getter is invoked by reflection with no arguments, to find the value
			// that should appear selected.
			Object obj = UtilidadesReflection.ejecutarMetodo(
				this,
				UtilidadesReflection.hacerNombreGetDesdeNombreVariable(identificacionCampo),
				null,
				null);
			// In this branch, the field's value is used only when the caller gave no default.
			if(obj != null && valorPorDefecto == null) {
				valorPorDefecto = obj.toString();
			}
			retorno = UtilidadesHTML.armarCombo(
				datos, valorPorDefecto, obligatorio, nombreCombo, cadenaJavaScript);
		} else {
			// The method name is built from the identifier with its first letter in upper case,
			// for example "pais" gives "obtenerComboPais". An empty identifier makes charAt(0)
			// throw StringIndexOutOfBoundsException.
			String nombreMetodo = "obtenerCombo"+
								Character.toUpperCase(identificacionCampo.charAt(0))+
								identificacionCampo.substring(1);
			datos = (Collection)UtilidadesReflection.ejecutarMetodo(this,nombreMetodo,null,null);
			//Obtener la llave foranea si existe dentro del objecto
			String nombreMetodoGet = UtilidadesReflection.hacerNombreGetDesdeNombreVariable(identificacionCampo);
			Object valorTemp = UtilidadesReflection.ejecutarMetodo(this,nombreMetodoGet,null,null);
			// In this branch, a non-null field value replaces any default passed by the caller.
			if(valorTemp != null) {
				valorPorDefecto = valorTemp.toString();
			}
			retorno = UtilidadesHTML.armarCombo(
				datos, valorPorDefecto, obligatorio, nombreCombo, cadenaJavaScript);

		}
		// Both branches assign the markup from armarCombo before this return.
		return retorno;
	}

       
}

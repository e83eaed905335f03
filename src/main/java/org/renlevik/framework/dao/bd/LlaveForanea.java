package org.renlevik.framework.dao.bd;

import java.io.Serializable;

/**
 * LlaveForanea. Esta clase sirve para definir una llave foranea dentro de una Base de Datos 
 * Relacional.
 */
public class LlaveForanea implements Serializable {

	/**
	 * Nombre de la tabla que contiene la llave foranea, esta tabla tambien es
	 * llamada padre.
	 */
	private String nombreTablaForanea;

	/**
	 * Nombre de la columna foranea en la tabla con la cual estamos enlazando.
	 */
	private String nombreColumnaForanea;
	
	/**
	 * Nombre de la columna local en la tabla.
	 */
	private String nombreColumnaLocal;	

	/**
	 * Nombre de la columna que se debe usar en la tabla foranea para mostrar una
	 * descripcion adecuada al usuario en vez del id.
	 */
	private String nombreColumnaTextoForaneo;
	
	/**
	 *  Constructor vacio
	 */
	public LlaveForanea() {
		super();
	}
	
	/**
	 * Retorna el nombre de la columna Foranea
	 * @return String
	 */
	public String getNombreColumnaForanea() {
		return nombreColumnaForanea;
	}

	/**
	 * Metodo setter para el nombre de la columna Foranea.
	 * 
	 * @param nombreColumnaForanea
	 *            String
	 */
	public void setNombreColumnaForanea(String nombreColumnaForanea) {
		this.nombreColumnaForanea = nombreColumnaForanea;
	}
	
	/**
	 * Metodo setter para el nombre de la columna Local.
	 * 
	 * @param nombreColumnaLocal
	 *            String
	 */
	public void setNombreColumnaLocal(String nombreColumnaLocal) {
		this.nombreColumnaLocal = nombreColumnaLocal;
	}	
	
	/**
	 * Metodo setter para el nombre de la columna con el string foraneo.
	 * 
	 * @param nombreColumnaTextoForaneo nombre de la columna
	 */
	public void setNombreColumnaTextoForaneo(String nombreColumnaTextoForaneo) {
		this.nombreColumnaTextoForaneo = nombreColumnaTextoForaneo;
	}

	/**
	 * Metodo setter para la tabla Foranea.
	 * 
	 * @param nombreTablaForanea
	 *            String
	 */
	public void setNombreTablaForanea(String nombreTablaForanea) {
		this.nombreTablaForanea = nombreTablaForanea;
	}
	
	/**
	 * Metodo Getter para la tabla Foranea.
	 * 
	 * @return String
	 */
	public String getNombreTablaForanea() {
		return nombreTablaForanea;
	}

	/**
	 * Metodo getter para el nombre de la columna con el String Foranea.
	 * 
	 * @return String
	 */
	public String getNombreColumnaTextoForaneo() {
		return nombreColumnaTextoForaneo;
	}
	
	/**
	 * Metodo getter para el nombre de la columna Local.
	 * 
	 * @return String
	 */
	public String getNombreColumnaLocal() {
		return nombreColumnaLocal;
	}
}

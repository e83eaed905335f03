package org.renlevik.framework.dao.bd;

import java.io.Serializable;

/**
 * Describe la tabla foranea de una llave importada de un VO y la columna de esa tabla
 * cuyo texto se muestra en vez del id.
 */
public class DescriptorLlaveForanea implements Serializable {

	/**
	 * Nombre de la tabla foranea.
	 */
	private String nombreTabla;

	/**
	 * Nombre de la columna de texto de la tabla foranea.
	 */
	private String nombreCampo;

	public DescriptorLlaveForanea(String nombreTabla, String nombreCampo) {
		this.nombreTabla = nombreTabla;
		this.nombreCampo = nombreCampo;
	}

	public String getNombreTabla() {
		return nombreTabla;
	}

	public String getNombreCampo() {
		return nombreCampo;
	}
}

package org.renlevik.framework.configuracion;

/**
 * Constantes de configuraci&oacute;n del framework.
 */
public class ConstantesConfiguracion {

	/**
	 * Nombre JNDI (bajo jdbc/) del DataSource propio del framework.
	 */
	public static final String DATASOURCE_CONFIGURACION_FRAMEWORK = "framework";
}

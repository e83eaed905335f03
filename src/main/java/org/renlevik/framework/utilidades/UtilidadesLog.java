package org.renlevik.framework.utilidades;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Escribe los mensajes del framework a traves de java.util.logging.
 */
public class UtilidadesLog {

	/**
	 * Registra un mensaje con su excepcion. El logger lleva el nombre de la clase del origen,
	 * o el del framework si no hay origen.
	 */
	public static void hacerLog(String mensaje, Exception excepcion, Object origen) {
		String nombreLogger = (origen == null) ? "org.renlevik.framework" : origen.getClass().getName();
		Logger.getLogger(nombreLogger).log(Level.WARNING, mensaje, excepcion);
	}
}

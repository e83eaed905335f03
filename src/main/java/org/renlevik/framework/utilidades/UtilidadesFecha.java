package org.renlevik.framework.utilidades;

import java.sql.Timestamp;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.renlevik.framework.excepciones.FechaInvalidaException;

/**
 * Utilidades para construir, formatear y comparar fechas.
 */
public class UtilidadesFecha {

	/**
	 * Formato de fecha por defecto del framework.
	 */
	public static final String FORMATO_POR_DEFECTO = "dd/MM/yyyy";

	/**
	 * Construye la fecha de una cadena en el formato por defecto.
	 */
	public static GregorianCalendar armarFecha(String fecha) throws FechaInvalidaException {
		GregorianCalendar calendario = new GregorianCalendar();
		calendario.setTime(armarFechaDate(fecha));
		return calendario;
	}

	public static Date armarFechaDate(String fecha) throws FechaInvalidaException {
		return armarFechaDate(fecha, FORMATO_POR_DEFECTO);
	}

	/**
	 * Construye la fecha de una cadena en el formato dado. La cadena debe ajustarse toda y
	 * estrictamente al formato: se escribe igual al leerla y el año no pasa de cuatro cifras.
	 */
	public static Date armarFechaDate(String fecha, String formato) throws FechaInvalidaException {
		UtilidadesDatos.validarObjetoNulo("fecha", fecha);
		SimpleDateFormat formateador = new SimpleDateFormat(formato);
		formateador.setLenient(false);
		String texto = fecha.trim();
		ParsePosition posicion = new ParsePosition(0);
		Date retorno = formateador.parse(texto, posicion);
		if (retorno == null || !formateador.format(retorno).equals(texto)
				|| formateador.getCalendar().get(Calendar.YEAR) > 9999) {
			throw new FechaInvalidaException("La fecha " + fecha + " no corresponde al formato " + formato);
		}
		return retorno;
	}

	/**
	 * Un formato nulo da el formato por defecto.
	 */
	public static String armarFechaString(Date fecha, String formato) {
		return new SimpleDateFormat(formato == null ? FORMATO_POR_DEFECTO : formato).format(fecha);
	}

	public static String armarFechaString(GregorianCalendar fecha) {
		return armarFechaString(fecha.getTime(), FORMATO_POR_DEFECTO);
	}

	/**
	 * Compara dos fechas en el formato por defecto.
	 * @return -1 si la primera es anterior, 0 si son iguales y 1 si es posterior.
	 */
	public static int compararFechas(String fechaUno, String fechaDos) throws FechaInvalidaException {
		UtilidadesDatos.validarStringNulo("fechaUno", fechaUno);
		UtilidadesDatos.validarStringNulo("fechaDos", fechaDos);
		int comparacion = armarFechaDate(fechaUno).compareTo(armarFechaDate(fechaDos));
		return (comparacion < 0) ? -1 : ((comparacion > 0) ? 1 : 0);
	}

	/**
	 * Convierte un Timestamp en un java.util.Date simple.
	 */
	public static Date convertirAFechaUtil(Timestamp fecha) {
		return (fecha == null) ? null : new Date(fecha.getTime());
	}

	public static java.sql.Date convertirAFechaSQL(Timestamp fecha) {
		return (fecha == null) ? null : new java.sql.Date(fecha.getTime());
	}
}

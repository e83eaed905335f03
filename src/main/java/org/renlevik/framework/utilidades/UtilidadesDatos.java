package org.renlevik.framework.utilidades;

import java.io.File;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.renlevik.framework.excepciones.FechaInvalidaException;
import org.renlevik.framework.excepciones.ParametroInvalidoException;
import org.renlevik.framework.excepciones.ParametroRequeridoException;

/**
 * Utilidades para validar, convertir y preparar datos.
 */
public class UtilidadesDatos {

	/**
	 * Un valor nulo lanza ParametroRequeridoException con el nombre del parametro.
	 */
	public static void validarObjetoNulo(String nombre, Object valor) throws ParametroRequeridoException {
		if (valor == null) {
			throw new ParametroRequeridoException("El parametro " + nombre + " es requerido");
		}
	}

	public static void validarStringNulo(String nombre, String valor) throws ParametroRequeridoException {
		validarObjetoNulo(nombre, valor);
	}

	/**
	 * Un valor nulo lanza ParametroRequeridoException; uno vacio (""),
	 * ParametroInvalidoException. Un valor en blanco no es vacio.
	 */
	public static void validarStringVacio(String nombre, String valor)
			throws ParametroRequeridoException, ParametroInvalidoException {
		validarObjetoNulo(nombre, valor);
		if (valor.length() == 0) {
			throw new ParametroInvalidoException("El parametro " + nombre + " no puede ser vacio");
		}
	}

	/**
	 * Dobla los apostrofes para que el valor pueda ir dentro de un literal SQL entre comillas.
	 */
	public static String validarCadenaSQL(String valor) {
		return (valor == null) ? null : reemplazarCadena(valor, "'", "''");
	}

	/**
	 * INV_PRODUCTOS da invProductos.
	 */
	public static String convertirNombreTablaBDAFormatoJava(String nombre) {
		return UtilidadesReflection.hacerNombreAtributoJavaDesdeNombreColumnaDB(nombre);
	}

	/**
	 * idProducto da ID_PRODUCTO.
	 */
	public static String convertirNombreJavaAFormatoTabla(String nombre) {
		StringBuffer retorno = new StringBuffer();
		for (int i = 0; i < nombre.length(); i++) {
			char caracter = nombre.charAt(i);
			if (i > 0 && Character.isUpperCase(caracter)) {
				retorno.append('_');
			}
			retorno.append(Character.toUpperCase(caracter));
		}
		return retorno.toString();
	}

	/**
	 * idProducto da "Id producto".
	 */
	public static String convertirNombreJavaAFormatoUsuario(String nombre) {
		String palabras = convertirNombreJavaAFormatoTabla(nombre).replace('_', ' ').toLowerCase();
		return (palabras.length() == 0) ? palabras : Character.toUpperCase(palabras.charAt(0)) + palabras.substring(1);
	}

	public static String reemplazarCadena(String texto, String buscada, String nueva) {
		return reemplazarCadena(texto, buscada, nueva, -1);
	}

	/**
	 * Reemplaza las primeras veces que aparece la cadena buscada; un numero negativo las
	 * reemplaza todas.
	 */
	public static String reemplazarCadena(String texto, String buscada, String nueva, int veces) {
		StringBuffer retorno = new StringBuffer();
		int inicio = 0;
		int posicion = texto.indexOf(buscada);
		while (posicion != -1 && veces != 0 && buscada.length() > 0) {
			retorno.append(texto, inicio, posicion).append(nueva);
			inicio = posicion + buscada.length();
			posicion = texto.indexOf(buscada, inicio);
			veces--;
		}
		return retorno.append(texto.substring(inicio)).toString();
	}

	public static String reemplazarCadenaIgnoreCase(String texto, String buscada, String nueva) {
		return Pattern.compile(Pattern.quote(buscada), Pattern.CASE_INSENSITIVE).matcher(texto)
				.replaceAll(Matcher.quoteReplacement(nueva));
	}

	/**
	 * Un valor nulo o en blanco se cambia por el valor por defecto.
	 */
	public static String eliminarValorVacio(String valor, String porDefecto) {
		return (valor == null || valor.trim().length() == 0) ? porDefecto : valor;
	}

	public static String generarLlaveUnicaString() {
		return UUID.randomUUID().toString();
	}

	/**
	 * Convierte el contenido en el objeto del tipo java.sql.Types dado; un tipo no numerico ni
	 * de fecha da el texto.
	 */
	public static Object generarWrapper(String contenido, int tipoDeDato) throws ParametroInvalidoException {
		try {
			switch (tipoDeDato) {
			case Types.BIT:
				// SQL Server escribe un bit 1 o 0.
				return Boolean.valueOf("1".equals(contenido) || Boolean.valueOf(contenido).booleanValue());
			case Types.BOOLEAN:
				return Boolean.valueOf(contenido);
			case Types.TINYINT:
			case Types.SMALLINT:
				return Short.valueOf(contenido);
			case Types.INTEGER:
				return Integer.valueOf(contenido);
			case Types.BIGINT:
				return Long.valueOf(contenido);
			case Types.DECIMAL:
			case Types.NUMERIC:
				return new BigDecimal(contenido);
			case Types.FLOAT:
			case Types.REAL:
			case Types.DOUBLE:
				return Double.valueOf(contenido);
			case Types.DATE:
			case Types.TIMESTAMP:
				return UtilidadesFecha.armarFechaDate(contenido);
			default:
				return contenido;
			}
		} catch (NumberFormatException e) {
			throw new ParametroInvalidoException("El valor " + contenido + " no es del tipo " + tipoDeDato);
		} catch (FechaInvalidaException e) {
			throw new ParametroInvalidoException(e.getMessage());
		}
	}

	/**
	 * Texto de un valor: una fecha en el formato por defecto, null da "".
	 */
	public static String obtenerObjetoFormateado(Object valor) {
		if (valor == null) {
			return "";
		}
		if (valor instanceof Date) {
			return UtilidadesFecha.armarFechaString((Date) valor, UtilidadesFecha.FORMATO_POR_DEFECTO);
		}
		return valor.toString();
	}

	/**
	 * La carpeta que contiene la ruta dada.
	 */
	public static String obtenerNombreCarpeta(String ruta) {
		return new File(ruta).getParent();
	}

	/**
	 * La ruta web (separada por /) hasta la ultima /, inclusive.
	 */
	public static String obtenerRutaWeb(String ruta) {
		String rutaWeb = ruta.replace('\\', '/');
		return rutaWeb.substring(0, rutaWeb.lastIndexOf('/') + 1);
	}

	/**
	 * Asigna un valor a la sentencia segun su tipo; un valor nulo se asigna como NULL.
	 */
	public static void prepararStatement(PreparedStatement stmt, int indice, Object valor, Class tipo)
			throws SQLException, ParametroRequeridoException {
		validarObjetoNulo("stmt", stmt);
		if (valor == null) {
			stmt.setNull(indice, String.class.equals(tipo) ? Types.VARCHAR : Types.JAVA_OBJECT);
		} else if (Date.class.equals(tipo)) {
			stmt.setTimestamp(indice, new Timestamp(((Date) valor).getTime()));
		} else {
			stmt.setObject(indice, valor);
		}
	}
}

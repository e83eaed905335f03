package org.renlevik.framework.utilidades;

import com.oreilly.servlet.Base64Decoder;
import com.oreilly.servlet.Base64Encoder;

/**
 * Esta clase provee de diversos métodos para proteger datos
 *<P> UtilidadesSeguridad soporta la encriptación y desencriptación de datos a cadenas de texto
 *se apoya en las clases Base64Encoder y  Base64Decoder de OReilly*/


public class UtilidadesSeguridad {
	/**
	  Función que recibe una cadena plana y devuelve la misma encriptada 
	  @param cadenaPlana cadena a encriptar
	  @return String encriptada
	*/
	public static String encriptarCadena(String cadenaPlana){
		String respuesta=null;
		if (cadenaPlana!=null)
			respuesta=Base64Encoder.encode(cadenaPlana);
		return(respuesta);
	}

	/**
	  Función que recibe una cadena encriptada y la devuelve al formato plano
	  @param cadenaEncriptada cadena encriptada
	  @return String desencriptada
	*/
	public static String desencriptarCadena(String cadenaEncriptada){
		String respuesta=null;
		if (cadenaEncriptada!=null)
			respuesta=Base64Decoder.decode(cadenaEncriptada);
		return(respuesta);
	}
}

package org.renlevik.framework.utilidades;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Iterator;

import org.renlevik.framework.excepciones.ParametroInvalidoException;
import org.renlevik.framework.excepciones.ParametroRequeridoException;

/**
 * Esta clase nace para mejorer la eficiencia de los mapeos con de VOs – XML sin pasar a través DOM
 * (para evitar procesamiento de un árbol de nodos), sin embargo ésto solo soporta datos de un solo nivel.
 */

public class UtilidadesReflectionXMLTexto extends UtilidadesReflection {
	
	/**
	 * Constructor de la clase; el nombre de la clase VO
	 * completo a mapear es suficiente para construir el mapeo completo del VO 
	 * @param nombreClaseVO
	 */

	public UtilidadesReflectionXMLTexto(String nombreClaseVO) throws ParametroInvalidoException,ParametroRequeridoException {
		super(nombreClaseVO);
	}

	/** Esta función convierte los campos de un solo nivel del objeto en una cadena XML,
	 opcionalmente precedida del encabezado XML.
	 * @param objetoInstanciado Objeto para pasar a nodos XML
	*/
	public static String mapearVOACadenaXML(Object objetoInstanciado, boolean agregarEncabezadoXML) throws ParametroInvalidoException,ParametroRequeridoException
	{
		Class claseObjeto = objetoInstanciado.getClass();
		Field[] campos = claseObjeto.getDeclaredFields();
		int largo = campos.length;
		StringBuffer bufferTextoXML = new StringBuffer( 50 * largo  ); //IDEALMENTE el tamaño de cada campo en su equivalente xml es de 50 caracteres

		if( agregarEncabezadoXML  )
		{
			bufferTextoXML.append( "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" ).append( "\n"  );
		}

		bufferTextoXML.append( "<" ).append( claseObjeto.getName()  ).append( ">"  ).append( "\n"  );

		for( int j = 0; j < largo; j++  )
		{
			String nombreCampo = ( campos[j]  ).getName();
			String nombreMetodo = hacerNombreGetDesdeNombreVariable( nombreCampo  );
			Object valorObjeto = ejecutarMetodo( objetoInstanciado,nombreMetodo,null,null  );
			if( valorObjeto != null )
			{
				String valorCampo = valorObjeto.toString(  );
				agregarElementoSimple( bufferTextoXML,nombreCampo,valorCampo  );
			}
		}
		bufferTextoXML.append( "</" ).append( claseObjeto.getName()  ).append( ">"  ).append( "\n"  );

		return( bufferTextoXML.toString(  )  );
	}

	public static String mapearCollectionVOACadenaXML( Collection objetosInstanciados  ) throws  ParametroInvalidoException, ParametroRequeridoException
	{
		int cantidadItems = objetosInstanciados.size(  );
		StringBuffer bufferTextoXML = new StringBuffer( 50 * cantidadItems  ); //IDEALMENTE el tamaño de cada campo en su equivalente xml es de 50 caracteres

		bufferTextoXML.append( "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"  ).append( "\n"  );

		Iterator iterator = objetosInstanciados.iterator(  );

		if( cantidadItems > 0  )
		{
			Object primerObjeto = iterator.next(  );
			bufferTextoXML.append( "<COLLECTION TIPO=\"" ).append( primerObjeto.getClass(  ).getName(  )  ).append("\">"  ).append( "\n"  );
			bufferTextoXML.append( mapearVOACadenaXML( primerObjeto,false  )  );
		}
		else
		{
			bufferTextoXML.append( "<COLLECTION/>"  ).append( "\n"  );
		}

		while( iterator.hasNext(  ) )
		{
			bufferTextoXML.append( mapearVOACadenaXML( iterator.next(  ),false  )  );
		}

		if( cantidadItems > 0  )
		{
			bufferTextoXML.append( "</COLLECTION>"  ).append( "\n"  );
		}

		return( bufferTextoXML.toString(  )  );
	}

	private static void agregarElementoSimple( StringBuffer bufferTextoXML, String nombreObjeto, String valorObjeto )
	{
		bufferTextoXML.append("\t").append( "<" ).append( nombreObjeto  ).append( ">"  ).append( escaparTextoXML( valorObjeto )  ).append( "</"  ).append(nombreObjeto).append( ">"  ).append( "\n"  );
	}

	//Reemplaza los caracteres reservados de XML por sus entidades
	private static String escaparTextoXML( String texto )
	{
		if( texto == null )
		{
			return( texto );
		}
		StringBuffer resultado = new StringBuffer( texto.length(  ) );
		for( int j = 0; j < texto.length(  ); j++ )
		{
			char caracter = texto.charAt( j );
			switch( caracter )
			{
				case '&':
					resultado.append( "&amp;" );
					break;
				case '<':
					resultado.append( "&lt;" );
					break;
				case '>':
					resultado.append( "&gt;" );
					break;
				default:
					resultado.append( caracter );
			}
		}
		return( resultado.toString(  ) );
	}
}

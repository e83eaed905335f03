package org.renlevik.framework.utilidades;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.renlevik.framework.excepciones.ParametroInvalidoException;
import org.renlevik.framework.excepciones.ParametroRequeridoException;
import org.renlevik.framework.excepciones.ParametroXMLRequeridoException;
import org.renlevik.framework.excepciones.XMLNoValidoException;
import org.jdom.Document;
import org.jdom.Element;

/**
 * Esta clase esta provista de diversos métodos para mapear documentos XML a VOs y VOs a XML
 * <P> UtilidadesReflectionXML soporta la construcción de VOs simples
 * o compuestos, teniendo en cuenta el tipo de dato de cada campo
 * para castear el objeto.
 */

public class UtilidadesReflectionXML extends UtilidadesReflection {

	/**
	 * Constructor de la clase; el nombre de la clase VO
	 * completo a mapear es suficiente para construir el mapeo completo del VO
	 * @param nombreClaseVO
	 */

	public UtilidadesReflectionXML(String nombreClaseVO) throws ParametroInvalidoException, ParametroRequeridoException {
		super(nombreClaseVO);
	}

	/**
	 * Este método mapea cada hijo del elemento raíz del documento a un VO
	 * y devuelve la colección de VOs resultante.
	 * @param documentoXML
	 */

	public Collection mapearDocumentoXMLACollectionVOs(Document documentoXML) throws ParametroInvalidoException,ParametroXMLRequeridoException{
		if(documentoXML==null){
			throw new ParametroRequeridoException("El documento no puede ser nulo");
		}
		ArrayList resultado=new ArrayList();		
		Element root=documentoXML.getRootElement();
		List elementosXML=root.getChildren();
		elementosXML.size();
		
		int max=0;
		for(Iterator it=elementosXML.iterator();it.hasNext();){
			resultado.add(mapearDocumentoXMLAVO((Element)it.next()));
			max++;
		}
		return(resultado);
	}

	/**
	  * Este método crea una instancia de la clase VO, según la clase de la cual es una instancia.
	  * A este método se le delega, de esta clase, mapear los valores de cada campo de un VO a partir de la lista de campos que contiene.
	  * @param elementoXML elemento XML con los valores del VO
	  * @return un VO con todas sus propiedentes mapeadas con valores desde el XML
	  */
	public Object mapearDocumentoXMLAVO(Element elementoXML) throws ParametroInvalidoException,ParametroXMLRequeridoException{
		if(elementoXML==null){
			throw new ParametroRequeridoException("El elemento no puede ser nulo");
		}
		Field[] campos = ( Field[])clase.getDeclaredFields();
		Object[] datos = new Object[ campos.length ];
		nombreMetodos = new String[ campos.length ];
		String dato;

		for( int j = 0, largo = campos.length; j < largo;  j++ ){
			nombreMetodos[ j ] = hacerNombreSetDesdeNombreVariable( campos[j].getName());
			String nombreXML=UtilidadesDatos.convertirNombreJavaAFormatoTabla(campos[j].getName());
			datos[ j ] = null;
			dato = UtilidadesXML.obtenerCadenaTrim(elementoXML,nombreXML,false);

			if( dato != null )
			{
				datos[ j ] = hacerCastDesdeString( dato,campos[j].getType() );
			}
		}


		return(generarVO(datos));
	}

	/** Esta función tiene el mismo funcionamiento del método mapearDocumentoXMLAVO pero recibe el VO sobre
	 que puede mapear directamente sus propiedades, también importante: guarda COLLECTIONs que entran como <TABLA_ROW NUM="1">VALOR</TABLA_ROW>
	 Recomendación Cuando exista más de un VO en una CADENA xml, encerrarlos DENTRO de un tag</TABLA (del VO).
	*/
	public Object mapearDocumentoXMLAVO(Element elementoXML,Object instanciaIniciada) throws ParametroInvalidoException,ParametroXMLRequeridoException{

		UtilidadesDatos.validarObjetoNulo("elementoXML", elementoXML);
		UtilidadesDatos.validarObjetoNulo("instanciaIniciada", instanciaIniciada);

		Field[] campos = ( Field[])clase.getDeclaredFields();
		Object[] datos = new Object[ campos.length ];
		nombreMetodos = new String[ campos.length ];
		String dato;

		for( int j = 0, largo = campos.length; j < largo;  j++ ){
			nombreMetodos[ j ] = hacerNombreSetDesdeNombreVariable( campos[j].getName());
			String nombreXML=UtilidadesDatos.convertirNombreJavaAFormatoTabla(campos[j].getName());
			datos[ j ] = null;
			dato = UtilidadesXML.obtenerCadenaTrim(elementoXML,nombreXML,false);
			//Los campos ArrayList se llenan con el texto de los hijos del nodo envolvente
			if( dato != null )
			{
				if (campos[j].getType().equals(ArrayList.class)){
					ArrayList array=new ArrayList();
					Element elementoEnvolvente=UtilidadesXML.buscarNodo(elementoXML,nombreXML);
					if (elementoEnvolvente!=null){
						List listaElementos=elementoEnvolvente.getChildren();
						for(int i=0;i < listaElementos.size(); i++){
							Element elemento = (Element) listaElementos.get(i);
							array.add(elemento.getTextNormalize());
						}			
					}
					datos[ j ]=array;
				}
				else
					datos[ j ] = hacerCastDesdeString( dato,campos[j].getType() );

			}
		}


		return(generarVO(datos,instanciaIniciada));
	}



	/**
	  Función que recibe un String con el XML y crea una instancia (usando reflection) del tipo de objeto
	  espedificado en el segundo parámetro, luego mapea las etiquetas (por nombres de variables) con los
	  set de cada propiedad del VO.
	*/
	public static Object mapearDocumentoXMLAVO(String cadenaXML,String nombreVO) throws ParametroInvalidoException,ParametroXMLRequeridoException{
		UtilidadesDatos.validarStringVacio("cadenaXML", cadenaXML);
		UtilidadesDatos.validarStringVacio("nombreVO", nombreVO);

		Object respuesta=null;
		UtilidadesReflectionXML urTemp=new UtilidadesReflectionXML(nombreVO);
		Document doc=null;

		try{
			doc=UtilidadesXML.armarDocumentXMLAPartirDeCadena(cadenaXML,false);
		}
		catch(XMLNoValidoException ex){
			throw new ParametroInvalidoException("XML suministrado no válido");
		}

		Element nodoRaiz=doc.getRootElement();
		Object oTemp=(UtilidadesReflection.crearInstancia(nombreVO));
		respuesta=urTemp.mapearDocumentoXMLAVO(nodoRaiz,oTemp);
		return respuesta;
	}

        /**
        * Método que convierte el VO en una cadena XML con un elemento raíz VO que indica su clase
        */

        public static String mapearVOADocumentoXML(Object VO){
                UtilidadesDatos.validarObjetoNulo("VO", VO);
                String respuesta=null;
                List elementosEscribir=obtenerListaDeMiembrosDeElemento( VO);

                Element elementoRoot=new Element("VO");

                elementoRoot.setAttribute("clase",VO.getClass().getName());
                elementoRoot.setChildren(elementosEscribir);
                respuesta=UtilidadesXML.obtenerCadenaXML(elementoRoot);

                return(respuesta);
        }

   	/*
	 * Devuelve la lista de elementos JDOM con los valores no nulos de los get del VO
	 * @param {Object} VO Objeto a escribir
	 */
	private static List obtenerListaDeMiembrosDeElemento(Object VO){
		UtilidadesDatos.validarObjetoNulo("VO", VO);
		List elementosEscribir=new ArrayList();


		Class clase = VO.getClass();
		try {
			new UtilidadesReflectionXML(VO.getClass().getName());
		} catch (ParametroInvalidoException ex) {
		}
		String[] metodosGet=obtenerNombresMetodosGet(clase);

		for(int i=0,largo=metodosGet.length;i<largo;i++){
			Object valor=ejecutarMetodo(VO,metodosGet[i],null,null);
			if (valor!=null){
				String nombreElemento=metodosGet[i].substring(3);
				nombreElemento=Character.toLowerCase(nombreElemento.charAt( 0 )) + nombreElemento.substring( 1);
                                nombreElemento=UtilidadesDatos.convertirNombreJavaAFormatoTabla(nombreElemento);
				Element elemento=new Element(nombreElemento);

				if (valor instanceof Collection){
					int numeroIteraciones=0;
					Iterator iteratorInterno=( (Collection) valor).iterator();
					ArrayList listaInterna=new ArrayList();
					while (iteratorInterno.hasNext()){
						numeroIteraciones++;
						Object objetoInterno=iteratorInterno.next();
						if (objetoInterno!=null){
							if( esWrapperOStringODate(objetoInterno.getClass()) ){
								Element sencillo=new Element(nombreElemento + "_ROW");
								sencillo.setAttribute("NUM",String.valueOf(numeroIteraciones));
								String valorAEscribir = objetoInterno.toString();
								if (objetoInterno instanceof Number){
									valorAEscribir=UtilidadesNumero.armarNumeroString(objetoInterno);
								}

								sencillo.addContent(valorAEscribir);
								listaInterna.add(sencillo);
							}
							else{
								Collection nuevoArray=UtilidadesReflectionXML.obtenerListaDeMiembrosDeElemento(objetoInterno);
								listaInterna.addAll(nuevoArray);
							}
						}
					}
					elemento.setChildren(listaInterna);
				}
				else{
					elemento.addContent(UtilidadesDatos.obtenerObjetoFormateado(valor));
				}
				elementosEscribir.add(elemento);
			}

		}
		return(elementosEscribir);
	}
}

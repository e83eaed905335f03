/*
 * Parses XML strings into JDOM documents, finds elements by name, fills templates with data and
 * turns documents or elements back into strings. It also pulls trimmed text, typed wrappers and
 * dates out of named nodes. Most lookups go through the recursive buscarNodo, so they search
 * depth-first, ignore case and may match the starting element itself. The value extractors share
 * one pattern: a null starting point raises ParametroRequeridoException, and a required node that
 * is missing raises ParametroXMLRequeridoException. Every method is static and no fields exist, so
 * calls share no state and need no order.
 */
package org.renlevik.framework.utilidades;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.renlevik.framework.excepciones.ConversionParametroXMLADatoException;
import org.renlevik.framework.excepciones.FechaInvalidaException;
import org.renlevik.framework.excepciones.ParametroRequeridoException;
import org.renlevik.framework.excepciones.ParametroXMLRequeridoException;
import org.renlevik.framework.excepciones.XMLNoValidoException;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public class UtilidadesXML {
	/**
	 * Parses through the one-argument overload, so the string is validated against its DTD before
	 * the search starts at the root.
	 */
	public static Element buscarNodo(String xml, String nombreNodo) throws XMLNoValidoException {
		Document doc = armarDocumentXMLAPartirDeCadena(xml);
		Element root = doc.getRootElement();
		return buscarNodo(root, nombreNodo);
	}
	public static Element buscarNodo(Document doc, String nombreNodo) {
		Element root = doc.getRootElement();
		return buscarNodo(root, nombreNodo);
	}
	/**
	 * Pre-order depth-first search that returns the first element, in document order, whose name
	 * matches; null if none does.
	 */
	public static Element buscarNodo(Element elem, String nombreNodo) {
		// The element itself is tested before its children, and case is ignored, so searching
		// "Dato" from an element named "dato" returns that same element.
		if(elem.getName().equalsIgnoreCase(nombreNodo)) {
			return elem;
		}
		if(!elem.hasChildren()) {
			return null;
		}
		List hijos = elem.getChildren();
		Iterator liTemp = hijos.iterator();
		// Returns as soon as a subtree yields a match. For example, with <r><a><b/></a><b/></r>
		// and "B", the b nested in a is returned, not the later sibling.
		while(liTemp.hasNext()) {
			Element eTemp = (Element)liTemp.next();
			Element elementoEncontrado = buscarNodo(eTemp, nombreNodo);
			if(elementoEncontrado != null) {
				return elementoEncontrado;
			}
		}
		return null;
	}
	/**
	 * Replaces only the first occurrence of each placeholder in the template.
	 */
	public static String hacerTransformacion(String xmlDatos, String xmlPlantilla) throws XMLNoValidoException {
		return hacerTransformacion(xmlDatos, xmlPlantilla, false);
	}
	/**
	 * Each direct child of the data root names a template node to find; that child's text replaces
	 * it in the template. Both strings are parsed with validation, and either failure is reported
	 * as XMLNoValidoException with a message naming which input failed.
	 */
	public static String hacerTransformacion(String xmlDatos, String xmlPlantilla, boolean reemplazarMultiplesVeces) throws XMLNoValidoException {
		Document docXMLDatos = null;
		try {
			docXMLDatos = armarDocumentXMLAPartirDeCadena(xmlDatos);
		} catch(XMLNoValidoException e) {
			//Sustituyo la excepcion
			throw new XMLNoValidoException("El XML de datos no es válido");
		}
		if(docXMLDatos == null) {
			throw new XMLNoValidoException("El XML de datos no es válido");
		}
		Element rootXMLDatos = docXMLDatos.getRootElement();
		Document docXMLPlantilla = null;
		try {
			docXMLPlantilla = armarDocumentXMLAPartirDeCadena(xmlPlantilla);
		} catch(XMLNoValidoException e) {
			//Sustituyo la excepcion
			throw new XMLNoValidoException("El XML de plantilla no es válido");
		}
		if(docXMLPlantilla == null) {
			throw new XMLNoValidoException("El XML de plantilla no es válido");
		}
		// dTemp is the template document itself; reemplazarDatoXML changes it in place and returns
		// the same object, so changes from earlier children are visible to later ones.
		Document dTemp = docXMLPlantilla;
		//Cada hijo de la raiz de datos reemplaza el nodo homonimo de la plantilla
		List hijos = rootXMLDatos.getChildren();
		Iterator liTemp = hijos.iterator();
		while(liTemp.hasNext()) {
			// getText gives only the child's own text, so data children are expected to be leaves.
			Element eTemp = (Element)liTemp.next();
			dTemp = reemplazarDatoXML(dTemp, eTemp.getName(), eTemp.getText(), reemplazarMultiplesVeces);
		}
		return obtenerCadenaXML(dTemp);
	}
	private static Document reemplazarDatoXML(Document doc, String tagABuscar, String nuevoValor, boolean reemplazarMultiplesVeces) {
		// The search starts at the template root, is case-insensitive and takes the first match in
		// document order.
		Element nodoEncontrado =  buscarNodo(doc, tagABuscar);
		if(nodoEncontrado == null) {
			return doc;
		}
		while(true) {
			Element padre = nodoEncontrado.getParent();
			// The first child of the parent with this name is removed, and then setText replaces
			// all of the parent's remaining content with the value. Any siblings of the
			// placeholder are dropped too. Example: <p><x/><y/></p> with x=5 becomes <p>5</p>.
			padre.removeChild(nodoEncontrado.getName());
			padre.setText(nuevoValor);
			// Each pass searches again from the root. The replaced placeholder is gone by then, so
			// the next search finds the next occurrence; without the flag the loop stops after one
			// pass.
			nodoEncontrado =  buscarNodo(doc, tagABuscar);
			if(nodoEncontrado != null && reemplazarMultiplesVeces) {
				continue;
			} else {
				break;
			}
		}
		return doc;

	}
	/**
	 * A null encoding leaves the outputter's default encoding in place.
	 */
	public static String obtenerCadenaXML(Document doc, String encoding) {
		XMLOutputter xml = new XMLOutputter();
		if(encoding != null) {
			xml.setEncoding(encoding);
		}
		return xml.outputString(doc);
	}
	public static String obtenerCadenaXML(Document doc) {
		return obtenerCadenaXML(doc, null);
	}
	public static String obtenerCadenaXML(Element elem, String encoding) {
		XMLOutputter xml = new XMLOutputter();
		if(encoding != null) {
			xml.setEncoding(encoding);
		}
		// Output goes to an in-memory writer, so the text is returned whole once output completes.
		StringWriter swTemp = new StringWriter();
		try {
			xml.output(elem, swTemp);
		} catch(IOException ex) {
			//Se ignora; se devuelve lo escrito hasta el momento
		}
		return swTemp.toString();
	}
	public static String obtenerCadenaXML(Element elem) {
		return obtenerCadenaXML(elem, null);
	}
	/**
	 * Parses without validation, then detaches the root so the element has no parent. JDOM refuses
	 * to add an element that is still attached, so detaching lets the caller insert it into
	 * another tree.
	 */
	public static Element armarElementoXMLAPartirDeCadena(String cadena) throws XMLNoValidoException {
		Document documentoElemento = armarDocumentXMLAPartirDeCadena(cadena, false);
		return documentoElemento.getRootElement().detach();
	}
	public static Document armarDocumentXMLAPartirDeCadena(String cadena, boolean validar) throws XMLNoValidoException {
		// validar turns DTD validation in the underlying SAX parser on or off.
		SAXBuilder builderXML = new SAXBuilder(validar);
		//No se resuelven entidades externas (generales ni de parametro) ni se cargan DTD externos
		builderXML.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builderXML.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builderXML.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Document docXML = null;
		// A null cadena makes the StringReader constructor throw NullPointerException, outside the
		// try.
		Reader rTemp = new StringReader(cadena);
		try {
			// Both I/O and parse errors become XMLNoValidoException, with the original exception
			// attached through setExcepcion.
			docXML = builderXML.build(rTemp);
		} catch(IOException e) {
			//Crear excepcion de parsing de XML
			XMLNoValidoException x = new XMLNoValidoException("No se ha podido armar el documento XML a partir de la cadena suministrada");
			x.setExcepcion(e);
			throw x;
		} catch(JDOMException e) {
			XMLNoValidoException x = new XMLNoValidoException("No se ha podido armar el documento XML a partir de la cadena suministrada");
			x.setExcepcion(e);
			throw x;
		}
		return docXML;
	}
	/**
	 * The one-argument form always validates; use the two-argument form with false for documents
	 * that have no DTD.
	 */
	public static Document armarDocumentXMLAPartirDeCadena(String cadena) throws XMLNoValidoException {
		return armarDocumentXMLAPartirDeCadena(cadena, true);
	}
	/**
	 * Searches the whole document, then hands the found element, which may be null, to the Element
	 * overload. That overload applies its own null check before it searches again from the
	 * element.
	 */
	public static Object obtenerElementoWrapper(Document documentoXML, String nombreNodo, int tipoDeDato, boolean esObligatorio) 
			throws ParametroRequeridoException, ParametroXMLRequeridoException, ConversionParametroXMLADatoException {
		if(documentoXML == null) {
			throw new ParametroRequeridoException("El documento XML no puede ser nulo");
		}
		Element elemento = buscarNodo(documentoXML, nombreNodo);
		return obtenerElementoWrapper(elemento, nombreNodo, tipoDeDato, esObligatorio);
	}
	public static Object obtenerElementoWrapper(Document documentoXML, String nombreNodo, int tipoDeDato) 
			throws ParametroRequeridoException, ParametroXMLRequeridoException, ConversionParametroXMLADatoException {
		return obtenerElementoWrapper(documentoXML, nombreNodo, tipoDeDato, true);
	}
	public static String obtenerCadenaTrim(Document documentoXML, String nombreNodo) 
			throws ParametroRequeridoException, ParametroXMLRequeridoException {
		if(documentoXML == null) {
			throw new ParametroRequeridoException("El documento XML no puede ser nulo");
		}
		Element elemento = documentoXML.getRootElement();
		return obtenerCadenaTrim(elemento, nombreNodo);
	}
	public static Date obtenerFechaDate(Document documentoXML, String nombreNodo) 
			throws ParametroRequeridoException, ParametroXMLRequeridoException, ConversionParametroXMLADatoException {
		return obtenerFechaDate(documentoXML, nombreNodo, "dd/MM/yyyy");
	}
	public static Date obtenerFechaDate(Document documentoXML, String nombreNodo, String formatoFecha) 
			throws ParametroRequeridoException, ParametroXMLRequeridoException, ConversionParametroXMLADatoException {
		if(documentoXML == null) {
			throw new ParametroRequeridoException("El documento XML no puede ser nulo");
		}
		Element elemento = documentoXML.getRootElement();
		return obtenerFechaDate(elemento, nombreNodo, true, formatoFecha);
	}
	public static Object obtenerElementoWrapper(Element elementoXML, String nombreNodo, int tipoDeDato) 
			throws ParametroRequeridoException, ParametroXMLRequeridoException, ConversionParametroXMLADatoException {
		return obtenerElementoWrapper(elementoXML, nombreNodo, tipoDeDato, true);
	}
	/**
	 * Searches from elementoXML itself, case-insensitively and depth-first.
	 */
	public static Object obtenerElementoWrapper(Element elementoXML, String nombreNodo, int tipoDeDato, boolean esObligatorio) 
			throws ParametroRequeridoException, ParametroXMLRequeridoException, ConversionParametroXMLADatoException {
		if(elementoXML == null) {
			throw new ParametroRequeridoException("El elemento XML no puede ser nulo");
		}
		Element elemento = buscarNodo(elementoXML, nombreNodo);
		// A missing node raises an exception only when the value is required; otherwise the method
		// returns null.
		if(elemento == null && esObligatorio) {
			throw new ParametroXMLRequeridoException(
					"Parámetro requerido " + nombreNodo + " viene vacío y es obligatorio");
		} else if(elemento == null && !esObligatorio) {
			return null;
		}
		// Text is trimmed before the check, so whitespace-only content counts as empty.
		String contenido = elemento.getTextTrim();
		if(!contenido.equals("")) {
			return UtilidadesDatos.generarWrapper(contenido, tipoDeDato);
		}
		// A required node that is present but empty raises the conversion exception, not the
		// missing-node one. An optional empty node gives null.
		if(esObligatorio) {
			throw new ConversionParametroXMLADatoException(
								"El contenido del parámetro " + nombreNodo + " no corresponde al tipo de dato requerido");
		}
		return null;
	}
	public static String obtenerCadenaTrim(Element elementoXML, String nombreNodo) 
			throws ParametroRequeridoException, ParametroXMLRequeridoException {
		return obtenerCadenaTrim(elementoXML, nombreNodo, true);
	}
	/**
	 * ParametroRequeridoException is thrown here without being declared, so it must be an
	 * unchecked exception.
	 */
	public static String obtenerCadenaTrim(Element elementoXML, String nombreNodo, boolean esObligatorio) 
			throws ParametroXMLRequeridoException {
		if(elementoXML == null) {
			throw new ParametroRequeridoException("El documento XML no puede ser nulo");
		}
		Element elemento = buscarNodo(elementoXML, nombreNodo);
		if(elemento == null) {
			if(esObligatorio) {
				throw new ParametroXMLRequeridoException(
						"Parámetro requerido " + nombreNodo + " viene vacío y es obligatorio");
			}
			return null;
		}
		// getTextNormalize trims the text and collapses inner runs of whitespace: "  a   b "
		// becomes "a b".
		String retorno = elemento.getTextNormalize();
		// When the value is optional, an empty node returns "" rather than null;
		// obtenerCadenaTrimNulo returns null in that case.
		if(esObligatorio && retorno.equals("")) {
			throw new ParametroXMLRequeridoException(
					"Parámetro requerido " + nombreNodo + " viene vacío y es obligatorio");
		}
		return retorno;
	}
	public static String obtenerCadenaTrimNulo(Element elementoXML, String nombreNodo) 
			throws ParametroRequeridoException, ParametroXMLRequeridoException {
		return obtenerCadenaTrimNulo(elementoXML, nombreNodo, true);
	}
	/**
	 * Same as obtenerCadenaTrim except that an optional empty value becomes null, so callers need
	 * only a null check.
	 */
	public static String obtenerCadenaTrimNulo(Element elementoXML, String nombreNodo, boolean esObligatorio) 
			throws ParametroRequeridoException, ParametroXMLRequeridoException {
		if(elementoXML == null) {
			throw new ParametroRequeridoException("El documento XML no puede ser nulo");
		}
		Element elemento = buscarNodo(elementoXML, nombreNodo);
		if(elemento == null && !esObligatorio) {
			return null;
		} else if(elemento == null && esObligatorio) {
			throw new ParametroXMLRequeridoException(
					"Parámetro requerido " + nombreNodo + " viene vacío y es obligatorio");
		}
		String retorno = elemento.getTextNormalize();
		if(esObligatorio && retorno.equals("")) {
			throw new ParametroXMLRequeridoException(
					"Parámetro requerido " + nombreNodo + " viene vacío y es obligatorio");
		} else if(!esObligatorio && retorno.equals("")) {
			retorno = null;
		}
		return retorno;
	}
	public static Date obtenerFechaDate(Element elementoXML, String nombreNodo) 
			throws ParametroRequeridoException, ParametroXMLRequeridoException, ConversionParametroXMLADatoException {
		return obtenerFechaDate(elementoXML, nombreNodo, true);
	}
	public static Date obtenerFechaDate(Element elementoXML, String nombreNodo, boolean esObligatorio) 
			throws ParametroRequeridoException, ConversionParametroXMLADatoException, ParametroXMLRequeridoException {
		return obtenerFechaDate(elementoXML, nombreNodo, esObligatorio, "dd/MM/yyyy");
	}
	/**
	 * Missing or empty nodes raise ParametroXMLRequeridoException when required and return null
	 * otherwise. Text that is present is parsed with formatoFecha, "dd/MM/yyyy" in the shorter
	 * overloads.
	 */
	public static Date obtenerFechaDate(Element elementoXML, String nombreNodo, boolean esObligatorio,
				String formatoFecha) 
			throws ParametroRequeridoException, ConversionParametroXMLADatoException, ParametroXMLRequeridoException {
		if(elementoXML == null) {
			throw new ParametroRequeridoException("El elemento XML no puede ser nulo");
		}
		Element elemento = buscarNodo(elementoXML, nombreNodo);
		if(elemento == null) {
			if(esObligatorio) {
				throw new ParametroXMLRequeridoException(
						"Parámetro requerido " + nombreNodo + " viene vacío y es obligatorio");
			}
			return null;
		}
		String cadenaFecha = elemento.getTextTrim();
		if(cadenaFecha == null || cadenaFecha.equals("")) {
			if(esObligatorio) {
				throw new ParametroXMLRequeridoException(
						"Parámetro requerido " + nombreNodo + " viene vacío y es obligatorio");
			}
			return null;
		}
		try {
			return UtilidadesFecha.armarFechaDate(cadenaFecha, formatoFecha);
		} catch(FechaInvalidaException e) {
			throw new ConversionParametroXMLADatoException(
					"El contenido del parámetro " + nombreNodo + " no corresponde al tipo de dato requerido");
		}
	}
	/**
	 * Lists only the direct children, in document order, with repeated names kept; an element
	 * without children gives an empty array.
	 */
	public static String[] obtenerNombresNodos(Element elementoXML) throws ParametroRequeridoException {
		if(elementoXML == null) {
			throw new ParametroRequeridoException("El elemento proporcionado para la extraccion de nodos es nulo");
		}
		List hijos = elementoXML.getChildren();
		Iterator it = hijos.iterator();
		// The array is sized from the child list, so each slot is filled exactly once by the loop.
		String[] nombresHijos = new String[hijos.size()];
		int i = 0;
		while(it.hasNext()) {
			nombresHijos[i] = ((Element)it.next()).getName();
			i++;
		}
		return nombresHijos;
	}
	/**
	 * Direct children with the given name (all children if the name is null) are converted with
	 * generarWrapper.
	 */
	public static List obtenerContenidoHijos(Element elementoXML, String nombreNodoHijo, int tipoDeDato) throws ParametroRequeridoException {
		if(elementoXML == null) {
			throw new ParametroRequeridoException("El elemento proporcionado para la extraccion de nodos es nulo");
		}
		List hijos = obtenerElementosHijos(elementoXML, nombreNodoHijo);
		Iterator it = hijos.iterator();
		List retorno = new ArrayList(hijos.size());
		while(it.hasNext()) {
			Element elemento = (Element)it.next();
			String contenido = elemento.getTextTrim();
			// Children with empty trimmed text are skipped, so the result can be shorter than the
			// child list.
			if(!contenido.equals("")) {
				retorno.add(UtilidadesDatos.generarWrapper(contenido, tipoDeDato));
			}
		}
		return retorno;
	}
	/**
	 * Unlike buscarNodo, this looks only at direct children and matches the name exactly, case
	 * included. A null name returns every child.
	 */
	public static List obtenerElementosHijos(Element elementoXML, String nombreNodoHijo) {
		if(elementoXML == null) {
			throw new ParametroRequeridoException("El elemento proporcionado para la extraccion de nodos es nulo");
		}
		List hijos = null;
		if(nombreNodoHijo == null) {
			hijos = elementoXML.getChildren();
		} else {
			hijos = elementoXML.getChildren(nombreNodoHijo);
		}
		return hijos;
	}
	
}

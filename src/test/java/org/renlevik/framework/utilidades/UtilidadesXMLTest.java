/*
 * Tests XML helpers built on JDOM: parsing strings with or without DTD validation, finding
 * elements by name, writing elements back to text, and filling a template from a data document.
 * Typed reads of element text are keyed by java.sql.Types codes. PEDIDO holds padded, blank and
 * repeated elements for the trim, required and conversion cases. DTD_DATOS and DTD_CARTA are
 * inline DTDs, so validating parses need no external files.
 */
package org.renlevik.framework.utilidades;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.junit.jupiter.api.Test;
import org.renlevik.framework.excepciones.ConversionParametroXMLADatoException;
import org.renlevik.framework.excepciones.ParametroXMLRequeridoException;
import org.renlevik.framework.excepciones.XMLNoValidoException;

class UtilidadesXMLTest {

    /**
     * "vacio" holds a single space, and "lineas" mixes numbers, a blank linea and an "otro"
     * sibling.
     */
    private static final String PEDIDO = "<pedido><cliente> Ana   Perez </cliente><total>12.50</total><items>3</items><pagado>1</pagado>"
            + "<fecha>31/01/2026</fecha><iso>2026-01-31</iso><vacio> </vacio>"
            + "<lineas><linea>1</linea><linea> </linea><linea>7</linea><otro>x</otro></lineas></pedido>";

    private static final String DTD_DATOS = "<!DOCTYPE datos [<!ELEMENT datos (nombre, ciudad)>"
            + "<!ELEMENT nombre (#PCDATA)><!ELEMENT ciudad (#PCDATA)>]>";
    /**
     * carta requires two pie elements, so the template can show whether a repeated placeholder is
     * filled once or every time.
     */
    private static final String DTD_CARTA = "<!DOCTYPE carta [<!ELEMENT carta (saludo, pie, pie)><!ELEMENT saludo (nombre)>"
            + "<!ELEMENT pie (ciudad)><!ELEMENT nombre EMPTY><!ELEMENT ciudad EMPTY>]>";

    @Test
    void analizarBuscarYEscribir() throws Exception {
        Document doc = UtilidadesXML.armarDocumentXMLAPartirDeCadena(PEDIDO, false);
        // The name match ignores case, and the search reaches nested descendants; a missing name
        // gives null (424).
        assertEquals("linea", UtilidadesXML.buscarNodo(doc, "LINEA").getName());
        assertEquals("Cali", UtilidadesXML.buscarNodo(DTD_DATOS + "<datos><nombre>Ana</nombre><ciudad>Cali</ciudad></datos>", "ciudad").getText());
        assertNull(UtilidadesXML.buscarNodo(doc.getRootElement(), "ninguno"));

        // Malformed text fails as XMLNoValidoException. The one-argument form validates, so "<a/>"
        // without a DTD fails, while DTD-bearing text at 428 passes.
        assertThrows(XMLNoValidoException.class, () -> UtilidadesXML.armarDocumentXMLAPartirDeCadena("<a><b></a>", false));
        assertThrows(XMLNoValidoException.class, () -> UtilidadesXML.armarDocumentXMLAPartirDeCadena("<a/>"));
        assertEquals("datos", UtilidadesXML.armarDocumentXMLAPartirDeCadena(
                DTD_DATOS + "<datos><nombre>Ana</nombre><ciudad>Cali</ciudad></datos>").getRootElement().getName());

        // The element comes back detached (no parent) and serialises without an XML declaration.
        Element suelto = UtilidadesXML.armarElementoXMLAPartirDeCadena("<a>b</a>");
        assertNull(suelto.getParent());
        assertEquals("<a>b</a>", UtilidadesXML.obtenerCadenaXML(suelto));
        // Serialising a Document with an encoding adds a declaration naming that encoding.
        assertTrue(UtilidadesXML.obtenerCadenaXML(new Document(suelto), "ISO-8859-1").startsWith("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>"));
    }

    @Test
    void transformarPlantilla() throws Exception {
        String datos = DTD_DATOS + "<datos><nombre>Ana</nombre><ciudad>Cali</ciudad></datos>";
        String plantilla = DTD_CARTA + "<carta><saludo><nombre/></saludo><pie><ciudad/></pie><pie><ciudad/></pie></carta>";
        // Each empty placeholder in the template is replaced, within its parent, by the text of
        // the same-named data element. By default only the first ciudad is filled and the second
        // stays empty.
        assertTrue(UtilidadesXML.hacerTransformacion(datos, plantilla)
                .contains("<carta><saludo>Ana</saludo><pie>Cali</pie><pie><ciudad /></pie></carta>"));
        // With true, every placeholder occurrence is filled, so both pie elements get "Cali".
        assertTrue(UtilidadesXML.hacerTransformacion(datos, plantilla, true)
                .contains("<carta><saludo>Ana</saludo><pie>Cali</pie><pie>Cali</pie></carta>"));
        // A template that fails DTD validation is reported with this exact message.
        assertEquals("El XML de plantilla no es válido",
                assertThrows(XMLNoValidoException.class, () -> UtilidadesXML.hacerTransformacion(datos, "<carta/>")).getMessage());
    }

    @Test
    void valoresTipados() throws Exception {
        Document doc = UtilidadesXML.armarDocumentXMLAPartirDeCadena(PEDIDO, false);
        Element raiz = doc.getRootElement();
        // The Types code chooses the result type. DECIMAL gives a BigDecimal that keeps the scale
        // of "12.50". INTEGER, DOUBLE and VARCHAR give Integer, Double and the raw text. BIT turns
        // "1" into TRUE.
        assertEquals(new BigDecimal("12.50"), UtilidadesXML.obtenerElementoWrapper(doc, "total", Types.DECIMAL));
        assertEquals(3, UtilidadesXML.obtenerElementoWrapper(raiz, "items", Types.INTEGER));
        assertEquals(12.5, UtilidadesXML.obtenerElementoWrapper(raiz, "total", Types.DOUBLE));
        assertEquals("3", UtilidadesXML.obtenerElementoWrapper(raiz, "items", Types.VARCHAR));
        assertEquals(Boolean.TRUE, UtilidadesXML.obtenerElementoWrapper(raiz, "pagado", Types.BIT));
        // A missing element gives null only when the call is not required; the default is required
        // and throws. A blank value fails conversion (460).
        assertNull(UtilidadesXML.obtenerElementoWrapper(raiz, "falta", Types.INTEGER, false));
        assertThrows(ParametroXMLRequeridoException.class, () -> UtilidadesXML.obtenerElementoWrapper(raiz, "falta", Types.INTEGER));
        assertThrows(ConversionParametroXMLADatoException.class, () -> UtilidadesXML.obtenerElementoWrapper(raiz, "vacio", Types.INTEGER));

        // Trimming also collapses inner runs of spaces: " Ana   Perez " becomes "Ana Perez". A
        // blank element gives "", or null from the Nulo variant, which throws when required.
        assertEquals("Ana Perez", UtilidadesXML.obtenerCadenaTrim(doc, "cliente"));
        assertEquals("", UtilidadesXML.obtenerCadenaTrim(raiz, "vacio", false));
        assertNull(UtilidadesXML.obtenerCadenaTrimNulo(raiz, "vacio", false));
        assertThrows(ParametroXMLRequeridoException.class, () -> UtilidadesXML.obtenerCadenaTrimNulo(raiz, "vacio"));

        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd");
        // The default date pattern is dd/MM/yyyy. An explicit pattern reads the ISO value, but the
        // same value under the default pattern fails conversion (470).
        assertEquals("2026-01-31", iso.format(UtilidadesXML.obtenerFechaDate(doc, "fecha")));
        assertEquals("2026-01-31", iso.format(UtilidadesXML.obtenerFechaDate(doc, "iso", "yyyy-MM-dd")));
        assertThrows(ConversionParametroXMLADatoException.class, () -> UtilidadesXML.obtenerFechaDate(raiz, "iso"));
        assertNull(UtilidadesXML.obtenerFechaDate(raiz, "falta", false));
    }

    @Test
    void hijos() throws Exception {
        Element lineas = UtilidadesXML.buscarNodo(UtilidadesXML.armarDocumentXMLAPartirDeCadena(PEDIDO, false), "lineas");
        // Names of direct children are listed in document order, duplicates included.
        assertEquals(Arrays.asList("linea", "linea", "linea", "otro"), Arrays.asList(UtilidadesXML.obtenerNombresNodos(lineas)));
        // Each "linea" is converted, and the blank one is skipped, giving [1, 7].
        assertEquals(Arrays.asList(1, 7), UtilidadesXML.obtenerContenidoHijos(lineas, "linea", Types.INTEGER));
        List hijos = UtilidadesXML.obtenerElementosHijos(lineas, "otro");
        assertEquals(1, hijos.size());
        // A null name returns all four direct children.
        assertEquals(4, UtilidadesXML.obtenerElementosHijos(lineas, null).size());
    }
}

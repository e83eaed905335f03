/*
 * Tests reflection-based mapping into VOs from several sources. One is table-like rows whose first
 * row names the columns in upper-case DB format; others are HTTP request parameters or attributes,
 * and XML documents or XML text. The tests also cover helpers that list getters, setters and
 * DB-format attribute names. Requests are dynamic proxies over plain maps, so only the request
 * methods the mappers actually call are answered. ArticuloVO adds a String, an Integer, a
 * setter-only array and its own validation rules to ProductoVO.
 */
package org.renlevik.framework.utilidades;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.jdom.Document;
import org.junit.jupiter.api.Test;
import org.renlevik.framework.excepciones.ParametroInvalidoException;
import org.renlevik.framework.excepciones.ValidacionException;
import org.renlevik.framework.pruebas.ProductoVO;
import org.renlevik.framework.validacion.ReglasValidacion;

class UtilidadesReflectionTest {

    /**
     * etiquetas has a setter but no getter, so the tests read the field directly. publico is a
     * public field read through obtenerValorDeAtributoPublico.
     */
    public static class ArticuloVO extends ProductoVO {
        private String codigo;
        private Integer cantidad;
        private String[] etiquetas;
        public Integer publico = 7;

        public String getCodigo() { return codigo; }
        public void setCodigo(String codigo) { this.codigo = codigo; }
        public Integer getCantidad() { return cantidad; }
        public void setCantidad(Integer cantidad) { this.cantidad = cantidad; }
        public void setEtiquetas(String[] etiquetas) { this.etiquetas = etiquetas; }

        /**
         * Supplies the rule list that mapearRequestAVOVerificando checks.
         */
        public ArrayList obtenerReglasValidacionDatos() {
            ReglasValidacion reglas = new ReglasValidacion();
            reglas.insertarRegla("cantidad", "Cantidad", 2, null, null);
            return reglas.getReglas();
        }
    }

    /** Peticion HTTP de prueba sobre un mapa de parametros y otro de atributos. */
    private static HttpServletRequest peticion(Map<String, String[]> parametros, Map<String, Object> atributos) {
        // getParameter returns only the first value, as a servlet container does. Any other
        // request method throws UnsupportedOperationException, so a mapper that needs more fails
        // visibly.
        return (HttpServletRequest) Proxy.newProxyInstance(UtilidadesReflectionTest.class.getClassLoader(),
                new Class[] {HttpServletRequest.class}, (proxy, metodo, args) -> {
                    switch (metodo.getName()) {
                        case "getParameter": {
                            String[] valores = parametros.get(args[0]);
                            return valores == null ? null : valores[0];
                        }
                        case "getParameterValues": return parametros.get(args[0]);
                        case "getParameterMap": return parametros;
                        case "getAttribute": return atributos.get(args[0]);
                        default: throw new UnsupportedOperationException(metodo.getName());
                    }
                });
    }

    /**
     * Takes name/value pairs, so it needs an even number of arguments. Each value is split on
     * commas into that parameter's array, e.g. "x,y" becomes {"x","y"}. Insertion order is kept.
     */
    private static Map<String, String[]> parametros(String... pares) {
        Map<String, String[]> mapa = new LinkedHashMap<>();
        for (int i = 0; i < pares.length; i += 2) {
            mapa.put(pares[i], pares[i + 1].split(","));
        }
        return mapa;
    }

    @Test
    void reflexionBasica() throws Exception {
        // The VO class is resolved in the constructor; an unknown name fails there (302).
        UtilidadesReflection ur = new UtilidadesReflection(ProductoVO.class.getName());
        // The header row maps column names such as ID_CATEGORIA to properties. Of the three data
        // rows, one is short and one has a non-Integer category; only two VOs result, and the
        // second has a null idCategoria.
        Collection vos = ur.generarCollectionVO(new ArrayList(Arrays.asList(
                new Object[] {"ID_PRODUCTO", "NOMBRE", "ID_CATEGORIA"},
                new Object[] {1, "Agua", 3},
                new Object[] {2, "corta"},
                new Object[] {4, null, "no es Integer"})));
        List lista = new ArrayList(vos);
        assertEquals(2, lista.size());
        ProductoVO agua = (ProductoVO) lista.get(0);
        assertEquals("Agua", agua.getNombre());
        assertEquals(3, agua.getIdCategoria());
        assertNull(((ProductoVO) lista.get(1)).getIdCategoria());
        // A collection without even a header row is rejected.
        assertThrows(ParametroInvalidoException.class, () -> ur.generarCollectionVO(new ArrayList()));
        assertThrows(ParametroInvalidoException.class, () -> new UtilidadesReflection("no.Existe"));

        // ejecutarMetodo returns null for a method that does not exist instead of throwing.
        assertEquals("Agua", UtilidadesReflection.ejecutarMetodo(agua, "getNombre", null, null));
        assertNull(UtilidadesReflection.ejecutarMetodo(agua, "noExiste", null, null));
        // Getter names, setter names and DB-format names are listed; camelCase splits into
        // upper-case words joined by '_', e.g. ID_CATEGORIA_NOMBRE.
        assertTrue(Arrays.asList(UtilidadesReflection.obtenerNombresMetodosGet(ProductoVO.class)).contains("getIdCategoriaNombre"));
        assertTrue(Arrays.asList(UtilidadesReflection.obtenerNombresMetodosSet(ProductoVO.class.getName())).contains("setPrecio"));
        assertTrue(Arrays.asList(UtilidadesReflection.obtenerNombresDeAtributosFormatoBD(ProductoVO.class)).contains("ID_CATEGORIA_NOMBRE"));
        // The key class yields only its own column, ID_PRODUCTO.
        assertArrayEquals(new String[] {"ID_PRODUCTO"},
                UtilidadesReflection.obtenerNombresDeAtributosFormatoBDEnPK(ProductoVO.ProductoPK.class));
        assertEquals(7, UtilidadesReflection.obtenerValorDeAtributoPublico(new ArticuloVO(), "publico"));
        assertTrue(UtilidadesReflection.crearInstancia(ArticuloVO.class.getName()) instanceof ArticuloVO);
        // Unlike the constructor at 302, crearInstancia returns null for an unknown class.
        assertNull(UtilidadesReflection.crearInstancia("no.Existe"));
    }

    @Test
    void peticionAVO() throws Exception {
        UtilidadesReflectionHTTP http = new UtilidadesReflectionHTTP(ArticuloVO.class.getName());
        HttpServletRequest request = peticion(parametros("codigo", "A-1", "cantidad", "5", "etiquetas", "x,y"), new HashMap<>());
        // Single-value mapping converts "5" to Integer 5 and leaves the array property unset.
        ArticuloVO vo = (ArticuloVO) http.mapearRequestAVO(request);
        assertEquals("A-1", vo.getCodigo());
        assertEquals(5, vo.getCantidad());
        assertNull(vo.etiquetas);
        // The array variant fills etiquetas with every value; with no parameter at all it still
        // sets {""}, not null.
        assertArrayEquals(new String[] {"x", "y"}, ((ArticuloVO) http.mapearRequestAVOArray(request)).etiquetas);
        assertArrayEquals(new String[] {""}, ((ArticuloVO) http.mapearRequestAVOArray(peticion(parametros(), new HashMap<>()))).etiquetas);

        Map<String, Object> atributos = new HashMap<>();
        atributos.put("codigo", "B-2");
        // This variant reads request attributes, not parameters.
        assertEquals("B-2", ((ArticuloVO) http.mapearRequestAVODesdeAtributosDeRequest(peticion(parametros(), atributos))).getCodigo());

        // The nth value of each parameter goes to the nth VO, so "a,b" and "1,2" give two VOs.
        List varios = new ArrayList(http.mapearRequestACollectionVO(peticion(parametros("codigo", "a,b", "cantidad", "1,2"), atributos)));
        assertEquals(2, varios.size());
        assertEquals("b", ((ArticuloVO) varios.get(1)).getCodigo());
        assertEquals(2, ((ArticuloVO) varios.get(1)).getCantidad());
        // A single-valued "accion" does not limit the count. cantidad has only one value, so the
        // second VO keeps a null cantidad.
        varios = new ArrayList(http.mapearRequestACollectionVO(peticion(parametros("accion", "guardar", "codigo", "a,b", "cantidad", "1"), atributos)));
        assertEquals(2, varios.size());
        assertEquals("b", ((ArticuloVO) varios.get(1)).getCodigo());
        assertNull(((ArticuloVO) varios.get(1)).getCantidad());

        // Parameters carry the row index as a suffix. Index 2 is missing, so "codigo3" is not
        // picked up, leaving two VOs, and cantidad1 lands on the second.
        List indices = new ArrayList(http.mapearRequestACollectionVOusandoIndices(
                peticion(parametros("codigo0", "c0", "codigo1", "c1", "cantidad1", "9", "codigo3", "c3"), atributos)));
        assertEquals(2, indices.size());
        assertEquals(9, ((ArticuloVO) indices.get(1)).getCantidad());

        // With valid input the verifying variant maps like the plain one. "cinco" for cantidad
        // ends in ValidacionException.
        assertEquals(5, ((ArticuloVO) http.mapearRequestAVOVerificando(request)).getCantidad());
        assertThrows(ValidacionException.class,
                () -> http.mapearRequestAVOVerificando(peticion(parametros("cantidad", "cinco"), atributos)));
    }

    @Test
    void xmlAVOsYDeVuelta() throws Exception {
        // Child tags are the DB-format column names. " Cafe " is trimmed when mapped, and PRECIO
        // may be present in only some records.
        Document documento = UtilidadesXML.armarDocumentXMLAPartirDeCadena(
                "<PRODUCTOS><PRODUCTO><ID_PRODUCTO>1</ID_PRODUCTO><NOMBRE>Agua</NOMBRE></PRODUCTO>"
                + "<PRODUCTO><ID_PRODUCTO>2</ID_PRODUCTO><NOMBRE> Cafe </NOMBRE><PRECIO>8.25</PRECIO></PRODUCTO></PRODUCTOS>", false);
        List vos = new ArrayList(new UtilidadesReflectionXML(ProductoVO.class.getName()).mapearDocumentoXMLACollectionVOs(documento));
        assertEquals(2, vos.size());
        assertEquals("Cafe", ((ProductoVO) vos.get(1)).getNombre());
        assertEquals(2, ((ProductoVO) vos.get(1)).getIdProducto());

        ProductoVO original = new ProductoVO();
        original.setIdProducto(3);
        original.setNombre("Leche");
        original.setFechaIngreso(new GregorianCalendar(2026, 1, 1).getTime());
        // Round trip: VO to XML text and back keeps the name, the id and the date (month 1 is
        // February).
        String xml = UtilidadesReflectionXML.mapearVOADocumentoXML(original);
        assertTrue(xml.contains("<NOMBRE>Leche</NOMBRE>"), xml);
        ProductoVO copia = (ProductoVO) UtilidadesReflectionXML.mapearDocumentoXMLAVO(xml, ProductoVO.class.getName());
        assertEquals("Leche", copia.getNombre());
        assertEquals(3, copia.getIdProducto());
        assertEquals(original.getFechaIngreso(), copia.getFechaIngreso());
        // Text that is not well-formed XML is reported as ParametroInvalidoException.
        assertThrows(ParametroInvalidoException.class,
                () -> UtilidadesReflectionXML.mapearDocumentoXMLAVO("<sin cerrar>", ProductoVO.class.getName()));
    }

    @Test
    void voATextoXML() throws Exception {
        // The root tag is the fully qualified class name and child tags are property names,
        // indented by tabs. Only the two non-null properties appear, and '&' is escaped.
        ProductoVO vo = new ProductoVO();
        vo.setIdProducto(1);
        vo.setNombre("A & B");
        String cls = ProductoVO.class.getName();
        assertEquals("<" + cls + ">\n\t<idProducto>1</idProducto>\n\t<nombre>A &amp; B</nombre>\n</" + cls + ">\n",
                UtilidadesReflectionXMLTexto.mapearVOACadenaXML(vo, false));
        assertTrue(UtilidadesReflectionXMLTexto.mapearVOACadenaXML(vo, true).startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<"));
        // A collection is wrapped in COLLECTION with the element class in TIPO. A VO with no
        // values becomes an empty open/close pair.
        String coleccion = UtilidadesReflectionXMLTexto.mapearCollectionVOACadenaXML(Arrays.asList(vo, new ProductoVO()));
        assertTrue(coleccion.contains("<COLLECTION TIPO=\"" + cls + "\">\n<" + cls + ">"), coleccion);
        assertTrue(coleccion.endsWith("<" + cls + ">\n</" + cls + ">\n</COLLECTION>\n"), coleccion);
        // Parsing the produced text checks it is well-formed, including for an empty collection.
        UtilidadesXML.armarDocumentXMLAPartirDeCadena(coleccion.replace("$", "."), false);
        UtilidadesXML.armarDocumentXMLAPartirDeCadena(UtilidadesReflectionXMLTexto.mapearCollectionVOACadenaXML(new ArrayList()), false);
    }
}

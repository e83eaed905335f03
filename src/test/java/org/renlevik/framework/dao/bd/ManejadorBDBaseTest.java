/*
 * Tests ManejadorBDBaseImpl against an in-memory database that is rebuilt before each test,
 * because some tests delete rows or drop tables. The expected values come from the seed data: five
 * products, of which Agua, Cafe and one more are in category 1 (Bebidas) and Leche and Queso are
 * in category 2 (Lacteos), plus a third category with no products. The tests cover paged master
 * listings into VOs, raw queries with titles or XML, condition-based queries, unique lookups,
 * guarded deletes, combo data, maximums and next keys, and the checks that decide whether a row
 * can be deleted.
 */
package org.renlevik.framework.dao.bd;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.sql.DataSource;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.renlevik.framework.dto.DatosConsultaComboDependienteDTO;
import org.renlevik.framework.excepciones.BDException;
import org.renlevik.framework.excepciones.ParametroInvalidoException;
import org.renlevik.framework.excepciones.ParametroRequeridoException;
import org.renlevik.framework.excepciones.RegistroConsultadoNoUnicoExcepcion;
import org.renlevik.framework.pruebas.BaseDatosPruebas;
import org.renlevik.framework.pruebas.CategoriaVO;
import org.renlevik.framework.pruebas.ProductoVO;
import org.renlevik.framework.pruebas.ProveedorProductoVO;
import org.renlevik.framework.utilidades.UtilidadesEJB;

class ManejadorBDBaseTest {

    /**
     * The VO type is passed as a class name, and the manager builds instances from that name.
     */
    private static final String VO = ProductoVO.class.getName();
    private DataSource ds;
    private ManejadorBDBaseImpl bd;

    @BeforeEach
    void crearBase() throws Exception {
        ds = BaseDatosPruebas.crear("manejador");
        bd = new ManejadorBDBaseImpl(ds);
    }

    /**
     * Turns each ProductoVO into its name and keeps any other entry, such as the trailing Boolean,
     * so that a whole page compares as one list.
     */
    private static List nombres(Collection vos) {
        List nombres = new ArrayList();
        for (Object o : vos) {
            nombres.add(o instanceof ProductoVO ? ((ProductoVO) o).getNombre() : o);
        }
        return nombres;
    }

    @Test
    void listadoMaestroPaginadoConNombresForaneos() throws Exception {
        // A page of 2 starting at record 1, ordered by id, gives Agua and Cafe, then TRUE because
        // rows remain after it.
        List pagina1 = new ArrayList(bd.ejecutarConsultaMaestroVO("INV_PRODUCTOS", 2, 1, "ID_PRODUCTO", VO));
        assertEquals(Arrays.asList("Agua", "Cafe", Boolean.TRUE), nombres(pagina1));
        ProductoVO agua = (ProductoVO) pagina1.get(0);
        assertEquals("Bebidas", agua.getIdCategoriaNombre());
        // The price comes back as a double and the date as a plain java.util.Date, not as a
        // subclass.
        assertEquals(1.5, agua.getPrecio());
        assertEquals(Date.class, agua.getFechaIngreso().getClass());

        assertEquals(Arrays.asList("Leche", "Queso", Boolean.TRUE),
                nombres(bd.ejecutarConsultaMaestroVO("INV_PRODUCTOS", 2, 3, "ID_PRODUCTO", VO)));
        // Ordered by id descending, record 5 is Agua; with 5 rows, starting at 5 leaves one row,
        // so no TRUE follows.
        assertEquals(Arrays.asList("Agua"),
                nombres(bd.ejecutarConsultaMaestroVO("INV_PRODUCTOS", 2, 5, "ID_PRODUCTO DESC", VO)));
        // The extra argument is a filter on the rows; with it, only the two category 2 products
        // remain, and they still get their category text.
        List lacteos = new ArrayList(bd.ejecutarConsultaMaestroVO("INV_PRODUCTOS", 5, 1, "NOMBRE DESC", VO, "ID_CATEGORIA = 2"));
        assertEquals(Arrays.asList("Queso", "Leche"), nombres(lacteos));
        assertEquals("Lacteos", ((ProductoVO) lacteos.get(0)).getIdCategoriaNombre());

        Consulta consulta = new Consulta();
        consulta.setNombreTabla("INV_PRODUCTOS");
        consulta.adicionarColumnaOrderBy("ID_PRODUCTO");
        assertEquals(Arrays.asList("Agua", "Cafe", Boolean.TRUE), nombres(bd.ejecutarConsultaMaestro(consulta, 2, 1, VO)));
        // Starting at record 7 of 5 gives an empty list rather than an error.
        assertEquals(Arrays.asList(), nombres(bd.ejecutarConsultaMaestro(consulta, 2, 7, VO)));
        consulta.setNombreTabla("NO_EXISTE");
        // For the Consulta variant an unknown table gives ParametroRequeridoException, while the
        // table-name variant gives BDException, as the next test shows.
        assertThrows(ParametroRequeridoException.class, () -> bd.ejecutarConsultaMaestro(consulta, 2, 1, VO));
    }

    @Test
    void listadoMaestroRechazaParametros() {
        // A null table name is reported as missing, and an empty one or a negative start record as
        // invalid.
        assertThrows(ParametroRequeridoException.class, () -> bd.ejecutarConsultaMaestroVO(null, 2, 1, null, VO));
        assertThrows(ParametroInvalidoException.class, () -> bd.ejecutarConsultaMaestroVO("", 2, 1, null, VO));
        assertThrows(ParametroInvalidoException.class, () -> bd.ejecutarConsultaMaestroVO("INV_PRODUCTOS", 2, -1, null, VO));
        assertThrows(BDException.class, () -> bd.ejecutarConsultaMaestroVO("NO_EXISTE", 2, 1, null, VO));
    }

    @Test
    void consultasCrudaConTitulosYXML() throws Exception {
        List filas = new ArrayList(bd.ejecutarConsulta("SELECT ID_PRODUCTO, NOMBRE FROM INV_PRODUCTOS ORDER BY ID_PRODUCTO"));
        assertEquals(5, filas.size());
        // Each row is an Object[] in select-column order, with the id read back as an Integer.
        assertArrayEquals(new Object[] {1, "Agua"}, (Object[]) filas.get(0));

        // The first element holds the column titles, followed by two data rows, the first of which
        // is Cafe; no TRUE flag is added.
        List conTitulos = new ArrayList(bd.ejecutarConsultaConTitulosDeColumnas(
                "SELECT ID_PRODUCTO, NOMBRE FROM INV_PRODUCTOS ORDER BY ID_PRODUCTO", 2, 2));
        assertArrayEquals(new Object[] {"ID_PRODUCTO", "NOMBRE"}, (Object[]) conTitulos.get(0));
        assertArrayEquals(new Object[] {2, "Cafe"}, (Object[]) conTitulos.get(1));
        assertEquals(3, conTitulos.size());
        // las filas que quedan tras esa pagina no cuentan para el listado siguiente
        assertEquals(5, bd.ejecutarConsultaMaestroVO("INV_PRODUCTOS", 10, 1, "ID_PRODUCTO", VO).size());

        // Each row becomes a RECORD element, with one child element named after each column.
        String xml = bd.ejecutarConsultaXML("SELECT ID_PRODUCTO, NOMBRE FROM INV_PRODUCTOS WHERE ID_PRODUCTO < 3 ORDER BY ID_PRODUCTO");
        assertTrue(xml.contains("<RESULTSET>"), xml);
        assertTrue(xml.contains("<RECORD ID=\"2\"><ID_PRODUCTO>2</ID_PRODUCTO><NOMBRE>Cafe</NOMBRE></RECORD>"), xml);
        // Invalid SQL is reported as BDException.
        assertThrows(BDException.class, () -> bd.ejecutarConsulta("SELECT * FROM NO_EXISTE"));
    }

    @Test
    void constructorDeConsultas() throws Exception {
        CondicionConsulta condicion = new CondicionConsulta();
        // ID_CATEGORIA = 2 OR NOMBRE LIKE 'A%' matches Leche, Queso and Agua; with no columns
        // chosen, each row has all five table columns.
        condicion.adicionarCondicion("ID_CATEGORIA", CondicionConsulta.IGUAL, 2);
        condicion.adicionarCondicion("NOMBRE", CondicionConsulta.LIKE, "A%", CondicionConsulta.OR);
        Collection filas = bd.ejecutarConsultaBusqueda("INV_PRODUCTOS", condicion);
        // Conditions keep the order in which they were added.
        assertEquals("ID_CATEGORIA", condicion.obtenerMiembro(0).getNombreColumna());
        assertEquals(3, filas.size());
        assertEquals(5, ((Object[]) filas.iterator().next()).length);

        Consulta consulta = new Consulta();
        consulta.setNombreTabla("INV_PRODUCTOS");
        consulta.adicionarColumnaConsulta("NOMBRE");
        // With both conditions, only Cafe and Jugo remain, sorted by name; only NOMBRE is
        // selected, so it sits at index 0.
        consulta.adicionarCondicion("PRECIO", CondicionConsulta.MAYOR, new BigDecimal("3"));
        consulta.adicionarCondicion("ID_CATEGORIA", CondicionConsulta.DIFERENTE, 2);
        consulta.adicionarColumnaOrderBy("NOMBRE");
        List resultado = new ArrayList(bd.ejecutarConsulta(consulta));
        assertEquals(2, resultado.size());
        assertEquals("Cafe", ((Object[]) resultado.get(0))[0]);
        assertEquals("Jugo", ((Object[]) resultado.get(1))[0]);

        CondicionConsulta precio = new CondicionConsulta();
        // A price of at most 2.10 matches Agua and Leche, so existeRegistro is true for the same
        // condition.
        precio.adicionarCondicion("PRECIO", CondicionConsulta.MENOR_IGUAL, new BigDecimal("2.10"));
        assertEquals(Arrays.asList("Agua", "Leche"),
                nombres(bd.ejecutarConsultaBusquedaVO("INV_PRODUCTOS", VO, precio)));
        assertTrue(bd.existeRegistro("INV_PRODUCTOS", precio));

        CondicionConsulta ninguno = new CondicionConsulta();
        ninguno.adicionarCondicion("NOMBRE", CondicionConsulta.IGUAL, "Nada");
        assertFalse(bd.existeRegistro("INV_PRODUCTOS", ninguno));
    }

    @Test
    void registroUnicoYEliminacion() throws Exception {
        CondicionConsulta cafe = new CondicionConsulta();
        cafe.adicionarCondicion("NOMBRE", CondicionConsulta.IGUAL, "Cafe");
        // Exactly one row matches, and it is returned as a VO.
        ProductoVO vo = (ProductoVO) bd.ejecutarConsultaRegistroUnicoVO("INV_PRODUCTOS", VO, cafe);
        assertEquals(2, vo.getIdProducto());

        CondicionConsulta bebidas = new CondicionConsulta();
        bebidas.adicionarCondicion("ID_CATEGORIA", CondicionConsulta.IGUAL, 1);
        // Category 1 matches several products, which the unique lookup rejects.
        assertThrows(RegistroConsultadoNoUnicoExcepcion.class,
                () -> bd.ejecutarConsultaRegistroUnicoVO("INV_PRODUCTOS", VO, bebidas));

        // An empty condition is refused, so the table is never emptied without a filter; the
        // category 2 delete removes 2 rows, leaving 3.
        assertThrows(ParametroInvalidoException.class, () -> bd.eliminarRegistros("INV_PRODUCTOS", new CondicionConsulta()));
        CondicionConsulta lacteos = new CondicionConsulta();
        lacteos.adicionarCondicion("ID_CATEGORIA", CondicionConsulta.IGUAL, 2);
        assertEquals(2, bd.eliminarRegistros("INV_PRODUCTOS", lacteos));
        assertEquals(3, bd.obtenerNumeroRegistrosTabla("INV_PRODUCTOS"));
    }

    @Test
    void datosParaCombos() throws Exception {
        // Each combo row is [key, text]; with no filter, there is one row per category.
        List combo = new ArrayList(bd.ejecutarConsultaParaCombo("INV_CATEGORIAS", "ID_CATEGORIA", "NOMBRE"));
        assertArrayEquals(new Object[] {1, "Bebidas"}, (Object[]) combo.get(0));
        assertEquals(3, combo.size());
        assertEquals(1, bd.ejecutarConsultaParaCombo("INV_CATEGORIAS", "ID_CATEGORIA", "NOMBRE", "ID_CATEGORIA = 2").size());
        // Unlike ejecutarConsulta, a failing combo query gives an empty collection.
        assertTrue(bd.ejecutarConsultaParaCombo("SELECT X FROM NO_EXISTE").isEmpty());

        // Parents are the categories; each child row is [parent key, child key, child text], for
        // example [1, 1, Agua].
        DatosConsultaComboDependienteDTO dto = bd.ejecutarConsultaParaComboDependiente(
                "INV_CATEGORIAS", "ID_CATEGORIA", "NOMBRE", "INV_PRODUCTOS", "ID_PRODUCTO", "NOMBRE", "ID_CATEGORIA");
        assertEquals(3, dto.getDatosComboPadres().size());
        Object[] primerHijo = (Object[]) dto.getDatosComboHijos().iterator().next();
        assertArrayEquals(new Object[] {1, 1, "Agua"}, primerHijo);

        LlaveForanea categoria = new LlaveForanea();
        categoria.setNombreColumnaLocal("ID_CATEGORIA");
        LlaveForanea producto = new LlaveForanea();
        producto.setNombreColumnaLocal("ID_PRODUCTO");
        // There is one row per product, with one column per key in the list.
        Collection progresivo = bd.ejecutarConsultaParaCombosDeLlenadoProgresivo("INV_PRODUCTOS",
                new ArrayList(Arrays.asList(categoria, producto)));
        assertEquals(5, progresivo.size());
        assertEquals(2, ((Object[]) progresivo.iterator().next()).length);

        // Looks up the text of category 2 through the products' foreign column; a value containing
        // quotes matches nothing and gives ParametroRequeridoException.
        assertEquals("Lacteos", bd.obtenerValorDatoForaneo("ID_CATEGORIA", "ID_CATEGORIA", "INV_PRODUCTOS",
                "INV_CATEGORIAS", "2", "NOMBRE"));
        assertThrows(ParametroRequeridoException.class, () -> bd.obtenerValorDatoForaneo("ID_CATEGORIA", "ID_CATEGORIA",
                "INV_PRODUCTOS", "INV_CATEGORIAS", "2' OR '1'='1", "NOMBRE"));
    }

    @Test
    void agregadosYLlaves() throws Exception {
        // The maximum id is 5, and 4 within category 2; a filter that matches no rows gives 0.
        assertEquals(5, bd.obtenerValorMaximoCampo("INV_PRODUCTOS", "ID_PRODUCTO"));
        assertEquals(4, bd.obtenerValorMaximoCampo("INV_PRODUCTOS", "ID_PRODUCTO", "ID_CATEGORIA = 2"));
        assertEquals(0, bd.obtenerValorMaximoCampo("INV_PRODUCTOS", "ID_PRODUCTO", "ID_CATEGORIA = 3"));
        try (Connection con = ds.getConnection()) {
            // This static variant uses the caller's connection, and a null filter means the whole
            // table.
            assertEquals(3, ManejadorBDBase.obtenerValorMaximoCampo("INV_CATEGORIAS", "ID_CATEGORIA", null, con));
            // The next key is the current maximum plus one; for example, the 3 categories give 4.
            assertEquals(Integer.valueOf(4), UtilidadesEJB.obtenerSiguienteLlaveInteger("INV_CATEGORIAS", "ID_CATEGORIA", con));
            assertEquals(Long.valueOf(101), UtilidadesEJB.obtenerSiguienteLlaveLong("INV_PEDIDOS", "ID_PEDIDO", con));
        }
        assertEquals(Integer.valueOf(6), UtilidadesEJB.obtenerSiguienteLlaveInteger("INV_PRODUCTOS", "ID_PRODUCTO", ds));
        assertEquals(Long.valueOf(4), UtilidadesEJB.obtenerSiguienteLlaveLong("INV_CATEGORIAS", "ID_CATEGORIA", ds));
        // An unknown table is reported as EJBException.
        assertThrows(javax.ejb.EJBException.class, () -> UtilidadesEJB.obtenerSiguienteLlaveLong("NO_EXISTE", "ID", ds));

        // The latest FECHA_INGRESO among the products.
        Date maxima = bd.obtenerValorMaximoCampoFecha("INV_PRODUCTOS", "FECHA_INGRESO", null);
        assertEquals("2026-05-20", new java.text.SimpleDateFormat("yyyy-MM-dd").format(maxima));
        assertEquals(3, bd.obtenerNumeroRegistrosTabla("INV_PRODUCTOS", "ID_CATEGORIA = 1"));
    }

    @Test
    void guardasDeBorradoYDuplicado() throws Exception {
        CategoriaVO usada = new CategoriaVO();
        usada.setIdCategoria(1);
        // A referenced row yields a message naming the referencing table; a row with no references
        // yields null.
        String mensaje = bd.puedeBorrarRegistro("INV_CATEGORIAS", usada);
        assertTrue(mensaje.contains("INV_PRODUCTOS"), mensaje);
        CategoriaVO libre = new CategoriaVO();
        libre.setIdCategoria(3);
        assertNull(bd.puedeBorrarRegistro("INV_CATEGORIAS", libre));

        ProveedorProductoVO pedido = new ProveedorProductoVO();
        pedido.setIdProveedor(10);
        pedido.setIdProducto(1);
        // The composite key (proveedor 10, producto 1) is used by INV_PEDIDOS, and the same
        // proveedor with producto 2 is not.
        mensaje = bd.puedeBorrarRegistro("INV_PROVEEDORES_PRODUCTOS", pedido);
        assertTrue(mensaje.contains("INV_PEDIDOS"), mensaje);
        pedido.setIdProducto(2);
        assertNull(bd.puedeBorrarRegistro("INV_PROVEEDORES_PRODUCTOS", pedido));

        // llave compuesta con un valor de texto
        try (Connection con = ds.getConnection()) {
            // Both tables share a text key column, which LoteVO exports to INV_MOVIMIENTOS.
            con.createStatement().execute("CREATE TABLE INV_LOTES (CODIGO VARCHAR(10), ID_PRODUCTO INTEGER);"
                    + "CREATE TABLE INV_MOVIMIENTOS (CODIGO VARCHAR(10), ID_PRODUCTO INTEGER);"
                    + "INSERT INTO INV_LOTES VALUES ('L-1', 1); INSERT INTO INV_MOVIMIENTOS VALUES ('L-1', 1)");
        }
        mensaje = bd.puedeBorrarRegistro("INV_LOTES", new LoteVO());
        assertTrue(mensaje != null && mensaje.contains("INV_MOVIMIENTOS"), mensaje);

        ProductoVO existente = new ProductoVO();
        existente.setIdProducto(3);
        // With a VO, existeRegistro throws BDException when a row with its key already exists, and
        // returns normally for the unused id 99.
        assertThrows(BDException.class, () -> bd.existeRegistro("INV_PRODUCTOS", existente));
        ProductoVO nuevo = new ProductoVO();
        nuevo.setIdProducto(99);
        bd.existeRegistro("INV_PRODUCTOS", nuevo);

        // si la consulta de dependencias falla, el registro no se da por libre
        try (Connection con = ds.getConnection()) {
            // Once the tables it queries are gone, the guard throws instead of returning null.
            con.createStatement().execute("DROP TABLE INV_PEDIDOS; DROP TABLE INV_PRODUCTOS");
        }
        assertThrows(ParametroRequeridoException.class, () -> bd.puedeBorrarRegistro("INV_PROVEEDORES_PRODUCTOS", pedido));
        assertThrows(ParametroRequeridoException.class, () -> bd.puedeBorrarRegistro("INV_CATEGORIAS", libre));
    }

    /**
     * A minimal VO whose exported-key map takes a list of key columns to a list of referencing
     * tables; the getters for those columns supply the key values that the check compares.
     */
    public static class LoteVO extends org.renlevik.framework.base.BaseVO {
        public Object getLlavePrimaria() { return "L-1"; }
        public java.util.HashMap obtenerLlavesImportadas() { return null; }
        public java.util.HashMap obtenerLlavesExportadas() {
            java.util.HashMap llaves = new java.util.HashMap();
            llaves.put(new ArrayList(Arrays.asList("CODIGO", "ID_PRODUCTO")), new ArrayList(Arrays.asList("INV_MOVIMIENTOS")));
            return llaves;
        }
        public ArrayList obtenerReglasValidacionDatos() { return null; }
        public void setReglasValidacionDatos(ArrayList reglas) { }
        public String getCodigo() { return "L-1"; }
        public Integer getIdProducto() { return 1; }
    }
}

/*
 * Tests the framework's base DAO, session bean and entity bean against an in-memory test database
 * bound in a test JNDI context as java:comp/env/jdbc/inventarioEJB. One database, created and
 * seeded once in enlazar, is shared by every test, so enlazar must run before any bean looks up
 * its data source. Each subclass below only supplies the data source name, so the behavior checked
 * is the base class code. Presentation servlets are driven through dynamic proxies of
 * BaseInterfaceSession that forward each call to a local session instance.
 */
package org.renlevik.framework.base;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import javax.ejb.EJBContext;
import javax.ejb.EJBException;
import javax.ejb.EntityContext;
import javax.ejb.SessionContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.sql.DataSource;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.renlevik.framework.base.presentacion.ActualizaServlet;
import org.renlevik.framework.base.presentacion.NavegaServlet;
import org.renlevik.framework.excepciones.BaseEJBException;
import org.renlevik.framework.excepciones.ParametroRequeridoException;
import org.renlevik.framework.pruebas.BaseDatosPruebas;
import org.renlevik.framework.pruebas.CategoriaVO;
import org.renlevik.framework.pruebas.ContextoJNDIPruebas;
import org.renlevik.framework.pruebas.ProductoVO;
import org.renlevik.framework.utilidades.UtilidadesEJB;
import org.renlevik.framework.validacion.ReglaValidacionSimple;

class BaseEJBYDAOTest {

    /**
     * Set once in enlazar and shared by every test in the class.
     */
    private static DataSource ds;

    /** DAO de una aplicacion. */
    static class ProductosDAO extends BaseDAO {
        /**
         * Only the name is passed; the test below shows that an unbound name already throws
         * ParametroRequeridoException here, at construction.
         */
        ProductosDAO(String nombreDataSource) {
            super(nombreDataSource);
        }
    }

    /** Session bean de una aplicacion. */
    static class ProductosSession extends BaseSession {
        /**
         * Sets the inherited field directly; a null name only shows up when a method is called, as
         * an EJBException.
         */
        ProductosSession(String nombreDataSource) {
            this.nombreDataSource = nombreDataSource;
        }
        /**
         * Lifecycle callbacks are empty because the tests create the bean themselves, with no
         * container.
         */
        public void ejbActivate() { }
        public void ejbPassivate() { }
        public void ejbRemove() { }
        public void setSessionContext(SessionContext contexto) { sessionContext = contexto; }
    }

    /** Entity bean de una aplicacion. */
    static class ProductoEntity extends BaseEntity {
        /**
         * An unbound name fails only when obtenerDataSource is called, with an EJBException.
         */
        ProductoEntity(String nombreDataSource) {
            this.nombreDataSource = nombreDataSource;
        }
        public void ejbActivate() { }
        public void ejbLoad() { }
        public void ejbPassivate() { }
        public void ejbRemove() { }
        public void ejbStore() { }
        public void setEntityContext(EntityContext contexto) { }
        public void unsetEntityContext() { }
    }

    @BeforeAll
    static void enlazar() throws Exception {
        // Seeds two INV_PRODUCTOS rules with precio inserted before nombre, so the later check
        // that nombre comes first shows the rules are not returned in insertion order.
        ds = BaseDatosPruebas.crear("ejb");
        try (Connection con = ds.getConnection(); Statement st = con.createStatement()) {
            st.execute("INSERT INTO BAS_TABLAS_SISTEMA_REGLAS_VALIDACION_VO VALUES "
                    + "('INV_PRODUCTOS', 2, 'precio', NULL, NULL, 2), ('INV_PRODUCTOS', 1, 'nombre', NULL, NULL, 1), "
                    + "('INV_CATEGORIAS', 1, 'nombre', NULL, NULL, 1)");
        }
        // Every bean here uses the name inventarioEJB; noEnlazado is never bound, which is what
        // the failure checks rely on.
        ContextoJNDIPruebas.enlazar("java:comp/env/jdbc/inventarioEJB", ds);
    }

    @Test
    void daoObtieneConexionPorNombre() throws Exception {
        ProductosDAO dao = new ProductosDAO("inventarioEJB");
        // The caller owns the connection, and try-with-resources closes it.
        try (Connection con = dao.obtenerConexion()) {
            assertTrue(con.isValid(1));
        }
        assertEquals(5, dao.obtenerNumeroRegistrosTabla("INV_PRODUCTOS"));
        assertThrows(ParametroRequeridoException.class, () -> new ProductosDAO("noEnlazado"));
    }

    @Test
    void sessionPaginaYPuedeBorrar() throws Exception {
        ProductosSession session = new ProductosSession("inventarioEJB");
        // Page size 2, starting at record 1, ordered by NOMBRE; the list holds the page's VOs
        // followed by Boolean.TRUE because more rows remain after the page.
        List pagina = new ArrayList(session.obtenerGrupoDeRegistrosDeTabla("INV_PRODUCTOS",
                ProductoVO.class.getName(), 2, 1, "NOMBRE"));
        assertEquals("Agua", ((ProductoVO) pagina.get(0)).getNombre());
        // The category text is filled in from the foreign table, not just the id.
        assertEquals("Bebidas", ((ProductoVO) pagina.get(0)).getIdCategoriaNombre());
        assertEquals(Boolean.TRUE, pagina.get(2));

        CategoriaVO categoria = new CategoriaVO();
        categoria.setIdCategoria(2);
        // Category 2 is still referenced by products, so the message names INV_PRODUCTOS.
        assertTrue(session.puedeBorrarRegistro("INV_CATEGORIAS", categoria).contains("INV_PRODUCTOS"));
        // An empty table name fails inside the session, which wraps the cause in BaseEJBException
        // so it can be read back through getExcepcion.
        BaseEJBException e = assertThrows(BaseEJBException.class, () -> session.puedeBorrarRegistro("", categoria));
        assertNotNull(e.getExcepcion());
        assertThrows(EJBException.class, () -> new ProductosSession(null).puedeBorrarRegistro("INV_CATEGORIAS", categoria));

        // los usuarios se borran aunque tengan relaciones; el nombre de la tabla llega del request
        BaseInterfaceSession remoto = (BaseInterfaceSession) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {BaseInterfaceSession.class}, (proxy, metodo, args) -> session.puedeBorrarRegistro("INV_CATEGORIAS", categoria));
        // The abstract actions get empty bodies; iniciar puts the proxy in sesionBaseBean, so
        // verificarBorrado asks the proxy.
        var servlet = new ActualizaServlet() {
            public void iniciar() { sesionBaseBean = remoto; }
            public void actualizarRegistro(HttpServletRequest request, HttpServletResponse response) { }
            public void crearRegistro(HttpServletRequest request, HttpServletResponse response) { }
            public void borrarRegistro(HttpServletRequest request, HttpServletResponse response) { }
            boolean borraUsuario(String tabla) throws Exception { return verificarBorrado(null, null, tabla, categoria); }
        };
        servlet.iniciar();
        // The name is built at run time, so it is a separate String instance; deletion is still
        // allowed even though the proxy reports a dependent table.
        assertTrue(servlet.borraUsuario(new StringBuilder("SEG_").append("USUARIOS").toString()));
    }

    @Test
    void sessionCombosForaneosYReglas() {
        ProductosSession session = new ProductosSession("inventarioEJB");
        // Maps each imported-key attribute to its combo rows; idCategoria gets one row per seeded
        // category.
        HashMap combos = session.obtenerNombresForaneos(new ProductoVO());
        assertEquals(3, ((Collection) combos.get("idCategoria")).size());

        // el servlet de la aplicacion arma el combo de la llave foranea con el valor del VO
        BaseInterfaceSession remoto = (BaseInterfaceSession) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {BaseInterfaceSession.class}, (proxy, metodo, args) -> session.obtenerNombresForaneos((BaseVO) args[0]));
        var servlet = new NavegaServlet() {
            public void iniciar() { sesionBaseBean = remoto; }
            String comboCategoria(BaseVO vo) { return obtenerCombo("idCategoria", vo, true, false); }
        };
        servlet.iniciar();
        ProductoVO leche = new ProductoVO();
        leche.setIdCategoria(2);
        // The option whose value matches the VO's idCategoria is marked SELECTED; a fresh VO has
        // no category, so no option is.
        assertTrue(servlet.comboCategoria(leche).contains("<OPTION VALUE=\"2\" SELECTED>Lacteos</OPTION>"));
        assertFalse(servlet.comboCategoria(new ProductoVO()).contains("SELECTED"));

        ProductoVO vo = new ProductoVO();
        // Reads the two seeded rules for INV_PRODUCTOS.
        ArrayList reglas = session.leerReglasBaseDatos("INV_PRODUCTOS", vo);
        assertEquals(2, reglas.size());
        ReglaValidacionSimple primera = (ReglaValidacionSimple) reglas.get(0);
        assertEquals("nombre", primera.getNombreCampo());
        assertEquals(1, primera.getIdRegla());
        // The same list object is also stored on the VO that was passed in.
        assertSame(reglas, vo.obtenerReglasValidacionDatos());
    }

    @Test
    void entityObtieneDataSource() {
        // The data source's text includes the in-memory database name given in enlazar.
        assertTrue(new ProductoEntity("inventarioEJB").obtenerDataSource().toString().contains("mem:ejb"));
        assertThrows(EJBException.class, () -> new ProductoEntity("noEnlazado").obtenerDataSource());
    }

    @Test
    void loginSinDominio() {
        // The proxy answers every EJBContext method with a principal whose name has a domain
        // prefix; only the part after the slash is kept as the login.
        EJBContext contexto = (EJBContext) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {EJBContext.class}, (proxy, metodo, args) -> (java.security.Principal) () -> "DOMINIO/jperez");
        assertEquals("jperez", UtilidadesEJB.obtenerLoginUsuario(contexto));
    }
}

/*
 * Tests ServiceLocator lookups through the shared ContextoJNDIPruebas naming tree. Each test binds
 * dynamic proxies or real objects under the JNDI names the locator should try. It checks that the
 * same instance comes back and that an unbound name raises ServiceLocatorException. The last test
 * turns an EJBObject into a string id and back through a serializable Handle. The tree is static,
 * so bindings made here stay visible to later tests in the same JVM.
 */
package org.renlevik.framework.servicelocator;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.jms.Queue;
import javax.jms.QueueConnectionFactory;
import javax.mail.Session;
import javax.sql.DataSource;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.command.ActiveMQQueue;
import org.junit.jupiter.api.Test;
import org.renlevik.framework.excepciones.ServiceLocatorException;
import org.renlevik.framework.pruebas.ContextoJNDIPruebas;

class ServiceLocatorTest {

    /** Home remoto de un bean de la aplicacion. */
    public interface ProductosHome extends EJBHome { }

    /** Handle serializable: guarda el id con el que se vuelve a encontrar el objeto. */
    static class HandlePrueba implements Handle {
        /**
         * Static registry the handle reads when asked for its object, so only the id has to
         * survive the string round trip.
         */
        static final Map<String, EJBObject> OBJETOS = new HashMap<>();
        private final String id;
        HandlePrueba(String id) { this.id = id; }
        public EJBObject getEJBObject() { return OBJETOS.get(id); }
    }

    /**
     * The proxy's toString returns the simple type name and every other method returns retorno.
     * For EJBObject this makes getHandle return the HandlePrueba.
     */
    private static <T> T proxy(Class<T> tipo, Object retorno) {
        return tipo.cast(Proxy.newProxyInstance(ServiceLocatorTest.class.getClassLoader(), new Class[] {tipo},
                (p, metodo, args) -> metodo.getName().equals("toString") ? tipo.getSimpleName() : retorno));
    }

    @Test
    void buscaEnCadaFormaDeNombre() throws Exception {
        ServiceLocator locator = ServiceLocator.obtenerInstancia();
        DataSource ds = proxy(DataSource.class, null);
        ContextoJNDIPruebas.enlazar("java:comp/env/jdbc/localizador", ds);
        // The same data source is bound under three name forms: java:comp/env/jdbc/, a bare jdbc/
        // and the plain name. The locator must find it by the short name in each case.
        ContextoJNDIPruebas.enlazar("jdbc/soloJdbc", ds);
        ContextoJNDIPruebas.enlazar("nombreDirecto", ds);
        assertSame(ds, locator.obtenerDataSource("localizador"));
        assertSame(ds, locator.obtenerDataSource("soloJdbc"));
        assertSame(ds, locator.obtenerDataSource("nombreDirecto"));
        // obtenerInstancia returns one shared instance and obtenerNuevaInstancia returns a
        // different one. The Properties overload still resolves names through the same JNDI setup.
        assertSame(locator, ServiceLocator.obtenerInstancia());
        assertNotSame(locator, ServiceLocator.obtenerNuevaInstancia());
        assertNotNull(ServiceLocator.obtenerInstancia(new Properties()).obtenerDataSource("localizador"));
        assertThrows(ServiceLocatorException.class, () -> locator.obtenerDataSource("noEnlazado"));

        ProductosHome home = proxy(ProductosHome.class, null);
        ContextoJNDIPruebas.enlazar("java:comp/env/ejb/ProductosRemoto", home);
        assertSame(home, locator.obtenerHome("ProductosRemoto", ProductosHome.class));
        // An object under ejb/ that is not a home must be rejected when a ProductosHome is
        // requested, and so must an unbound name.
        ContextoJNDIPruebas.enlazar("ejb/OtroRemoto", ds);
        assertThrows(ServiceLocatorException.class, () -> locator.obtenerHome("OtroRemoto", ProductosHome.class));
        assertThrows(ServiceLocatorException.class, () -> locator.obtenerHome("noEnlazado", ProductosHome.class));

        EJBLocalHome local = proxy(EJBLocalHome.class, null);
        // Local homes are found both under java:comp/env/ejb/local/ and under a bare ejb/.
        ContextoJNDIPruebas.enlazar("java:comp/env/ejb/local/ProductosLocal", local);
        ContextoJNDIPruebas.enlazar("ejb/ProductosLocal2", local);
        assertSame(local, locator.obtenerHomeLocal("ProductosLocal"));
        assertSame(local, locator.obtenerHomeLocal("ProductosLocal2"));
        assertThrows(ServiceLocatorException.class, () -> locator.obtenerHomeLocal("noEnlazado"));
    }

    @Test
    void buscaCorreoYJMS() throws Exception {
        ServiceLocator locator = ServiceLocator.obtenerInstancia();
        Session correo = Session.getInstance(new Properties());
        ContextoJNDIPruebas.enlazar("java:comp/env/mail/localizador", correo);
        assertSame(correo, locator.obtenerConexionMail("localizador"));
        assertThrows(ServiceLocatorException.class, () -> locator.obtenerConexionMail("noEnlazado"));

        // No connection is ever made, so no broker is needed; the lookup is verified by the
        // factory's broker URL.
        QueueConnectionFactory fabrica = new ActiveMQConnectionFactory("vm://nousado?create=false");
        Queue cola = new ActiveMQQueue("pedidos");
        ContextoJNDIPruebas.enlazar("java:comp/env/jms/fabricaLocalizador", fabrica);
        ContextoJNDIPruebas.enlazar("jms/queue/colaLocalizador", cola);
        assertEquals("vm://nousado?create=false",
                ((ActiveMQConnectionFactory) locator.obtenerFabricaJMS("fabricaLocalizador")).getBrokerURL());
        assertEquals(cola, locator.obtenerColaJMS("colaLocalizador"));
        assertThrows(ServiceLocatorException.class, () -> locator.obtenerFabricaJMS("noEnlazado"));
        assertThrows(ServiceLocatorException.class, () -> locator.obtenerColaJMS("noEnlazado"));
    }

    @Test
    void idDeUnHandleYDeVuelta() throws Exception {
        ServiceLocator locator = ServiceLocator.obtenerInstancia();
        // Every non-toString method of this proxy returns a HandlePrueba holding carrito-7, so
        // obtenerId works from that handle.
        EJBObject servicio = proxy(EJBObject.class, new HandlePrueba("carrito-7"));
        HandlePrueba.OBJETOS.put("carrito-7", servicio);
        String id = locator.obtenerId(servicio);
        // The id must lead back, through the handle and OBJETOS, to the very same proxy. A string
        // that does not encode a handle must fail.
        assertSame(servicio, locator.obtenerServicio(id));
        assertThrows(ServiceLocatorException.class, () -> locator.obtenerServicio("no es un handle"));
    }
}

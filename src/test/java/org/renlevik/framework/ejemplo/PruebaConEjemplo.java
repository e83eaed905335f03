package org.renlevik.framework.ejemplo;

import org.apache.catalina.startup.Tomcat;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

/** Arranca el ejemplo una vez por clase de prueba, en un puerto libre de 127.0.0.1. */
abstract class PruebaConEjemplo {

    private static Tomcat tomcat;
    protected static String base;

    @BeforeAll
    static void iniciarEjemplo() throws Exception {
        tomcat = EjemploWeb.iniciar(0);
        base = "http://127.0.0.1:" + tomcat.getConnector().getLocalPort();
    }

    @AfterAll
    static void detenerEjemplo() throws Exception {
        tomcat.stop();
        tomcat.destroy();
    }
}

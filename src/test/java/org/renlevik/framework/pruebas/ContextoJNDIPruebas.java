package org.renlevik.framework.pruebas;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

import org.apache.naming.NamingContext;

/**
 * JNDI de las pruebas, fuera de un contenedor: un NamingContext de Tomcat compartido. El pom
 * lo pone como java.naming.factory.initial de las pruebas.
 */
public class ContextoJNDIPruebas implements InitialContextFactory {

    private static final NamingContext RAIZ = new NamingContext(new Hashtable<String, Object>(), "pruebas");

    public Context getInitialContext(Hashtable<?, ?> entorno) {
        return RAIZ;
    }

    /** Enlaza el objeto bajo el nombre, creando los contextos intermedios. */
    public static synchronized void enlazar(String nombre, Object objeto) throws NamingException {
        String[] partes = nombre.split("/");
        Context actual = RAIZ;
        for (int i = 0; i < partes.length - 1; i++) {
            try {
                actual = (Context) actual.lookup(partes[i]);
            } catch (NameNotFoundException e) {
                actual = actual.createSubcontext(partes[i]);
            }
        }
        actual.rebind(partes[partes.length - 1], objeto);
    }
}

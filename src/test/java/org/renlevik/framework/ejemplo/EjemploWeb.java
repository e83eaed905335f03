package org.renlevik.framework.ejemplo;

import java.io.File;
import java.nio.file.Files;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.descriptor.web.ContextResource;
import org.apache.tomcat.util.scan.StandardJarScanner;
import org.renlevik.framework.configuracion.ConstantesConfiguracion;

/**
 * La aplicacion web de ejemplo del framework, en un Tomcat embebido con JNDI y una base H2 en
 * memoria. Escucha en 127.0.0.1, en el puerto de la propiedad ejemplo.puerto (8080 si no se da).
 */
public class EjemploWeb {

    public static Tomcat iniciar(int puerto) throws Exception {
        Tomcat tomcat = new Tomcat();
        tomcat.setBaseDir(Files.createTempDirectory("ejemplo-tomcat").toString());
        tomcat.setPort(puerto);
        tomcat.getConnector().setProperty("address", "127.0.0.1");
        tomcat.enableNaming();
        // la aplicacion ve las clases de quien la arranca (mvn exec:java o las pruebas)
        tomcat.getServer().setParentClassLoader(EjemploWeb.class.getClassLoader());
        Context contexto = tomcat.addWebapp("", new File(System.getProperty("ejemplo.webapp", "src/test/webapp")).getAbsolutePath());
        // el TLD del framework esta en META-INF de sus clases, que pueden no estar en un jar
        ((StandardJarScanner) contexto.getJarScanner()).setScanAllDirectories(true);
        for (String nombre : new String[] {"inventario", ConstantesConfiguracion.DATASOURCE_CONFIGURACION_FRAMEWORK}) {
            ContextResource recurso = new ContextResource();
            recurso.setName("jdbc/" + nombre);
            recurso.setType("org.h2.jdbcx.JdbcDataSource");
            recurso.setProperty("factory", "org.h2.jdbcx.JdbcDataSourceFactory");
            recurso.setProperty("url", "jdbc:h2:mem:inventario;DB_CLOSE_DELAY=-1");
            recurso.setProperty("user", "sa");
            recurso.setProperty("password", "");
            recurso.setProperty("description", nombre);
            recurso.setProperty("loginTimeout", "0");
            contexto.getNamingResources().addResource(recurso);
        }
        tomcat.start();
        return tomcat;
    }

    public static void main(String[] args) throws Exception {
        Tomcat tomcat = iniciar(Integer.getInteger("ejemplo.puerto", 8080));
        System.out.println("Ejemplo en http://127.0.0.1:" + tomcat.getConnector().getLocalPort()
                + "/inventario/servlet/Productos?nombreTabla=INV_PRODUCTOS");
        tomcat.getServer().await();
    }
}

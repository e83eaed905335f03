/*
 * When the web application starts, this listener builds the example database and then publishes
 * which VO class serves each table. It runs both SQL scripts against the "inventario" data source,
 * then inserts three validation-rule rows for INV_PRODUCTOS. Finally it stores a map from table
 * name to VO class name in the servlet context under "__VARIABLES_DE_ENTORNO__". Any failure while
 * building the database aborts startup with an IllegalStateException, and shutdown does nothing.
 */
package org.renlevik.framework.ejemplo;

import java.sql.Connection;
import java.sql.Statement;
import java.util.HashMap;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.renlevik.framework.pruebas.ProductoVO;
import org.renlevik.framework.servicelocator.ServiceLocator;

/**
 * Crea el esquema y los datos del ejemplo y publica la tabla de VOs en el ambito de aplicacion.
 */
public class InicioEjemplo implements ServletContextListener {

    public void contextInitialized(ServletContextEvent evento) {
        try (Connection con = ServiceLocator.obtenerInstancia().obtenerDataSource("inventario").getConnection();
                Statement st = con.createStatement()) {
            st.execute("RUNSCRIPT FROM 'classpath:/inventario.sql'");
            // The insert that follows needs the rules table that this script creates, so this
            // script must run first.
            st.execute("RUNSCRIPT FROM 'classpath:/sql/BAS_TABLAS_SISTEMA_REGLAS_VALIDACION_VO.sql'");
            // Inserts three rule rows for INV_PRODUCTOS: two on nombre, the second of which
            // carries '30', and one on precio.
            st.execute("INSERT INTO BAS_TABLAS_SISTEMA_REGLAS_VALIDACION_VO VALUES ('INV_PRODUCTOS', 1, 'nombre', NULL, NULL, 1),"
                    + " ('INV_PRODUCTOS', 2, 'precio', NULL, NULL, 2), ('INV_PRODUCTOS', 8, 'nombre', '30', NULL, 3)");
        } catch (Exception e) {
            throw new IllegalStateException("No se pudo crear la base del ejemplo", e);
        }
        // Each value is the class name as a String, not the Class object.
        HashMap vos = new HashMap();
        vos.put("INV_PRODUCTOS", ProductoVO.class.getName());
        evento.getServletContext().setAttribute("__VARIABLES_DE_ENTORNO__", vos);
    }

    public void contextDestroyed(ServletContextEvent evento) {
    }
}

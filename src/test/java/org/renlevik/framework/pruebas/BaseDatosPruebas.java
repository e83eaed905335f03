package org.renlevik.framework.pruebas;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.Statement;

import javax.sql.DataSource;

import org.h2.jdbcx.JdbcDataSource;

/**
 * Bases H2 en memoria con el esquema de inventario de las pruebas y la tabla de reglas del
 * framework (tomada del archivo que se entrega en el jar).
 */
public class BaseDatosPruebas {

    public static DataSource crear(String nombre) throws Exception {
        JdbcDataSource ds = new JdbcDataSource();
        ds.setURL("jdbc:h2:mem:" + nombre + ";DB_CLOSE_DELAY=-1");
        try (Connection con = ds.getConnection(); Statement st = con.createStatement()) {
            st.execute("DROP ALL OBJECTS");
            st.execute(leer("/inventario.sql"));
            st.execute(leer("/sql/BAS_TABLAS_SISTEMA_REGLAS_VALIDACION_VO.sql"));
        }
        return ds;
    }

    private static String leer(String recurso) throws Exception {
        try (InputStream in = BaseDatosPruebas.class.getResourceAsStream(recurso)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}

/*
 * This class writes products and product-supplier links to the "inventario" data source. Every
 * public method passes one SQL text and its arguments to ejecutar, which binds them, runs the
 * update and closes the connection and statement before returning. A SQLException is rethrown as a
 * BDException that carries the original message and the original exception. Each call uses its own
 * connection, and the code here opens no transaction spanning several calls.
 */
package org.renlevik.framework.ejemplo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.renlevik.framework.base.BaseDAO;
import org.renlevik.framework.excepciones.BDException;
import org.renlevik.framework.pruebas.ProductoVO;

/** Escrituras que hace la aplicacion misma: productos y su relacion con proveedores. */
public class InventarioDAO extends BaseDAO {

    public InventarioDAO() {
        super("inventario");
    }

    /**
     * Returns the affected row count, which the public methods discard. For example, eliminar with
     * an id that does not exist updates 0 rows and raises no error.
     */
    private int ejecutar(String sql, Object... valores) throws BDException {
        try (Connection con = obtenerConexion(); PreparedStatement ps = con.prepareStatement(sql)) {
            // JDBC parameters are 1-based, so valores[0] fills the first ?. The arguments must
            // therefore follow the order of the placeholders.
            for (int i = 0; i < valores.length; i++) {
                ps.setObject(i + 1, valores[i]);
            }
            return ps.executeUpdate();
        } catch (SQLException e) {
            BDException error = new BDException(e.getMessage());
            error.setExcepcion(e);
            throw error;
        }
    }

    public void insertar(ProductoVO p) throws BDException {
        ejecutar("INSERT INTO INV_PRODUCTOS (ID_PRODUCTO, NOMBRE, PRECIO, ID_CATEGORIA) VALUES (?, ?, ?, ?)",
                p.getIdProducto(), p.getNombre(), p.getPrecio(), p.getIdCategoria());
    }

    public void actualizar(ProductoVO p) throws BDException {
        // The id comes last because it fills the WHERE placeholder, after the three SET values.
        ejecutar("UPDATE INV_PRODUCTOS SET NOMBRE = ?, PRECIO = ?, ID_CATEGORIA = ? WHERE ID_PRODUCTO = ?",
                p.getNombre(), p.getPrecio(), p.getIdCategoria(), p.getIdProducto());
    }

    public void eliminar(Integer idProducto) throws BDException {
        ejecutar("DELETE FROM INV_PRODUCTOS WHERE ID_PRODUCTO = ?", idProducto);
    }

    public void relacionar(Integer idProveedor, Integer idProducto) throws BDException {
        ejecutar("INSERT INTO INV_PROVEEDORES_PRODUCTOS (ID_PROVEEDOR, ID_PRODUCTO) VALUES (?, ?)", idProveedor, idProducto);
    }

    public void desRelacionar(Integer idProveedor, Integer idProducto) throws BDException {
        // Removes only the link for this exact supplier and product pair.
        ejecutar("DELETE FROM INV_PROVEEDORES_PRODUCTOS WHERE ID_PROVEEDOR = ? AND ID_PRODUCTO = ?", idProveedor, idProducto);
    }
}

/*
 * Value object for a row of the INV_PROVEEDORES_PRODUCTOS join table. Its key is the text
 * idProveedor-idProducto: 4 and 15 give "4-15", and a null part prints as "null". It exports a
 * composite key to INV_PEDIDOS and has no imported keys or validation rules.
 */
package org.renlevik.framework.pruebas;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.renlevik.framework.base.BaseVO;

/** VO de INV_PROVEEDORES_PRODUCTOS: su llave compuesta se exporta a INV_PEDIDOS. */
public class ProveedorProductoVO extends BaseVO {
    private Integer idProveedor;
    private Integer idProducto;

    public Object getLlavePrimaria() { return idProveedor + "-" + idProducto; }
    public HashMap obtenerLlavesImportadas() { return null; }

    public HashMap obtenerLlavesExportadas() {
        HashMap llaves = new HashMap();
        // The map key is a list of both column names, which marks a multi-column key, unlike the
        // single column-name strings the other VOs use.
        llaves.put(new ArrayList(Arrays.asList("ID_PROVEEDOR", "ID_PRODUCTO")), new ArrayList(Arrays.asList("INV_PEDIDOS")));
        return llaves;
    }

    public ArrayList obtenerReglasValidacionDatos() { return null; }
    public void setReglasValidacionDatos(ArrayList reglas) { }

    public Integer getIdProveedor() { return idProveedor; }
    public void setIdProveedor(Integer idProveedor) { this.idProveedor = idProveedor; }
    public Integer getIdProducto() { return idProducto; }
    public void setIdProducto(Integer idProducto) { this.idProducto = idProducto; }
}

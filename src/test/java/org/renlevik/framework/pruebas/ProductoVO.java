/*
 * Value object for INV_PRODUCTOS, holding the product columns plus idCategoriaNombre. Its primary
 * key is wrapped in ProductoPK. It imports ID_CATEGORIA from INV_CATEGORIAS, described by that
 * table's NOMBRE column, and exports ID_PRODUCTO to INV_PROVEEDORES_PRODUCTOS. The validation
 * rules sit in a transient list, so serialization leaves them out.
 */
package org.renlevik.framework.pruebas;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

import org.renlevik.framework.base.BaseVO;
import org.renlevik.framework.dao.bd.DescriptorLlaveForanea;

/** VO de INV_PRODUCTOS, como lo escribe una aplicacion; lo usan las pruebas y el ejemplo web. */
public class ProductoVO extends BaseVO {
    private Integer idProducto;
    private String nombre;
    private Double precio;
    private Date fechaIngreso;
    private Integer idCategoria;
    private String idCategoriaNombre;
    private transient ArrayList reglas;

    /**
     * The key wrapper prints only the id: 15 gives "15", and a null id goes through
     * String.valueOf(Object) and gives "null".
     */
    public static class ProductoPK {
        public Integer idProducto;

        public String toString() {
            return String.valueOf(idProducto);
        }
    }

    public Object getLlavePrimaria() {
        // A fresh wrapper is built on each call from the current idProducto.
        ProductoPK pk = new ProductoPK();
        pk.idProducto = idProducto;
        return pk;
    }

    public HashMap obtenerLlavesImportadas() {
        HashMap llaves = new HashMap();
        llaves.put("ID_CATEGORIA", new DescriptorLlaveForanea("INV_CATEGORIAS", "NOMBRE"));
        return llaves;
    }

    public HashMap obtenerLlavesExportadas() {
        HashMap llaves = new HashMap();
        llaves.put("ID_PRODUCTO", new ArrayList(Arrays.asList("INV_PROVEEDORES_PRODUCTOS")));
        return llaves;
    }
    public ArrayList obtenerReglasValidacionDatos() { return reglas; }
    public void setReglasValidacionDatos(ArrayList reglas) { this.reglas = reglas; }

    public Integer getIdProducto() { return idProducto; }
    public void setIdProducto(Integer idProducto) { this.idProducto = idProducto; }
    public String getNombre() { return nombre; }
    public void setNombre(String nombre) { this.nombre = nombre; }
    public Double getPrecio() { return precio; }
    public void setPrecio(Double precio) { this.precio = precio; }
    public Date getFechaIngreso() { return fechaIngreso; }
    public void setFechaIngreso(Date fechaIngreso) { this.fechaIngreso = fechaIngreso; }
    public Integer getIdCategoria() { return idCategoria; }
    public void setIdCategoria(Integer idCategoria) { this.idCategoria = idCategoria; }
    public String getIdCategoriaNombre() { return idCategoriaNombre; }
    public void setIdCategoriaNombre(String idCategoriaNombre) { this.idCategoriaNombre = idCategoriaNombre; }
}

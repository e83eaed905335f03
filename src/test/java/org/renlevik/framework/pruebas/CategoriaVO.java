/*
 * Value object for INV_CATEGORIAS used by the tests. Its primary key is the bare idCategoria and
 * it imports no keys. It declares ID_CATEGORIA as exported to INV_PRODUCTOS, and it has no
 * validation rules, ignoring any that are set on it.
 */
package org.renlevik.framework.pruebas;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.renlevik.framework.base.BaseVO;

/** VO de INV_CATEGORIAS: su llave se exporta a INV_PRODUCTOS. */
public class CategoriaVO extends BaseVO {
    private Integer idCategoria;
    private String nombre;

    public Object getLlavePrimaria() { return idCategoria; }
    public HashMap obtenerLlavesImportadas() { return null; }

    public HashMap obtenerLlavesExportadas() {
        HashMap llaves = new HashMap();
        llaves.put("ID_CATEGORIA", new ArrayList(Arrays.asList("INV_PRODUCTOS")));
        return llaves;
    }

    public ArrayList obtenerReglasValidacionDatos() { return null; }
    public void setReglasValidacionDatos(ArrayList reglas) { }

    public Integer getIdCategoria() { return idCategoria; }
    public void setIdCategoria(Integer idCategoria) { this.idCategoria = idCategoria; }
    public String getNombre() { return nombre; }
    public void setNombre(String nombre) { this.nombre = nombre; }
}

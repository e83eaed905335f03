/*
 * Master-table page settings: column titles and database column names arrive as two
 * comma-separated texts and are split into two parallel lists on demand. Calling
 * setEstablecerValor(true) does the split once and marks the result cached; it is parsed again
 * only after setCacheValida(false) or a change of dispatcher name clears the flag. It also holds
 * flags for the detail, new, navigation and delete options and the names of the detail, body and
 * new pages.
 */
package org.renlevik.framework.base.presentacion;

import java.util.ArrayList;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import org.renlevik.framework.excepciones.ParametroInvalidoException;
import org.renlevik.framework.utilidades.UtilidadesLog;

public class AdminTablaMaestro extends AdministradorPagina {
    private ArrayList titulosColumnas;
    private ArrayList nombresColumnasBD;
    private ArrayList tipoDato;    
    private String columnaPorDefecto;
    private String llavePrimaria;

    private String textoNombreColumnas;
    private String textoTitulos;
    private String textoTipoDatos;
    private boolean cacheValida=false;

    private boolean detalle;
    private boolean nuevo;
    private boolean navegable;
    private boolean delete;
    private String nombrePaginaDetalle;
    private String nombrePaginaCuerpo;
    private String nombrePaginaNuevo;    

    /**
     * Both texts must be set before calling this with true, since StringTokenizer fails on a null
     * string. Example: titles "Nombre,Edad" and columns "NOMBRE,EDAD" give titles [Nombre, Edad]
     * and columns [NOMBRE, EDAD].
     */
    public void setEstablecerValor(boolean estableceValor) {
        if (!cacheValida) {
            if (estableceValor) {
                StringTokenizer keys=new StringTokenizer(textoTitulos,",");
                StringTokenizer values=new StringTokenizer(textoNombreColumnas,",");

                // Capacity is the column count plus one; both lists start with the same size.
                int tamano=(values.countTokens()+1);
                titulosColumnas=new ArrayList(tamano);
                nombresColumnasBD=new ArrayList(tamano);

                try {
                    // The loop is driven by the column names, so extra titles are ignored
                    // silently, while fewer titles than columns makes keys.nextToken fail.
                    while (values.hasMoreTokens()) {
                        titulosColumnas.add(keys.nextToken());
                        nombresColumnasBD.add(values.nextToken());
                    }
                    // The flag is set only after every pair is added; after a failure it stays
                    // false and the lists keep the pairs added before the error.
                    cacheValida=true;
                } catch (NoSuchElementException e) {
                    UtilidadesLog.hacerLog("No coinciden el numero de columnas", e, null);
                    // Thrown from a method with no throws clause, so ParametroInvalidoException is
                    // unchecked and reaches the caller of the setter.
                    throw new ParametroInvalidoException("No coinciden el numero de titulos y de columnas");
                }
            }
        }
    }

    public ArrayList getTitulosColumnas() {
        return titulosColumnas;
    }
    public ArrayList getNombresColumnasBD() {
        return nombresColumnasBD;
    }
    public ArrayList getTipoDato() {
        return tipoDato;
    }

    public void setColumnaPorDefecto(String columnaPorDefecto) {
        this.columnaPorDefecto = columnaPorDefecto;
    }
    public String getColumnaPorDefecto() {
        return columnaPorDefecto;
    }
    public void setLlavePrimaria(String columnasLlavePrimaria) {
        this.llavePrimaria = columnasLlavePrimaria;
    }
    public String getLlavePrimaria() {
        return llavePrimaria;
    }
    public void setTextoNombreColumnas(String textoNombreColumnas) {
        this.textoNombreColumnas = textoNombreColumnas;
    }
    public String getTextoNombreColumnas() {
        return textoNombreColumnas;
    }
    public void setTextoTitulos(String textoTitulos) {
        this.textoTitulos = textoTitulos;
    }
    public String getTextoTitulos() {
        return textoTitulos;
    }
    public void setTextoTipoDatos(String textoTipoDatos) {
        this.textoTipoDatos = textoTipoDatos;
    }
    public String getTextoTipoDatos() {
        return textoTipoDatos;
    }
    public void setCacheValida(boolean cacheValida) {
        this.cacheValida=cacheValida;
    }
    
    public void setDetalle(boolean detalle) {
        this.detalle=detalle;
    }
    public boolean isDetalle() {
        return detalle;
    }
    public void setNuevo(boolean nuevo) {
        this.nuevo=nuevo;
    }
    public boolean isNuevo() {
        return nuevo;
    }
    public void setNavegable(boolean navegable) {
        this.navegable=navegable;
    }
    public boolean isNavegable() {
        return navegable;
    }
    public void setDelete(boolean del) {
        this.delete=del;
    }
    public boolean isDelete() {
        return delete;
    }
    
    /**
     * Only the flag is reset; the old lists stay readable until the next setEstablecerValor(true)
     * replaces them.
     */
    private void limpiar()
    {
        cacheValida=false;
    }
    
    public void setNombrePaginaDetalle(String nombrePaginaDetalle)
    {
        this.nombrePaginaDetalle = nombrePaginaDetalle;
    }

    public String getNombrePaginaDetalle()
    {
        return nombrePaginaDetalle;
    }

    public void setNombrePaginaCuerpo(String nombrePaginaCuerpo)
    {
        this.nombrePaginaCuerpo = nombrePaginaCuerpo;
    }

    public String getNombrePaginaCuerpo()
    {
        return nombrePaginaCuerpo;
    }

    public void setNombrePaginaNuevo(String nombrePaginaNuevo)
    {
        this.nombrePaginaNuevo = nombrePaginaNuevo;
    }

    public String getNombrePaginaNuevo()
    {
        return nombrePaginaNuevo;
    }

    /**
     * The cache is cleared only when the name actually changes, so setting the same dispatcher
     * again keeps the parsed lists; the null check covers a null set earlier.
     */
    public void setNombreDespachador(String nombreDespachador)
    {
        if((super.getNombreDespachador()==null) ||!super.getNombreDespachador().equals(nombreDespachador))
        {
            limpiar();
            super.setNombreDespachador(nombreDespachador);
        }
    }
}

/*
 * Base settings shared by the page configuration classes: table title, dispatcher name, help URL
 * and table name.
 */
package org.renlevik.framework.base.presentacion;

public class AdministradorPagina {
    private String tituloTabla="";
    private String nombreDespachador="";
    private String urlAyuda="";
    /**
     * The other three fields start as empty strings, while the table name stays null until it is
     * set.
     */
    private String nombreTabla;

    public void setTituloTabla(String tituloTabla) {
        this.tituloTabla = tituloTabla;
    }
    public String getTituloTabla() {
        return tituloTabla;
    }
    public void setNombreDespachador(String nombreDespachador) {
        this.nombreDespachador = nombreDespachador;
    }
    public String getNombreDespachador() {
        return nombreDespachador;
    }
    public void setUrlAyuda(String urlAyuda) {
        this.urlAyuda = urlAyuda;
    }
    public String getUrlAyuda() {
        return urlAyuda;
    }
    public void setNombreTabla(String nombreTabla) {
        this.nombreTabla=nombreTabla;
    }
    public String getNombreTabla() {
        return nombreTabla;
    }
}

/*
 * Page settings for a detail or new-record form: a save flag and the names of the master and form
 * pages, added to the title, dispatcher, help URL and table name from AdministradorPagina.
 */
package org.renlevik.framework.base.presentacion;

public class AdminDetalleNuevo extends AdministradorPagina {
    /**
     * Primitive flag, so it reads false until setGuardar is called.
     */
    private boolean guardar;
    private String nombrePaginaMaestro;
    private String nombrePaginaFormulario;
    public void setGuardar(boolean guardar) {
        this.guardar=guardar;
    }
    public boolean isGuardar() {
        return guardar;
    }
    public void setNombrePaginaMaestro(String nombrePaginaMaestro) {
        this.nombrePaginaMaestro = nombrePaginaMaestro;
    }
    public String getNombrePaginaMaestro() {
        return nombrePaginaMaestro;
    }
    public void setNombrePaginaFormulario(String nombrePaginaFormulario) {
        this.nombrePaginaFormulario = nombrePaginaFormulario;
    }
    public String getNombrePaginaFormulario() {
        return nombrePaginaFormulario;
    }
}

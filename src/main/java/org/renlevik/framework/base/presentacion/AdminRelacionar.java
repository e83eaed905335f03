/*
 * Page settings for a screen that links records of a principal set to records of a secondary set.
 * It holds the identifier collections of both sides, the relations that already exist, and the
 * table, id and field names for two foreign sides numbered 01 and 02. Every member is a plain
 * getter or setter with no checks and no defaults, so any value not set stays null.
 */
package org.renlevik.framework.base.presentacion;

import java.util.Collection;

public class AdminRelacionar extends AdministradorPagina {
    /**
     * The getters return the very collection passed to the setter, with no copy, so a caller that
     * changes it changes this object's state too.
     */
    private Collection identificadoresRelacionablePrincipal;
    private Collection identificadoresRelacionableSecundario;
    /**
     * Existing relations, kept next to the two identifier collections so a page can work out which
     * pairs are already linked.
     */
    private Collection relacionesExistentes;
    private String nombreRelacionableSecundario;
    
    private String nombreRelacionablePrincipal;
    private String nombreRelaciones;
    /**
     * The 01 and 02 fields form two parallel groups, a table name, an id and a field name each,
     * one group per foreign side of the relation table.
     */
    private String nombreTablaForanea01;
    private String nombreTablaForanea02;
    private String idForanea01;
    private String idForanea02;
    private String campoForanea01;
    private String campoForanea02;
    /**
     * Id and field of the table named by nombreTabla from AdministradorPagina, kept apart from the
     * two foreign groups.
     */
    private String idNombreTabla;
    private String campoNombreTabla;
    
    public String getNombreRelacionableSecundario() {
        return nombreRelacionableSecundario;
    }
    public void setNombreRelacionablePrincipal(String nombreRelacionablePrincipal) {
        this.nombreRelacionablePrincipal=nombreRelacionablePrincipal;
    }
    public String getNombreRelacionablePrincipal() {
        return nombreRelacionablePrincipal;
    }
    public void setNombreRelaciones(String nombreRelaciones) {
        this.nombreRelaciones=nombreRelaciones;
    }
    public String getNombreRelaciones() {
        return nombreRelaciones;
    }
    public Collection getIdentificadoresRelacionablePrincipal() {
        return identificadoresRelacionablePrincipal;
    }
    public void setIdentificadoresRelacionablePrincipal(Collection identificadoresRelacionablePrincipal) {
        this.identificadoresRelacionablePrincipal=identificadoresRelacionablePrincipal;
    }
    public void setIdentificadoresRelacionableSecundario(Collection identificadoresRelacionableSecundario) {
        this.identificadoresRelacionableSecundario=identificadoresRelacionableSecundario;
    }
    public Collection getIdentificadoresRelacionableSecundario() {
        return identificadoresRelacionableSecundario;
    }
    public void setRelacionesExistentes(Collection relacionesExistentes) {
        this.relacionesExistentes=relacionesExistentes;
    }
    public Collection getRelacionesExistentes() {
        return relacionesExistentes;
    }
    public void setNombreRelacionableSecundario(String nombreRelacionableSecundario) {
        this.nombreRelacionableSecundario=nombreRelacionableSecundario;
    }
    public void setNombreTablaForanea01(String nombreTablaForanea01) {
        this.nombreTablaForanea01=nombreTablaForanea01;
    }
    public String getNombreTablaForanea01() {
        return nombreTablaForanea01;
    }
    public void setNombreTablaForanea02(String nombreTablaForanea02) {
        this.nombreTablaForanea02=nombreTablaForanea02;
    }
    public String getNombreTablaForanea02() {
        return nombreTablaForanea02;
    }
    public void setIdForanea01(String idForanea01) {
        this.idForanea01=idForanea01;
    }
    public String getIdForanea01() {
        return idForanea01;
    }
    public void setIdForanea02(String idForanea02) {
        this.idForanea02=idForanea02;
    }
    public String getIdForanea02() {
        return idForanea02;
    }
    public void setCampoForanea01(String campoForanea01) {
        this.campoForanea01=campoForanea01;
    }
    public String getCampoForanea01() {
        return campoForanea01;
    }
    public void setCampoForanea02(String campoForanea02) {
        this.campoForanea02=campoForanea02;
    }
    public String getCampoForanea02() {
        return campoForanea02;
    }
    public void setIdNombreTabla(String idNombreTabla) {
        this.idNombreTabla=idNombreTabla;
    }
    public String getIdNombreTabla() {
        return idNombreTabla;
    }
    public void setCampoNombreTabla(String campoNombreTabla) {
        this.campoNombreTabla=campoNombreTabla;
    }
    public String getCampoNombreTabla() {
        return campoNombreTabla;
    }    
}

/*
 * Links products to a supplier, and unlinks them, through the INV_PROVEEDORES_PRODUCTOS join table
 * on top of RelacionaServlet. llenarRelacionTabla describes the two foreign tables and the request
 * names the parent uses to list related and unrelated products. The two actions read the chosen
 * ids back from those same names and make one InventarioDAO call per id.
 */
package org.renlevik.framework.ejemplo;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.renlevik.framework.base.presentacion.AdminRelacionar;
import org.renlevik.framework.base.presentacion.RelacionaServlet;

/** Relacion entre proveedores y productos. */
public class ProveedoresProductosServlet extends RelacionaServlet {

    private InventarioDAO dao;

    /**
     * Creates the DAO only once; both actions depend on it.
     */
    protected void iniciar() throws ServletException {
        if (dao == null) {
            dao = new InventarioDAO();
        }
    }

    protected AdminRelacionar llenarRelacionTabla(HttpServletRequest request) {
        AdminRelacionar relacion = new AdminRelacionar();
        relacion.setNombreTabla("INV_PROVEEDORES_PRODUCTOS");
        relacion.setNombreTablaForanea01("INV_PROVEEDORES");
        relacion.setIdForanea01("ID_PROVEEDOR");
        relacion.setCampoForanea01("NOMBRE");
        relacion.setNombreTablaForanea02("INV_PRODUCTOS");
        relacion.setIdForanea02("ID_PRODUCTO");
        relacion.setCampoForanea02("NOMBRE");
        // These three names must match the parameters recorrer reads: idProveedor for the
        // supplier, sinRelacion for the products to link and relacionados for the products to
        // unlink.
        relacion.setNombreRelacionablePrincipal("idProveedor");
        relacion.setNombreRelacionableSecundario("sinRelacion");
        relacion.setNombreRelaciones("relacionados");
        return relacion;
    }

    /**
     * An absent list parameter leaves the loop empty. A bad product id throws midway, after the
     * earlier ids in the list have already been applied.
     */
    private void recorrer(HttpServletRequest request, String lista, boolean relacionar) throws Exception {
        Integer proveedor = Integer.valueOf(request.getParameter("idProveedor"));
        String[] productos = request.getParameterValues(lista);
        for (int i = 0; productos != null && i < productos.length; i++) {
            if (relacionar) {
                dao.relacionar(proveedor, Integer.valueOf(productos[i]));
            } else {
                dao.desRelacionar(proveedor, Integer.valueOf(productos[i]));
            }
        }
    }

    public void relacionarEntidades(HttpServletRequest request, HttpServletResponse response) throws Exception {
        recorrer(request, "sinRelacion", true);
    }

    public void desRelacionarEntidades(HttpServletRequest request, HttpServletResponse response) throws Exception {
        recorrer(request, "relacionados", false);
    }
}

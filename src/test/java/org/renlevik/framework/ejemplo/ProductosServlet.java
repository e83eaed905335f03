/*
 * Handles creating, updating and deleting INV_PRODUCTOS rows for a master/detail screen built on
 * ActualizaServlet. iniciar builds the remote session bean through ContenedorEJB, and the
 * InventarioDAO, once each. Each action then reads and validates the request with the table's
 * rules from that bean, writes through the DAO, puts a message on the request and shows the master
 * view again. enviarANuevo puts the category/product combo data on the request before the parent
 * shows the new-record form. Every action uses sesionBaseBean or dao, so iniciar must have run
 * first.
 */
package org.renlevik.framework.ejemplo;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.renlevik.framework.base.presentacion.ActualizaServlet;
import org.renlevik.framework.excepciones.ValidacionException;
import org.renlevik.framework.pruebas.ProductoVO;
import org.renlevik.framework.servicelocator.ServiceLocator;
import org.renlevik.framework.utilidades.UtilidadesEJB;
import org.renlevik.framework.validacion.CreacionValidacion;
import org.renlevik.framework.validacion.ReglasValidacion;

import contenedorejb.ContenedorEJB;

/** Maestro/detalle de INV_PRODUCTOS. */
public class ProductosServlet extends ActualizaServlet {

    /**
     * One table name serves four uses: loading validation rules, generating the next key, the
     * deletion check and the combo query.
     */
    private static final String TABLA = "INV_PRODUCTOS";
    private InventarioDAO dao;

    public void iniciar() throws ServletException {
        try {
            // The null checks keep a repeated iniciar from replacing the bean and DAO already in
            // use.
            if (sesionBaseBean == null) {
                sesionBaseBean = ContenedorEJB.crearObjetoRemoto(ProductosRemote.class, new ProductosSessionBean());
            }
            if (dao == null) {
                dao = new InventarioDAO();
            }
        } catch (Exception e) {
            // Any setup failure surfaces as a ServletException that carries only the cause's
            // message.
            throw new ServletException(e.getMessage());
        }
    }

    /** Arma el producto del request con las reglas de la tabla; un campo malo da el mensaje del framework. */
    private ProductoVO leerProducto(HttpServletRequest request) throws Exception {
        ReglasValidacion reglas = new ReglasValidacion();
        // The rules for TABLA come from the session bean on every call; nothing is cached in this
        // servlet.
        reglas.getReglas().addAll(sesionBaseBean.leerReglasBaseDatos(TABLA, new ProductoVO()));
        try {
            return (ProductoVO) new CreacionValidacion(request, reglas, ProductoVO.class).obtenerObjeto();
        } catch (ValidacionException e) {
            // The errors go on the request for the page, and the rethrow stops the caller before
            // it reaches the DAO.
            insertarMensaje(request, e.getErrores().toString());
            throw e;
        }
    }

    public void crearRegistro(HttpServletRequest request, HttpServletResponse response) throws Exception {
        ProductoVO producto = leerProducto(request);
        // The key is computed from the ID_PRODUCTO column of TABLA on the inventario data source,
        // and it replaces any id read from the request.
        producto.setIdProducto(UtilidadesEJB.obtenerSiguienteLlaveInteger(TABLA, "ID_PRODUCTO",
                ServiceLocator.obtenerInstancia().obtenerDataSource("inventario")));
        dao.insertar(producto);
        insertarMensaje(request, "Producto creado");
        iniciarMaestro(request, response);
    }

    public void actualizarRegistro(HttpServletRequest request, HttpServletResponse response) throws Exception {
        dao.actualizar(leerProducto(request));
        insertarMensaje(request, "Producto actualizado");
        iniciarMaestro(request, response);
    }

    public void borrarRegistro(HttpServletRequest request, HttpServletResponse response) throws Exception {
        ProductoVO producto = new ProductoVO();
        // Only the id is read here. A missing or non-numeric idProducto makes Integer.valueOf
        // throw NumberFormatException before any check runs.
        producto.setIdProducto(Integer.valueOf(request.getParameter("idProducto")));
        // When verificarBorrado returns false, nothing is deleted and this method writes no
        // message or view of its own.
        if (verificarBorrado(request, response, TABLA, producto)) {
            dao.eliminar(producto.getIdProducto());
            insertarMensaje(request, "Producto eliminado");
            iniciarMaestro(request, response);
        }
    }

    public void enviarANuevo(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // Pairs INV_CATEGORIAS (ID_CATEGORIA, NOMBRE) with INV_PRODUCTOS (ID_PRODUCTO, NOMBRE),
        // linked through ID_CATEGORIA. The result is stored in request scope under
        // categoriasYProductos before the parent forwards.
        insertarObjeto(request, "categoriasYProductos", dao.ejecutarConsultaParaComboDependiente("INV_CATEGORIAS", "ID_CATEGORIA",
                "NOMBRE", TABLA, "ID_PRODUCTO", "NOMBRE", "ID_CATEGORIA"), "request");
        super.enviarANuevo(request, response);
    }
}

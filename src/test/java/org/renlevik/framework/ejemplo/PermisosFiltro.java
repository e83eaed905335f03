/*
 * This filter sets up the session's permission table and then authorizes every request before
 * passing it on. The table holds five permissions, plus eliminarProductos unless the usuario
 * parameter is "consulta". The table is rebuilt whenever the request carries usuario, or when the
 * session has no table yet. autorizar then decides whether the request may proceed. Only an
 * authorized request continues down the chain; otherwise autorizar has already sent the
 * unauthorized error, and the request stops here.
 */
package org.renlevik.framework.ejemplo;

import java.io.IOException;
import java.util.HashMap;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.renlevik.framework.base.BaseFiltro;

/**
 * Permisos del ejemplo. El parametro usuario elige los permisos de la sesion: "consulta" no puede
 * eliminar productos; cualquier otro (o ninguno) tiene todos.
 */
public class PermisosFiltro extends BaseFiltro {

    public void init(FilterConfig configuracion) {
    }

    public void doFilter(ServletRequest req, ServletResponse res, FilterChain cadena) throws IOException, ServletException {
        HttpServletRequest request = (HttpServletRequest) req;
        String usuario = request.getParameter("usuario");
        // A request without usuario keeps the existing table. For example, ?usuario=consulta
        // removes the delete permission, later requests without the parameter keep that
        // restriction, and ?usuario=otro restores it. When usuario is absent and there is no
        // table, the new table includes eliminarProductos, because "consulta" does not equal null.
        if (usuario != null || obtenerTablaPermisos(request) == null) {
            HashMap permisos = new HashMap();
            String[] nombres = {"consultarProductos", "crearProductos", "actualizarProductos",
                "consultarProveedoresProductos", "relacionarProveedoresProductos"};
            for (int i = 0; i < nombres.length; i++) {
                permisos.put(nombres[i], Boolean.TRUE);
            }
            if (!"consulta".equals(usuario)) {
                permisos.put("eliminarProductos", Boolean.TRUE);
            }
            insertarObjeto(request, "__OPCIONES_PERMITIDAS_DE_USUARIO", permisos, "session");
        }
        if (autorizar(request, (HttpServletResponse) res)) {
            cadena.doFilter(req, res);
        }
    }

    /** Las acciones de relacion piden el permiso relacionar<Tabla>; las demas, el de BaseFiltro. */
    public boolean autorizar(HttpServletRequest solicitud, HttpServletResponse respuesta) {
        String accion = solicitud.getParameter("accion");
        String tabla = solicitud.getParameter("nombreTabla");
        boolean permitido;
        // The three relation actions are checked against relation permissions rather than the
        // generic per-action check.
        if ("iniciarRelacion".equals(accion) || "-->".equals(accion) || "<--".equals(accion)) {
            // A request with no nombreTabla is denied without consulting the permission table.
            permitido = tabla != null && estaContenidoPermiso(solicitud, "relacionar" + obtenerNombreTablaSinPackage(tabla));
        } else {
            permitido = tienePermisoAccion(solicitud);
        }
        if (!permitido) {
            // The error is sent here, so doFilter only needs the boolean result.
            enviarErrorNoAutorizado(respuesta);
        }
        return permitido;
    }
}

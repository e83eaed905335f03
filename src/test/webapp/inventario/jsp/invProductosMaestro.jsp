<%@ page contentType="text/html; charset=UTF-8" import="java.util.List,org.renlevik.framework.pruebas.ProductoVO,org.renlevik.framework.base.presentacion.AdminTablaMaestro" %>
<%@ taglib uri="http://www.renlevik.org/framework/tags" prefix="fw" %>
<% List registros = (List) request.getAttribute("registrosConsulta");
   AdminTablaMaestro tabla = (AdminTablaMaestro) request.getAttribute("tabla");
   String base = "/inventario/servlet/Productos?nombreTabla=INV_PRODUCTOS&token=" + request.getAttribute("token") + "&accion="; %>
<html><body>
<h1>Productos</h1>
<p id="mensaje"><fw:pintarPropiedad property="${mensajeRecibido}"/></p>
<table>
<tr><th>Id</th><th><a href="<%= base %>ordenarAscendente&columna=NOMBRE">Nombre</a>
 <a href="<%= base %>ordenarDescendente&columna=NOMBRE">(desc)</a></th><th>Categoria</th><th>Precio</th></tr>
<% for (int i = 0; i < registros.size(); i++) { ProductoVO p = (ProductoVO) registros.get(i); %>
<tr class="producto"><td><fw:pintarPropiedadVO objeto="<%= p %>" property="idProducto"/></td>
 <td><a href="<%= base %>detalle&secuencial=<%= i %>"><fw:pintarPropiedadVO objeto="<%= p %>" property="nombre"/></a></td>
 <td><fw:pintarPropiedadVO objeto="<%= p %>" property="idCategoriaNombre"/></td>
 <td><fw:pintarNumero numero="<%= p.getPrecio() %>" formato="#,##0.00"/></td>
 <% if (tabla != null && tabla.isDelete()) { %><td><a href="<%= base %>eliminar&idProducto=<%= p.getIdProducto() %>">eliminar</a></td><% } %>
</tr>
<% } %>
</table>
<% if (!"1".equals(request.getAttribute("numeroRegistroActual"))) { %><a href="<%= base %>atras">atras</a><% } %>
<% if (Boolean.TRUE.equals(request.getAttribute("hayMasRegistrosPorPagina"))) { %><a href="<%= base %>adelante">adelante</a><% } %>
<% if (tabla != null && tabla.isNuevo()) { %><a href="<%= base %>paginaNuevo">nuevo</a><% } %>
<a href="/inventario/servlet/ProveedoresProductos?nombreTabla=INV_PROVEEDORES_PRODUCTOS">proveedores</a>
</body></html>

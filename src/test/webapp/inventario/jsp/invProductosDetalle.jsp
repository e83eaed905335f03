<%@ page contentType="text/html; charset=UTF-8" import="org.renlevik.framework.base.presentacion.AdminDetalleNuevo" %>
<%@ taglib uri="http://www.renlevik.org/framework/tags" prefix="fw" %>
<% AdminDetalleNuevo detalle = (AdminDetalleNuevo) request.getAttribute("detalle"); %>
<html><body>
<h1>Producto <fw:pintarPropiedadVO objeto="${objetoDetallado}" property="nombre"/></h1>
<script type="text/javascript" src="/inventario/validaciones.js"></script>
<script type="text/javascript">
function validar(formulario) {
${cadenaJavaScript}
return true;
}
</script>
<form method="post" action="/inventario/servlet/Productos" onsubmit="return validar(this)">
<input type="hidden" name="nombreTabla" value="INV_PRODUCTOS">
<input type="hidden" name="accion" value="actualizar">
<input type="hidden" name="token" value="${token}">
<input type="hidden" name="idProducto" value="${objetoDetallado.idProducto}">
Nombre <input name="nombre" value="<fw:pintarPropiedadVO objeto="${objetoDetallado}" property="nombre"/>">
Precio <input name="precio" value="${objetoDetallado.precio}">
Ingreso <fw:pintarPropiedadVO objeto="${objetoDetallado}" property="fechaIngreso"/>
Categoria <fw:pintarCombo datosCombo="${objetoDetallado.combosParaHtml.idCategoria}" valorPorDefecto="${objetoDetallado.idCategoria}"
    esObligatorio="true" nombreSelect="idCategoria"/>
<% if (detalle != null && detalle.isGuardar()) { %><input type="submit" value="Guardar"><% } %>
</form>
</body></html>

<%@ page contentType="text/html; charset=UTF-8" import="org.renlevik.framework.base.presentacion.AdminRelacionar,org.renlevik.framework.utilidades.UtilidadesHTML" %>
<%@ taglib uri="http://www.renlevik.org/framework/tags" prefix="fw" %>
<% AdminRelacionar relacion = (AdminRelacionar) session.getAttribute("relacion"); %>
<html><body>
<h1>Productos por proveedor</h1>
<p id="mensaje"><fw:pintarPropiedad property="${mensajeRecibido}"/></p>
<form method="post" action="/inventario/servlet/ProveedoresProductos">
<input type="hidden" name="nombreTabla" value="INV_PROVEEDORES_PRODUCTOS">
<input type="hidden" name="token" value="${token}">
Proveedor <%= UtilidadesHTML.armarCombo(relacion.getIdentificadoresRelacionablePrincipal(), (String) session.getAttribute("principalSeleccionado"),
    false, relacion.getNombreRelacionablePrincipal(), "onchange=\"this.form.submit()\"") %>
Sin relacion <%= UtilidadesHTML.armarComboMultiple(relacion.getIdentificadoresRelacionableSecundario(), null, true, relacion.getNombreRelacionableSecundario(), true, 5) %>
<input type="submit" name="accion" value="-->">
<input type="submit" name="accion" value="&lt;--">
Relacionados <%= UtilidadesHTML.armarComboMultiple(relacion.getRelacionesExistentes(), null, true, relacion.getNombreRelaciones(), true, 5) %>
</form>
</body></html>

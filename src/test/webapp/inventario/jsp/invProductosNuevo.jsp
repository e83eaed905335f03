<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://www.renlevik.org/framework/tags" prefix="fw" %>
<html><body>
<h1>Nuevo producto</h1>
<p id="mensaje"><fw:pintarPropiedad property="${mensajeRecibido}"/></p>
<script type="text/javascript" src="/inventario/validaciones.js"></script>
<script type="text/javascript">
function validar(formulario) {
${cadenaJavaScript}
return true;
}
</script>
<form method="post" action="/inventario/servlet/Productos" onsubmit="return validar(this)">
<input type="hidden" name="nombreTabla" value="INV_PRODUCTOS">
<input type="hidden" name="accion" value="nuevo">
<input type="hidden" name="token" value="${token}">
Nombre <input name="nombre">
Precio <input name="precio">
<fw:pintarCombosDependientes datosCombo="${categoriasYProductos}" nombreSelectPadre="idCategoria"
    nombreSelectHijo="productoParecido" padreObligatorio="true">
Categoria <fw:pintarComboDependiente tipoCombo="padre"/>
Parecido a <fw:pintarComboDependiente tipoCombo="hijo"/>
</fw:pintarCombosDependientes>
<input type="submit" value="Crear">
</form>
</body></html>

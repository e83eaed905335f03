<%@ page contentType="text/html; charset=UTF-8" import="org.renlevik.framework.utilidades.DescriptorArchivo,org.renlevik.framework.utilidades.UtilidadesSeguridad" %>
<%@ taglib uri="http://www.renlevik.org/framework/tags" prefix="fw" %>
<% DescriptorArchivo[] archivos = (DescriptorArchivo[]) request.getAttribute("__DESCRIPTORES_DE_ARCHIVOS__"); %>
<html><body>
<h1>Archivos cargados</h1>
<p id="descripcion"><fw:pintarPropiedad property="${descripcion}"/></p>
<ul>
<% for (int i = 0; i < archivos.length; i++) { %>
<li><a href="/utilidades/servlet/DownloadServlet?__NOMBRE_ARCHIVO__=<%= java.net.URLEncoder.encode(UtilidadesSeguridad.encriptarCadena(archivos[i].getArchivo().getAbsolutePath()), "UTF-8") %>&__NOMBRE_ARCHIVO_CLIENTE__=<%= java.net.URLEncoder.encode(archivos[i].getNombreRealArchivo(), "UTF-8") %>"><fw:pintarPropiedad property="<%= archivos[i].getNombreRealArchivo() %>"/></a>
 (<%= archivos[i].getArchivo().length() %> bytes)</li>
<% } %>
</ul>
</body></html>

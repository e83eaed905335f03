<%@ page import="java.io.File" %><%
// Pone en el request el archivo pedido de WEB-INF/archivos y lo pasa al servlet de descarga de su tipo.
String nombre = new File(request.getParameter("archivo")).getName();
request.setAttribute("__NOMBRE_ARCHIVO__", new File(application.getRealPath("/WEB-INF/archivos"), nombre));
request.setAttribute("__NOMBRE_ARCHIVO_CLIENTE__", nombre);
String servlet = nombre.endsWith(".pdf") ? "DownloadPDFServlet" : nombre.endsWith(".jpg") ? "DownloadJPGServlet" : "DownloadServlet";
request.getRequestDispatcher("/utilidades/servlet/" + servlet).forward(request, response);
%>

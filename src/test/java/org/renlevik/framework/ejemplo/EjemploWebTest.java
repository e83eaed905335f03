package org.renlevik.framework.ejemplo;

import static org.junit.jupiter.api.Assertions.*;

import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.script.Invocable;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Las acciones del maestro/detalle, la relacion, el filtro y los tags, por HTTP contra el ejemplo. */
class EjemploWebTest extends PruebaConEjemplo {

    private HttpClient cliente;
    private int estado;

    @BeforeEach
    void nuevaSesion() {
        cliente = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
    }

    private String pedir(String ruta, String... parametros) throws Exception {
        StringBuilder cuerpo = new StringBuilder();
        for (int i = 0; i < parametros.length; i += 2) {
            cuerpo.append(i == 0 ? "" : "&").append(parametros[i]).append('=')
                    .append(URLEncoder.encode(parametros[i + 1], StandardCharsets.UTF_8));
        }
        HttpResponse<String> respuesta = cliente.send(HttpRequest.newBuilder(URI.create(base + ruta))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(cuerpo.toString())).build(), HttpResponse.BodyHandlers.ofString());
        estado = respuesta.statusCode();
        return respuesta.body();
    }

    /** Una accion sobre productos con el token de la ultima pagina. */
    private String productos(String pagina, String... parametros) throws Exception {
        List<String> todos = new ArrayList<>(List.of("nombreTabla", "INV_PRODUCTOS"));
        if (pagina != null) {
            todos.addAll(List.of("token", token(pagina)));
        }
        todos.addAll(List.of(parametros));
        return pedir("/inventario/servlet/Productos", todos.toArray(new String[0]));
    }

    private static String token(String pagina) {
        Matcher m = Pattern.compile("token(?:=|\" value=\")([a-z0-9]+)").matcher(pagina);
        assertTrue(m.find(), pagina);
        return m.group(1);
    }

    private static List<String> nombres(String pagina) {
        List<String> nombres = new ArrayList<>();
        Matcher m = Pattern.compile("secuencial=\\d+\">([^<]*)</a>").matcher(pagina);
        while (m.find()) {
            nombres.add(m.group(1));
        }
        return nombres;
    }

    private static String mensaje(String pagina) {
        Matcher m = Pattern.compile("<p id=\"mensaje\">(.*?)</p>").matcher(pagina);
        assertTrue(m.find(), pagina);
        return m.group(1);
    }

    @Test
    void listadoYPaginas() throws Exception {
        String pagina = productos(null);
        assertEquals(List.of("Agua", "Cafe", "Leche"), nombres(pagina));
        assertTrue(pagina.contains("<td>Bebidas</td>\n <td>1,50</td>"), pagina);
        assertFalse(pagina.contains("accion=atras"));
        String segunda = productos(pagina, "accion", "adelante");
        assertEquals(List.of("Queso", "Jugo"), nombres(segunda).subList(0, 2));
        assertTrue(segunda.contains("<td>12,00</td>"));
        assertEquals(List.of("Agua", "Cafe", "Leche"), nombres(productos(segunda, "accion", "atras")));
    }

    @Test
    void ordenar() throws Exception {
        String descendente = productos(productos(null), "accion", "ordenarDescendente", "columna", "NOMBRE");
        assertEquals("Queso", nombres(descendente).get(0));
        String ascendente = productos(descendente, "accion", "ordenarAscendente", "columna", "ID_PRODUCTO");
        assertEquals(List.of("Agua", "Cafe", "Leche"), nombres(ascendente));
    }

    @Test
    void detalleConComboYValidacion() throws Exception {
        String detalle = productos(productos(null), "accion", "detalle", "secuencial", "2");
        assertTrue(detalle.contains("<h1>Producto Leche</h1>"), detalle);
        assertTrue(detalle.contains("<OPTION VALUE=\"2\" SELECTED>Lacteos</OPTION>"), detalle);
        assertTrue(detalle.contains("Ingreso 01/02/2026"), detalle);
        assertTrue(detalle.contains("<input type=\"submit\" value=\"Guardar\">"));

        // las reglas de la pagina corren en el navegador con las funciones que ella carga
        ScriptEngine navegador = new ScriptEngineManager().getEngineByName("nashorn");
        navegador.eval("var avisos = []; function alert(mensaje) { avisos.push(mensaje); }");
        Matcher fuente = Pattern.compile("<script type=\"text/javascript\" src=\"([^\"]+)\">").matcher(detalle);
        assertTrue(fuente.find(), detalle);
        navegador.eval(pedir(fuente.group(1)));
        navegador.eval(detalle.substring(detalle.indexOf("function validar("), detalle.lastIndexOf("</script>")));
        String[][] casos = {{"", "2", "Nombre no puede ser vacío"}, {"Leche", "caro", "Precio debe ser numérico"},
                {"L".repeat(31), "2", "La longitud del campo: Nombre no puede superar 30 caracteres"}, {"Leche", "2", null}};
        for (String[] caso : casos) {
            Object formulario = navegador.eval("({nombre: {value: '" + caso[0] + "'}, precio: {value: '" + caso[1] + "'}})");
            assertEquals(caso[2] == null, ((Invocable) navegador).invokeFunction("validar", formulario));
            assertEquals(caso[2], navegador.eval("avisos.pop()"));
        }
    }

    @Test
    void nuevoProducto() throws Exception {
        String nuevo = productos(productos(null), "accion", "paginaNuevo");
        assertTrue(nuevo.contains("_ap_"), nuevo);
        assertTrue(nuevo.contains("_ah_") && nuevo.contains("'Queso');"), nuevo);
        assertTrue(nuevo.contains("onchange=_cambiarCombo_"), nuevo);
        assertTrue(nuevo.contains("<SELECT ID=\"productoParecido\""), nuevo);

        String invalido = productos(nuevo, "accion", "nuevo", "nombre", "", "precio", "4", "idCategoria", "2");
        assertTrue(invalido.contains("<h1>Nuevo producto</h1>"));
        assertEquals("El objeto no es valido [nombre no puede ser vacío]", mensaje(invalido));

        String creado = productos(invalido, "accion", "nuevo", "nombre", "Yogur <b> & fresa", "precio", "4.5", "idCategoria", "2");
        assertEquals("Producto creado", mensaje(creado));
        String lista = productos(creado, "accion", "ordenarDescendente", "columna", "ID_PRODUCTO");
        assertTrue(lista.contains(">Yogur &lt;b&gt; &amp; fresa</a></td>\n <td>Lacteos</td>\n <td>4,50</td>"), lista);
    }

    @Test
    void actualizar() throws Exception {
        String pagina = productos(null);
        String actualizado = productos(pagina, "accion", "actualizar", "idProducto", "5", "nombre", "Jugo de mora",
                "precio", "3.9", "idCategoria", "1");
        assertEquals("Producto actualizado", mensaje(actualizado));
        assertTrue(productos(actualizado, "accion", "adelante").contains(">Jugo de mora</a>"));

        String invalido = productos(productos(null), "accion", "actualizar", "idProducto", "5", "nombre", "Jugo",
                "precio", "caro", "idCategoria", "1");
        assertEquals("El objeto no es valido [precio debe ser numérico]", mensaje(invalido));
    }

    @Test
    void eliminarYSuNegativa() throws Exception {
        String negado = productos(productos(null), "accion", "eliminar", "idProducto", "2");
        assertEquals("No se ha podido borrar el registro con llave 2 porque tiene una relación con la tabla INV_PROVEEDORES_PRODUCTOS",
                mensaje(negado));
        String creado = productos(productos(negado, "accion", "paginaNuevo"), "accion", "nuevo", "nombre", "Temporal",
                "precio", "1", "idCategoria", "3");
        String lista = productos(creado, "accion", "ordenarDescendente", "columna", "ID_PRODUCTO");
        assertEquals("Temporal", nombres(lista).get(0));
        Matcher id = Pattern.compile("idProducto=(\\d+)\">eliminar").matcher(lista);
        assertTrue(id.find());
        String conTemporal = productos(lista, "accion", "paginaNuevo");
        assertTrue(conTemporal.contains("'Temporal'"));
        String borrado = productos(conTemporal, "accion", "eliminar", "idProducto", id.group(1));
        assertEquals("Producto eliminado", mensaje(borrado));
        assertFalse(borrado.contains("Temporal"));
        // la pagina siguiente no trae los combos de la anterior
        assertFalse(productos(borrado, "accion", "paginaNuevo").contains("Temporal"));
    }

    @Test
    void tokenRepetidoSeRechaza() throws Exception {
        String pagina = productos(null);
        productos(pagina, "accion", "actualizar", "idProducto", "4", "nombre", "Queso", "precio", "12", "idCategoria", "2");
        String repetido = productos(pagina, "accion", "actualizar", "idProducto", "4", "nombre", "Repetido",
                "precio", "1", "idCategoria", "2");
        assertEquals(List.of("Agua", "Cafe", "Leche"), nombres(repetido));
        assertFalse(productos(repetido, "accion", "adelante").contains("Repetido"));

        // una sesion nueva no tiene token que un formulario pueda traer
        nuevaSesion();
        productos(null, "token", "inventado", "accion", "actualizar", "idProducto", "4", "nombre", "Ajeno",
                "precio", "1", "idCategoria", "2");
        assertFalse(productos(productos(null), "accion", "adelante").contains("Ajeno"));
    }

    @Test
    void filtroDePermisos() throws Exception {
        String consulta = productos(null, "usuario", "consulta");
        assertEquals(200, estado);
        assertFalse(consulta.contains("accion=eliminar"));
        productos(consulta, "accion", "eliminar", "idProducto", "3");
        assertEquals(401, estado);
        pedir("/inventario/servlet/Productos");
        assertEquals(401, estado);
        String todos = productos(null, "usuario", "admin");
        assertTrue(todos.contains("accion=eliminar"));
        productos(todos, "accion", "inventada");
        assertEquals(401, estado);
    }

    @Test
    void relacionProveedoresProductos() throws Exception {
        String ruta = "/inventario/servlet/ProveedoresProductos";
        String inicio = pedir(ruta, "nombreTabla", "INV_PROVEEDORES_PRODUCTOS", "idProveedor", "20");
        assertTrue(inicio.contains("<OPTION VALUE=\"20\" SELECTED>Granja Sur</OPTION>"), inicio);
        String relacionados = inicio.substring(inicio.indexOf("Relacionados"));
        assertTrue(relacionados.contains(">Leche<") && !relacionados.contains(">Queso<"), relacionados);

        String relacionado = pedir(ruta, "nombreTabla", "INV_PROVEEDORES_PRODUCTOS", "idProveedor", "20", "accion", "-->",
                "sinRelacion", "4", "token", token(inicio));
        assertEquals("Registro(s) Relacionado(s) con exito", mensaje(relacionado));
        assertTrue(relacionado.substring(relacionado.indexOf("Relacionados")).contains(">Queso<"), relacionado);

        String quitado = pedir(ruta, "nombreTabla", "INV_PROVEEDORES_PRODUCTOS", "idProveedor", "20", "accion", "<--",
                "relacionados", "3", "token", token(relacionado));
        assertEquals("Relacion(es) eliminada(s) exitosamente", mensaje(quitado));
        String sinRelacion = quitado.substring(quitado.indexOf("Sin relacion"), quitado.indexOf("Relacionados"));
        assertTrue(sinRelacion.contains(">Leche<"), quitado);

        // un proveedor que no es numero da un error, no una pagina vacia
        pedir(ruta, "nombreTabla", "INV_PROVEEDORES_PRODUCTOS", "idProveedor", "veinte");
        assertEquals(500, estado);
    }
}

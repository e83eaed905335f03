/*
 * Tests HTML helpers that build SELECT and OPTION markup from collections of two-element rows: the
 * value first, then the label. The tests also cover the VO-level obtenerCombo variants and the
 * JavaScript validation function generated from a rule list. Expected strings are compared
 * exactly, so the tabs, newlines and double spaces in the generated markup are part of what these
 * tests pin down. The date pattern for date combos is static state; the test changes it and then
 * restores it.
 */
package org.renlevik.framework.utilidades;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.HashMap;

import org.junit.jupiter.api.Test;
import org.renlevik.framework.pruebas.ProductoVO;
import org.renlevik.framework.validacion.ReglasValidacion;

class UtilidadesHTMLTest {

    /**
     * Wraps the rows in a mutable ArrayList. Each row is an Object[] of {value, label}.
     */
    private static Collection filas(Object[]... filas) {
        return new ArrayList(Arrays.asList(filas));
    }

    /** VO que arma su propio combo de categorias. */
    public static class ProductoConComboVO extends ProductoVO {
        /**
         * Supplies the category rows from the VO itself; the test at 136 expects obtenerCombo to
         * find them without any combos map being set.
         */
        public Collection obtenerComboIdCategoria() {
            return filas(new Object[] {1, "Bebidas"}, new Object[] {2, "Lacteos"});
        }
    }

    @Test
    void combos() {
        // The selected value "2" is given as text and still matches the Integer 2. With false, the
        // output starts with an empty OPTION. The label loses "<br>" entirely, while "<b>" and "&"
        // are escaped.
        String combo = UtilidadesHTML.armarCombo(filas(new Object[] {1, "Uno"}, new Object[] {2, "Dos <b>&<br>"}),
                "2", false, "numero", "onchange=\"enviar()\"");
        assertEquals("<SELECT ID=\"numero\" NAME=\"numero\"  onchange=\"enviar()\">\n\t<OPTION></OPTION>\n"
                + "\t<OPTION VALUE=\"1\">Uno</OPTION>\n\t<OPTION VALUE=\"2\" SELECTED>Dos &lt;b&gt;&amp;</OPTION>\n</SELECT>", combo);
        // The three-argument form with true returns only OPTION lines, with no SELECT wrapper and
        // no empty option.
        assertEquals("\t<OPTION VALUE=\"a\">A</OPTION>\n", UtilidadesHTML.armarCombo(filas(new Object[] {"a", "A"}), null, true));

        // The multiple variant puts SIZE="4" and MULTIPLE into the opening tag; the plain combo at
        // 111 never does, even with no rows.
        String multiple = UtilidadesHTML.armarComboMultiple(filas(new Object[] {1, "Uno"}), null, true, "varios", true, 4);
        assertTrue(multiple.startsWith("<SELECT ID=\"varios\" NAME=\"varios\" SIZE=\"4\" MULTIPLE >"), multiple);
        assertFalse(UtilidadesHTML.armarCombo(filas(), "x").contains("MULTIPLE"));

        // The pattern is shared static state, so finally restores "dd/MM/yyyy" to keep other
        // callers on the usual format. Month 0 is January.
        UtilidadesHTML.asignarFormatoDeFechaParaArmarComboDeFechas("yyyy-MM-dd");
        try {
            String fechas = UtilidadesHTML.armarComboDeFechas(
                    filas(new Object[] {7, new GregorianCalendar(2026, 0, 31).getTime()}), "fecha");
            assertTrue(fechas.contains("<OPTION VALUE=\"7\">2026-01-31</OPTION>"), fechas);
        } finally {
            UtilidadesHTML.asignarFormatoDeFechaParaArmarComboDeFechas("dd/MM/yyyy");
        }
        // Angle brackets become "&lt" and "&gt" without a trailing semicolon.
        assertEquals("&lta&gtb&lt/a&gt", UtilidadesHTML.pintarCodigoXML("<a>b</a>"));
    }

    @Test
    void comboDelVO() {
        // The selection defaults to the VO's own idCategoria (2), taken from the combos map
        // registered under "idCategoria".
        ProductoVO dado = new ProductoVO();
        dado.setIdCategoria(2);
        HashMap combos = new HashMap();
        combos.put("idCategoria", filas(new Object[] {1, "Bebidas"}, new Object[] {2, "Lacteos"}));
        dado.setCombosParaHtml(combos);
        assertTrue(dado.obtenerCombo("idCategoria", true).contains("<OPTION VALUE=\"2\" SELECTED>Lacteos"));
        // An explicit selected value "1" overrides the VO's current idCategoria.
        assertTrue(dado.obtenerCombo("idCategoria", true, "1").contains("<OPTION VALUE=\"1\" SELECTED>Bebidas"));

        ProductoConComboVO propio = new ProductoConComboVO();
        propio.setIdCategoria(1);
        // The last argument becomes both the ID and the NAME of the SELECT; the extra attribute
        // follows after two spaces.
        String combo = propio.obtenerCombo("idCategoria", false, null, "onchange=\"c()\"", "categoria");
        assertTrue(combo.startsWith("<SELECT ID=\"categoria\" NAME=\"categoria\"  onchange=\"c()\">"), combo);
        assertTrue(combo.contains("<OPTION VALUE=\"1\" SELECTED>Bebidas"), combo);
    }

    @Test
    void funcionDeValidacionJavaScript() {
        // Rule types are numeric codes. Labels given as camelCase names come out as capitalised
        // words, e.g. "nombreProducto" becomes "Nombre producto". Type 15 wraps the check for the
        // field named in its parameter ("detalle") inside a combo-value test. The type 14 rule
        // emits nothing.
        ArrayList reglas = new ArrayList();
        ReglasValidacion.insertarRegla("nombreProducto", "nombreProducto", 1, null, null, reglas);
        ReglasValidacion.insertarRegla("precio", "precio", 9, "1", "100", reglas);
        ReglasValidacion.insertarRegla("tipo", "tipo", 15, "detalle", null, reglas);
        ReglasValidacion.insertarRegla("detalle", "detalle", 8, "20", null, reglas);
        ReglasValidacion.insertarRegla("otro", "otro", 14, "", "m", reglas);
        String funcion = UtilidadesJavaScript.generarFuncionVerficacionJavaScript(reglas);
        assertEquals("if (!validar_campo_no_vacio(formulario.nombreProducto, \"Nombre producto\")) { return false; }\n"
                + "if(!validar_rango_numerico(formulario.precio, \"1\", \"100\", \"Precio\")) { return false; }\n"
                + "if (validar_combo_valor_si(formulario.tipo)) { "
                + "if(!validar_longitud_maxima(formulario.detalle, 20, \"Detalle\")) { return false; }\n}\n", funcion);
        // Five insertions leave four entries in the list.
        assertEquals(4, reglas.size());

        ArrayList minima = new ArrayList();
        // Type 16 emits a comparison against today's date, formatted by UtilidadesFecha and quoted
        // in single quotes.
        ReglasValidacion.insertarRegla("entrega", "entrega", 16, null, null, minima);
        assertTrue(UtilidadesJavaScript.generarFuncionVerficacionJavaScript(minima)
                .contains("'" + UtilidadesFecha.armarFechaString(new GregorianCalendar()) + "'"));
        // A null rule list yields an empty string rather than an exception.
        assertEquals("", UtilidadesJavaScript.generarFuncionVerficacionJavaScript(null));
    }
}

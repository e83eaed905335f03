/*
 * Tests two validation layers. ValidadorCampos checks one text value against a rule type code,
 * with optional bounds, and throws ParametroInvalidoException with a fixed message.
 * CreacionValidacion applies a ReglasValidacion list to a map of string values and fills a VO
 * through its typed setters. It gathers every failure into one ValidacionException. The older
 * ValidadorCampos in utilidades.validacion checks an array of ReglaValidacion built with
 * ValidacionVO.
 */
package org.renlevik.framework.validacion;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.junit.jupiter.api.Test;
import org.renlevik.framework.excepciones.ParametroInvalidoException;
import org.renlevik.framework.excepciones.ValidacionException;
import org.renlevik.framework.utilidades.validacion.ReglaValidacion;
import org.renlevik.framework.utilidades.validacion.ValidacionVO;

class ValidacionTest {

    /**
     * ClienteVO has only setters; their parameter types (Integer, Date) decide how each string
     * value is converted. The tests read the private fields directly from the enclosing class.
     */
    public static class ClienteVO {
        private String nombre;
        private Integer edad;
        private String correo;
        private Date nacimiento;

        public void setNombre(String nombre) { this.nombre = nombre; }
        public void setEdad(Integer edad) { this.edad = edad; }
        public void setCorreo(String correo) { this.correo = correo; }
        public void setNacimiento(Date nacimiento) { this.nacimiento = nacimiento; }
    }

    /**
     * Runs the validation, requires ParametroInvalidoException and returns its message so tests
     * can compare exact text.
     */
    private static String mensaje(Runnable validacion) {
        return assertThrows(ParametroInvalidoException.class, validacion::run).getMessage();
    }

    @Test
    void validadorCamposAceptaYRechaza() {
        // 29/02/2024 passes because 2024 is a leap year; the other three calls show valid inputs
        // for each rule type.
        ValidadorCampos.validarCampo("Fecha", "29/02/2024", ValidadorCampos.CAMPO_FECHA, null, null);
        ValidadorCampos.validarCampo("Edad", "30", ValidadorCampos.RANGO_NUMERICO, "18", "65");
        ValidadorCampos.validarCampo("Correo", "ana@correo.com", ValidadorCampos.CAMPO_EMAIL, null, null);
        ValidadorCampos.validarCampo("Ingreso", "15/06/2026", ValidadorCampos.RANGO_FECHA, "01/01/2026", "31/12/2026");

        // The date check is strict: a nonexistent 31 February, a two-digit year and a five-digit
        // year are all rejected with the same message.
        for (String fecha : new String[] {"31/02/2026", "07/11/84", "31/01/20261"}) {
            assertEquals("El campo: Fecha debe ser una fecha válida",
                    mensaje(() -> ValidadorCampos.validarCampo("Fecha", fecha, ValidadorCampos.CAMPO_FECHA, null, null)));
        }
        assertTrue(mensaje(() -> ValidadorCampos.validarCampo("Edad", "70", ValidadorCampos.RANGO_NUMERICO, "18", "65"))
                .startsWith("El valor del campo: Edad"));
        // A date outside the bounds reports both bounds as given.
        assertEquals("El valor de Ingreso debe estar entre 01/01/2026 y 31/12/2026",
                mensaje(() -> ValidadorCampos.validarCampo("Ingreso", "01/01/2027", ValidadorCampos.RANGO_FECHA, "01/01/2026", "31/12/2026")));
        // A value not in dd/MM/yyyy gets a separate message that covers the value and both bounds
        // together.
        assertEquals("Ingreso, desde y hasta deben ser fechas válidas",
                mensaje(() -> ValidadorCampos.validarCampo("Ingreso", "2026-01-01", ValidadorCampos.RANGO_FECHA, "01/01/2026", "31/12/2026")));
        assertEquals("Nombre no puede ser vacío",
                mensaje(() -> ValidadorCampos.validarCampo("Nombre", "", ValidadorCampos.CAMPO_NO_VACIO, null, null)));
        assertEquals("El campo: Correo debe ser una dirección de email válida",
                mensaje(() -> ValidadorCampos.validarCampo("Correo", "ana.correo.com", ValidadorCampos.CAMPO_EMAIL, null, null)));
        // A non-numeric length parameter is itself reported, before the value is judged.
        assertEquals("El parametro para validar la longitud debe ser numerico",
                mensaje(() -> ValidadorCampos.validarCampo("Nombre", "Ana", ValidadorCampos.LONGITUD_MAXIMA_CAMPO, "x", null)));
    }

    /**
     * Each rule gives the property name, the label used in messages, the type code and up to two
     * bounds.
     */
    private static ReglasValidacion reglasCliente() {
        ReglasValidacion reglas = new ReglasValidacion();
        reglas.insertarRegla("nombre", "Nombre", ValidadorCampos.CAMPO_NO_VACIO, null, null);
        reglas.insertarRegla("edad", "Edad", ValidadorCampos.RANGO_NUMERICO, "18", "65");
        reglas.insertarRegla("correo", "Correo", ValidadorCampos.CAMPO_EMAIL, null, null);
        reglas.insertarRegla("nacimiento", "Nacimiento", ValidadorCampos.CAMPO_FECHA, null, null);
        return reglas;
    }

    @Test
    void creacionValidacionConstruyeElObjeto() throws Exception {
        HashMap valores = new HashMap();
        valores.put("nombre", "Ana");
        valores.put("edad", "30");
        valores.put("correo", "ana@correo.com");
        valores.put("nacimiento", "05/03/1996");
        // With valid input, "30" becomes Integer 30 and "05/03/1996" becomes a Date read as
        // dd/MM/yyyy.
        ClienteVO cliente = (ClienteVO) new CreacionValidacion(valores, reglasCliente(), ClienteVO.class.getName()).obtenerObjeto();
        assertEquals("Ana", cliente.nombre);
        assertEquals(Integer.valueOf(30), cliente.edad);
        assertEquals("05/03/1996", new java.text.SimpleDateFormat("dd/MM/yyyy").format(cliente.nacimiento));
    }

    @Test
    void creacionValidacionReuneLosErrores() {
        HashMap valores = new HashMap();
        valores.put("nombre", "");
        valores.put("edad", "12");
        valores.put("correo", "sin-arroba");
        valores.put("nacimiento", "40/01/1996");
        CreacionValidacion creacion = new CreacionValidacion(valores, reglasCliente(), ClienteVO.class.getName());
        // All four invalid values are reported together in one exception. The first message is
        // nombre's, which is the first rule inserted.
        ValidacionException error = assertThrows(ValidacionException.class, creacion::obtenerObjeto);
        assertEquals(4, error.getErrores().size());
        assertEquals("Nombre no puede ser vacío", error.getErrores().get(0));
        assertTrue(creacion.isContieneErrores());
        // The rejected raw text is kept by property name, e.g. "12" for edad.
        assertEquals("12", creacion.getValoresNoCorrespondientes().get("edad"));

        valores = new HashMap();
        valores.put("edad", "treinta");
        // Even with no rules, text that cannot convert to the setter's Integer type fails, with
        // one generic message.
        CreacionValidacion conversion = new CreacionValidacion(valores, new ReglasValidacion(), ClienteVO.class.getName());
        assertThrows(ValidacionException.class, conversion::obtenerObjeto);
        assertEquals("[Tipo incorrecto de dato]", conversion.getErroresEncontrados().toString());
    }

    @Test
    void validadorAnteriorConValidacionVO() {
        // Three rules on the same field are checked together. An empty value fails the not-empty
        // rule, a wrong format fails the date rule, and a 2025 date fails the range rule.
        ValidacionVO validacion = new ValidacionVO();
        validacion.insertarRegla("fecha", ValidadorCampos.CAMPO_NO_VACIO, null, null);
        validacion.insertarRegla("fecha", ValidadorCampos.CAMPO_FECHA, null, null);
        validacion.insertarRegla("fecha", ValidadorCampos.RANGO_FECHA, "01/01/2026", "31/12/2026");
        ArrayList lista = validacion.getReglas();
        ReglaValidacion[] reglas = (ReglaValidacion[]) lista.toArray(new ReglaValidacion[0]);

        org.renlevik.framework.utilidades.validacion.ValidadorCampos.validarCampo(reglas, "Fecha", "10/10/2026");
        assertThrows(ParametroInvalidoException.class,
                () -> org.renlevik.framework.utilidades.validacion.ValidadorCampos.validarCampo(reglas, "Fecha", ""));
        assertEquals("El campo: Fecha debe ser una fecha válida", assertThrows(ParametroInvalidoException.class,
                () -> org.renlevik.framework.utilidades.validacion.ValidadorCampos.validarCampo(reglas, "Fecha", "2026/10/10")).getMessage());
        assertTrue(assertThrows(ParametroInvalidoException.class,
                () -> org.renlevik.framework.utilidades.validacion.ValidadorCampos.validarCampo(reglas, "Fecha", "10/10/2025")).getMessage()
                .contains("debe estar entre"));
        // An address whose domain has no dot, "a@b", is rejected with a message mentioning email.
        assertTrue(assertThrows(ParametroInvalidoException.class,
                () -> org.renlevik.framework.utilidades.validacion.ValidadorCampos.validarCampo("Correo", "a@b",
                        org.renlevik.framework.utilidades.validacion.ValidadorCampos.CAMPO_EMAIL, null, null)).getMessage()
                .contains("email"));
    }
}

/*
 * Tests converting numbers, number-wrapper beans and other objects to text, and parsing text back,
 * mostly with DecimalFormat-style patterns. Calls without a pattern or locale expect comma
 * decimals, e.g. 12.5 becomes "12,5". Bad patterns and unparseable text surface as
 * FormatoDeNumeroException, and unsupported objects as ParametroInvalidoException.
 */
package org.renlevik.framework.utilidades;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.util.Locale;

import org.junit.jupiter.api.Test;
import org.renlevik.framework.excepciones.FormatoDeNumeroException;
import org.renlevik.framework.excepciones.ParametroInvalidoException;
import org.renlevik.framework.utilidades.wrapperbean.DoubleBean;
import org.renlevik.framework.utilidades.wrapperbean.IntegerBean;
import org.renlevik.framework.utilidades.wrapperbean.LongBean;
import org.renlevik.framework.utilidades.wrapperbean.ShortBean;

class UtilidadesNumeroTest {

    @Test
    void formatear() throws Exception {
        // es-CO groups with dots and uses a decimal comma; 1234567.891 with two decimals rounds to
        // ",89".
        assertEquals("1.234.567,89", UtilidadesNumero.armarNumeroString(1234567.891, "#,##0.00", new Locale("es", "CO")));
        assertEquals("1,234,567.89", UtilidadesNumero.armarNumeroString(1234567.891, "#,##0.00", Locale.US));
        assertEquals("12,5", UtilidadesNumero.armarNumeroString(Double.valueOf(12.5)));
        assertEquals("-42", UtilidadesNumero.armarNumeroString(Integer.valueOf(-42)));
        // This value is 2^53+1, which a double cannot hold exactly, so the exact result shows a
        // Long is formatted without passing through double.
        assertEquals("9007199254740993", UtilidadesNumero.armarNumeroString(Long.valueOf(9007199254740993L)));
        // A BigDecimal comes back as its plain text; the grouping pattern is not applied.
        assertEquals("1234.5", UtilidadesNumero.armarNumeroString(new BigDecimal("1234.5"), "#,##0"));
        // A String passed as Object is returned unchanged, while an arbitrary object at 192 is
        // rejected.
        assertEquals("texto", UtilidadesNumero.armarNumeroString((Object) "texto"));
        assertNull(UtilidadesNumero.armarNumeroString((Number) null));
        // A pattern with two decimal points is invalid and surfaces as FormatoDeNumeroException.
        assertThrows(FormatoDeNumeroException.class, () -> UtilidadesNumero.armarNumeroString(1, "#,##0.0.0"));
        assertThrows(ParametroInvalidoException.class, () -> UtilidadesNumero.armarNumeroString(new Object()));
    }

    @Test
    void beans() throws Exception {
        assertEquals("3,25", UtilidadesNumero.armarNumeroString(new DoubleBean(3.25)));
        // Bean values go through the same formatting; "000" pads 7 to "007".
        assertEquals("007", UtilidadesNumero.armarNumeroString(new IntegerBean(7), "000"));
        assertEquals("12", UtilidadesNumero.armarNumeroString((Object) new ShortBean((short) 12)));
        assertEquals("5", UtilidadesNumero.armarNumeroString(new LongBean(5L)));
        // A bean built without a value fails with an unchecked exception.
        assertThrows(RuntimeException.class, () -> UtilidadesNumero.armarNumeroString(new IntegerBean()));
    }

    @Test
    void interpretar() throws Exception {
        // Grouping separators are accepted, so "1,234" parses to 1234.
        assertEquals(1234L, UtilidadesNumero.armarNumero("1,234", "#,##0"));
        assertEquals(Double.valueOf(12.75), UtilidadesNumero.armarNumeroDouble("12.75", "#0.00"));
        assertEquals(Double.valueOf(12), UtilidadesNumero.armarNumeroDouble("12", "#0"));
        // The Long variant drops the fraction: 12.7 becomes 12, not 13.
        assertEquals(Long.valueOf(12), UtilidadesNumero.armarNumeroLong("12.7", "#0"));
        assertThrows(FormatoDeNumeroException.class, () -> UtilidadesNumero.armarNumero("abc", "#0"));
        assertThrows(FormatoDeNumeroException.class, () -> UtilidadesNumero.armarNumeroDouble("x1", "#0"));
        // Text with no digits, including the empty string, fails in all three parse variants.
        assertThrows(FormatoDeNumeroException.class, () -> UtilidadesNumero.armarNumeroLong("", "#0"));
        // correrDigitos moves the decimal point: 12345 moved 4 places with true gives 1.2345; 12
        // moved 2 places with false gives 1200.
        assertEquals(1.2345, UtilidadesNumero.correrDigitos(12345, 4, true), 1e-9);
        assertEquals(1200.0, UtilidadesNumero.correrDigitos(12, 2, false), 1e-9);
    }
}

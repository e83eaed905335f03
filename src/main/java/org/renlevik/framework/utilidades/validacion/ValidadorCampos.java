/*
 * Checks one string field value against numbered rules and reports the first failure as a
 * ParametroInvalidoException whose message names the field by its title. Callers pass an array of
 * ReglaValidacion objects, each giving a rule id and up to two text parameters. They can also call
 * the single-rule dispatcher or a specific validator directly. The dispatcher parses length and
 * numeric parameters before delegating, so a bad parameter fails with its own message. Every
 * validator except validarCampoNoVacio lets a null or empty value pass, so emptiness is enforced
 * only when CAMPO_NO_VACIO is among the rules. The class holds no state and exposes only static
 * members.
 */
package org.renlevik.framework.utilidades.validacion;

import java.io.Serializable;

import org.renlevik.framework.excepciones.FechaInvalidaException;
import org.renlevik.framework.excepciones.ParametroInvalidoException;
import org.renlevik.framework.excepciones.ParametroRequeridoException;
import org.renlevik.framework.utilidades.UtilidadesFecha;

public class ValidadorCampos implements Serializable {
    /**
     * Rule ids read by the switch in validarCampo. Ids 1 to 5 and 13 use no parameters. Ids 14, 15
     * and 16 have no case there, so passing them to validarCampo checks nothing.
     */
    public static final int CAMPO_NO_VACIO = 1;
    public static final int CAMPO_NUMERICO = 2;
    public static final int CAMPO_ENTERO = 3;
    public static final int CAMPO_EMAIL = 4;
    public static final int CAMPO_FECHA = 5;

    /**
     * For these, valor1 holds the length as an integer string, parsed with Integer.parseInt before
     * the check runs.
     */
    public static final int LONGITUD_FIJA_CAMPO = 6;
    public static final int LONGITUD_MINIMA_CAMPO = 7;
    public static final int LONGITUD_MAXIMA_CAMPO = 8;

    /**
     * RANGO_NUMERICO reads both inclusive bounds from valor1 and valor2 as doubles, while
     * RANGO_FECHA hands both to validarRangoFecha as unparsed date text.
     */
    public static final int RANGO_NUMERICO = 9;
    public static final int RANGO_FECHA = 10;

    /**
     * A single inclusive bound, read from valor1 as a double.
     */
    public static final int VALOR_MINIMO = 11;
    public static final int VALOR_MAXIMO = 12;

    public static final int NO_ESPACIOS_INTERMEDIOS = 13;

    /**
     * En realidad esta no es una validacion de cada campo, sino un valor fijo a
     * utilizar, cuando cada campo se pueda completar o no, pero no ambos a la
     * vez.
     */
    public static final int XOR_CAMPOS = 14;

    public static final int CAMPOS_RELACIONADOS = 15;

    public static final int FECHA_MINIMA_MAYOR_ACTUAL = 16;

    /**
     * Private, so the class is reached only through its static methods.
     */
    private ValidadorCampos() {
    }

    /**
     * Runs each rule in array order through the five-argument validarCampo. The first failing rule
     * throws and the remaining ones are not checked. A null or empty array accepts any value, and
     * each element must be non-null because getIdRegla is called on it.
     */
    public static void validarCampo(ReglaValidacion[] reglas, String tituloCampo, String valor)
            throws ParametroInvalidoException {
        if (reglas == null || reglas.length == 0) {
            return;
        }

        for (int i = 0; i < reglas.length; i++) {
            int idRegla = reglas[i].getIdRegla();
            String valor1 = reglas[i].getValor1();
            String valor2 = reglas[i].getValor2();
            validarCampo(tituloCampo, valor, idRegla, valor1, valor2);
        }
    }

    /**
     * Dispatches one rule by id. Parameters are parsed here, so valor1 = "diez" for
     * LONGITUD_MAXIMA_CAMPO fails with a message about valor1 before the field value is examined.
     * An id without a case leaves the switch with no check.
     */
    public static void validarCampo(String tituloCampo, String valor, int idRegla, String valor1, String valor2)
            throws ParametroInvalidoException {
        int longitud = -1;
        double valor1Numerico;
        switch (idRegla) {
            case CAMPO_NO_VACIO:
                validarCampoNoVacio(tituloCampo, valor);
                break;
            case CAMPO_NUMERICO:
                validarCampoNumerico(tituloCampo, valor);
                break;
            case CAMPO_ENTERO:
                validarCampoEntero(tituloCampo, valor);
                break;
            case CAMPO_EMAIL:
                validarCampoEmail(tituloCampo, valor);
                break;
            case CAMPO_FECHA:
                validarCampoFecha(tituloCampo, valor);
                break;
            case LONGITUD_FIJA_CAMPO:
                try {
                    // Integer.parseInt also throws NumberFormatException for a null valor1, so a
                    // missing length gets the same message.
                    longitud = Integer.parseInt(valor1);
                } catch (NumberFormatException e) {
                    throw new ParametroInvalidoException("El parametro valor1 debe ser numerico");
                }
                validarLongitudFija(tituloCampo, valor, longitud);
                break;
            case LONGITUD_MINIMA_CAMPO:
                try {
                    longitud = Integer.parseInt(valor1);
                } catch (NumberFormatException e) {
                    throw new ParametroInvalidoException("El parametro valor1 debe ser numerico");
                }
                validarLongitudMinima(tituloCampo, valor, longitud);
                break;
            case LONGITUD_MAXIMA_CAMPO:
                try {
                    longitud = Integer.parseInt(valor1);
                } catch (NumberFormatException e) {
                    throw new ParametroInvalidoException("El parametro valor1 debe ser numerico");
                }
                validarLongitudMaxima(tituloCampo, valor, longitud);
                break;
            case RANGO_NUMERICO:
                valor1Numerico = -1;
                double valor2Numerico = -1;
                try {
                    // Both bounds must parse. They are not reordered, so valor1 greater than
                    // valor2 makes every numeric value fail.
                    valor1Numerico = Double.parseDouble(valor1);
                    valor2Numerico = Double.parseDouble(valor2);
                } catch (NumberFormatException e) {
                    throw new ParametroInvalidoException("Los parametros valor1 y valor2 deben ser numericos");
                }
                validarRangoNumerico(tituloCampo, valor, valor1Numerico, valor2Numerico);
                break;
            case RANGO_FECHA:
                // Date bounds stay as text; parsing them and reporting their errors happen in
                // validarRangoFecha.
                validarRangoFecha(tituloCampo, valor, valor1, valor2);
                break;
            case VALOR_MINIMO:
                valor1Numerico = -1;
                try {
                    valor1Numerico = Double.parseDouble(valor1);
                } catch (NumberFormatException e) {
                    throw new ParametroInvalidoException("El valor minimo debe ser numerico");
                }
                validarValorMinimo(tituloCampo, valor, valor1Numerico);
                break;
            case VALOR_MAXIMO:
                valor1Numerico = -1;
                try {
                    valor1Numerico = Double.parseDouble(valor1);
                } catch (NumberFormatException e) {
                    throw new ParametroInvalidoException("El valor maximo debe ser numerico");
                }
                validarValorMaximo(tituloCampo, valor, valor1Numerico);
                break;
            case NO_ESPACIOS_INTERMEDIOS:
                validarNoEspaciosIntermedios(tituloCampo, valor);
        }

    }

    /**
     * Only null and length 0 fail. A value of spaces such as "  " passes, and
     * NO_ESPACIOS_INTERMEDIOS does not catch it either, because it trims first.
     */
    public static void validarCampoNoVacio(String tituloCampo, String valor) throws ParametroInvalidoException {
        if (valor == null || valor.length() == 0)
            throw new ParametroInvalidoException("El campo: " + tituloCampo + " no puede ser vacío");
    }

    public static void validarCampoNumerico(String tituloCampo, String valor) throws ParametroInvalidoException {
        if (valor == null || valor.length() == 0)
            // Si el campo es no vacío, se validara por separado
            return;

        try {
            // Double.parseDouble accepts forms such as "1e3", "-0.5", "NaN" and "Infinity" and
            // ignores surrounding whitespace, so all of these pass.
            Double.parseDouble(valor);
        } catch (NumberFormatException e) {
            throw new ParametroInvalidoException("El campo: " + tituloCampo + " debe ser numérico");
        }
    }

    public static void validarCampoEntero(String tituloCampo, String valor) throws ParametroInvalidoException {
        if (valor == null || valor.length() == 0)
            // Si el campo es no vacío, se validara por separado
            return;

        try {
            // Stricter than the numeric check: "12" passes, but "12.0", " 12" and values beyond
            // the long range fail.
            Long.parseLong(valor);
        } catch (NumberFormatException e) {
            throw new ParametroInvalidoException("El campo: " + tituloCampo + " debe ser un entero");
        }
    }

    public static void validarCampoEmail(String tituloCampo, String valor) throws ParametroInvalidoException {
        if (valor == null || valor.length() == 0)
            // Si el campo es no vacío, se validara por separado
            return;

        // Works on a trimmed copy, so surrounding spaces do not affect the positions found below.
        valor = valor.trim();

        int posicionArroba = valor.indexOf("@");
        int posicionPunto = valor.lastIndexOf(".");

        if (posicionArroba < 1 || posicionPunto == -1 || posicionPunto < posicionArroba) {
            throw new ParametroInvalidoException(
                    "El campo: " + tituloCampo + " debe ser una dirección de email válida");
        }
    }

    public static void validarCampoFecha(String tituloCampo, String valor) throws ParametroInvalidoException {
        if (valor == null || valor.length() == 0)
            // Si el campo es no vacío, se validara por separado
            return;

        try {
            // Se intenta generar una fecha para validar
            UtilidadesFecha.armarFecha(valor);
        } catch (FechaInvalidaException e) {
            // Only FechaInvalidaException is converted here; which formats count as valid is
            // decided by armarFecha.
            throw new ParametroInvalidoException("El campo: " + tituloCampo + " debe ser una fecha válida");
        }
    }

    public static void validarLongitudFija(String tituloCampo, String valor, int longitud)
            throws ParametroInvalidoException {
        if (valor == null || valor.length() == 0)
            // Si el campo es no vacío, se validara por separado
            return;

        // Compares String.length(), which counts chars without trimming: with longitud 5, "abcd "
        // passes and "abcd" fails.
        if (valor.length() != longitud) {
            throw new ParametroInvalidoException(
                    "La longitud del campo: " + tituloCampo + " debe ser de " + longitud + " caracteres");
        }
    }

    public static void validarLongitudMinima(String tituloCampo, String valor, int longitudMinima)
            throws ParametroInvalidoException {
        if (valor == null || valor.length() == 0)
            // Si el campo es no vacío, se validara por separado
            return;

        // Inclusive minimum: with longitudMinima 3, "abc" passes and "ab" fails.
        if (valor.length() < longitudMinima) {
            throw new ParametroInvalidoException("La longitud del campo: " + tituloCampo
                    + " debe ser por lo menos de " + longitudMinima + " caracteres");
        }
    }

    public static void validarLongitudMaxima(String tituloCampo, String valor, int longitudMaxima)
            throws ParametroInvalidoException {
        if (valor == null || valor.length() == 0)
            // Si el campo es no vacío, se validara por separado
            return;

        // Inclusive maximum: with longitudMaxima 3, "abc" passes and "abcd" fails.
        if (valor.length() > longitudMaxima) {
            throw new ParametroInvalidoException(
                    "La longitud del campo: " + tituloCampo + " no puede superar " + longitudMaxima + " caracteres");
        }
    }

    public static void validarRangoNumerico(String tituloCampo, String valor, double desde, double hasta)
            throws ParametroInvalidoException {
        if (valor == null || valor.length() == 0)
            // Si el campo es no vacío, se validara por separado
            return;

        // Validación de numericidad
        double valorNumerico = -1;
        try {
            // "NaN" parses without error, and comparisons with NaN are always false, so the range
            // test checks isNaN explicitly. Bounds are inclusive: with desde 1 and hasta 10, "10"
            // passes and "10.5" fails.
            valorNumerico = Double.parseDouble(valor);
        } catch (NumberFormatException e) {
            throw new ParametroInvalidoException("El campo: " + tituloCampo + " debe ser numérico");
        }

        // Validación de rango
        if (Double.isNaN(valorNumerico) || valorNumerico < desde || valorNumerico > hasta) {
            throw new ParametroInvalidoException(
                    "El valor del campo: " + tituloCampo + " debe estar entre " + desde + " y " + hasta);
        }
    }

    public static void validarValorMinimo(String tituloCampo, String valor, double minimo)
            throws ParametroInvalidoException {
        if (valor == null || valor.length() == 0)
            // Si el campo es no vacío, se validara por separado
            return;

        // Validación de numericidad
        double valorNumerico = 0;
        try {
            // NaN is rejected explicitly after parsing, as in the range check. The minimum is
            // inclusive: with minimo 5, "5" passes and "4.9" fails.
            valorNumerico = Double.parseDouble(valor);
        } catch (NumberFormatException e) {
            throw new ParametroInvalidoException("El campo: " + tituloCampo + " debe ser numérico");
        }

        // Validación de valor mínimo
        if (Double.isNaN(valorNumerico) || valorNumerico < minimo) {
            throw new ParametroInvalidoException(
                    "El valor del campo: " + tituloCampo + " debe se mayor que " + minimo);
        }
    }

    public static void validarValorMaximo(String tituloCampo, String valor, double maximo)
            throws ParametroInvalidoException {
        if (valor == null || valor.length() == 0)
            // Si el campo es no vacío, se validara por separado
            return;

        // Validación de numericidad
        double valorNumerico = 0;
        try {
            // Same NaN handling, with an inclusive maximum: with maximo 5, "5" passes and "5.1"
            // fails.
            valorNumerico = Double.parseDouble(valor);
        } catch (NumberFormatException e) {
            throw new ParametroInvalidoException("El campo: " + tituloCampo + " debe ser numérico");
        }

        // Validación de valor máximo
        if (Double.isNaN(valorNumerico) || valorNumerico > maximo) {
            throw new ParametroInvalidoException(
                    "El valor del campo: " + tituloCampo + " debe se menor que " + maximo);
        }
    }

    public static void validarRangoFecha(String tituloCampo, String valor, String desde, String hasta)
            throws ParametroInvalidoException {
        if (valor == null || valor.length() == 0)
            // Si el campo es no vacío, se validara por separado
            return;

        // Validación de fecha
        try {
            // Fails only when compararFechas returns exactly -1 against desde or exactly 1 against
            // hasta; any other result passes.
            if (UtilidadesFecha.compararFechas(valor, desde) == -1
                    || UtilidadesFecha.compararFechas(valor, hasta) == 1) {
                throw new ParametroInvalidoException("El valor de " + tituloCampo + " debe estar entre " + desde
                        + " y " + hasta);
            }
        } catch (FechaInvalidaException e) {
            // An invalid date in the value or in either bound gives this one message.
            throw new ParametroInvalidoException(tituloCampo + ", desde y hasta deben ser fechas válidas");
        } catch (ParametroRequeridoException e) {
            // El valor se verifica al principio de la funcion, asi que falta uno de los limites
            throw new ParametroInvalidoException(tituloCampo + ", desde y hasta deben ser fechas válidas");
        }

    }

    /**
     * Returns a boolean instead of throwing. Null gives false and the comparison is strict, so
     * with longitudMaxima 3, "abc" gives false and "abcd" gives true. Empty strings are not
     * skipped here.
     */
    public static boolean excedeLongitudMaxima(String valor, int longitudMaxima) {
        boolean respuesta = false;
        if (valor != null && valor.length() > longitudMaxima) {
            respuesta = true;
        }
        return respuesta;
    }

    public static void validarNoEspaciosIntermedios(String tituloCampo, String valor)
            throws ParametroInvalidoException {
        if (valor == null || valor.length() == 0) {
            return;
        }

        // Trimming first allows leading and trailing spaces, and only the space character is
        // searched for: " ab " passes, "a b" fails, and a tab between letters passes.
        if (valor.trim().indexOf(" ") != -1) {
            throw new ParametroInvalidoException("El campo: " + tituloCampo + " no puede contener espacios");
        }
    }

}

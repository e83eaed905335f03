package org.renlevik.framework.constantes;

import java.util.ArrayList;
import java.util.Collection;

import org.renlevik.framework.dao.bd.CondicionConsulta;

/**
 * Constantes globales para manejo de consultas.
 */
public class ConstantesConsultas {

    /**
     * Carácter utilizado para separar los campos dentro de un Archivo de Consulta.
     */
    public static String SEPARADOR_CAMPOS_ARCHIVOS_DE_CONSULTA = ",";
    /**
     * Tipo de operador de conexion de condiciones para Consultas de tipo Lista.
     */
    public static final int CONDICION_BUSQUEDA_LISTA = 10;
    /**
     * Número de filas a mostrar al usuario final por consulta, en pantalla.
     */
    public static int NUMERO_REGISTROS_RESULTADO_CONSULTAS_PANTALLA = 100;
    /**
     * Número de filas a mostrar al usuario final por consulta, total.
     */
    public static int NUMERO_REGISTROS_RESULTADO_CONSULTAS_MAXIMO = 1000;

    // Definicion de los caracteres disponibles en los operadores logicos
    // para definir sentencias sql
    /**
     * Operadores de comparacion disponibles en una condicion.
     */
    public static final String[][] condiciones = {{Integer.toString(CondicionConsulta.IGUAL), "Igual"},
            {Integer.toString(CondicionConsulta.MENOR), "Menor"},
            {Integer.toString(CondicionConsulta.MAYOR), "Mayor"},
            {Integer.toString(CondicionConsulta.MENOR_IGUAL), "Menor o Igual"},
            {Integer.toString(CondicionConsulta.MAYOR_IGUAL), "Mayor o Igual"}};

    /**
     * Conjunto de elementos de tipo condición para crear un elemento de selección.
     */
    public static final Collection comboCondiciones = new ArrayList();

    static {
        // This block must stay after the condiciones declaration, because static initialisers run
        // in source order. Each entry is a {code, label} pair, for example {"1", "Igual"}, with
        // codes taken from CondicionConsulta.
        for (int i = 0; i < condiciones.length; i++) {
            comboCondiciones.add(condiciones[i]);
        }
    }

    /**
     * Operadores de conexion disponibles en una condicion.
     */
    public static final String[][] conectores = {{Integer.toString(CondicionConsulta.AND), "Y"},
            {Integer.toString(CondicionConsulta.OR), "O"}};

    /**
     * Conjunto de elementos de tipo conector para crear un elemento de selección.
     */
    public static final Collection comboConectores = new ArrayList();

    static {
        // The entries are {"2", "Y"} and {"3", "O"}. These codes are the AND and OR values that
        // CondicionConsulta formats as connectors.
        for (int i = 0; i < conectores.length; i++) {
            comboConectores.add(conectores[i]);
        }
    }

}

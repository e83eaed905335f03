package org.renlevik.framework.dao.bd;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.ChoiceFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.renlevik.framework.excepciones.ParametroInvalidoException;
import org.renlevik.framework.excepciones.ParametroRequeridoException;
import org.renlevik.framework.utilidades.UtilidadesDatos;
import org.renlevik.framework.utilidades.UtilidadesLog;

/**
 * Esta clase contiene elementos del tipo CondicionConsulta.MiembroCondicionConsulta.
 * Esta clase se usa para encapsular las condiciones que se utilizaran en una consulta
 * que use como filtro columnas de una tabla.
 *
 * Los posibles tipos de condiciones que se pueden alcanzar son:
 *   A) Columna (Tipo de Comparacion) Valor
 *
 *   donde     (Tipo de Comparacion) ({=},{<>},{<},{>},{<=},{>=},{LIKE},{NOT IN},{IS},{IS NOT},{IN},{!=})
 *
 *   B) Columna1 (Tipo de Comparacion) Columna2
 *
 *   C) Columna  ({IS}, {IS NOT})
 *
 *   D) Columna IN(Valor)
 *
 *   E) ('Valor'=(Tipo de Comparacion) Columna)
 *
 */
public class CondicionConsulta implements Serializable {
    /**
     * Runs parallel to condiciones: entry i is the connector text (" AND ", " OR " or "")
     * formatted when condition i was added. Both lists grow only together, in adicionarCondicion.
     */
    private Collection operadoresDeConexion = new ArrayList();
    private Collection condiciones = new ArrayList();
    /**
     * Shared by all instances. It is built once in the static block below and used by
     * MiembroCondicionConsulta.toString().
     */
    private static ChoiceFormat operadorCadena = null;
    private static ChoiceFormat operadorConexion = null;
    /**
     * Column names for the SELECT list, kept in insertion order unless a position is given.
     */
    private Collection columnasConsultadas = new ArrayList();
    /**
     * Operador de comparacion Igual.
     */
    public static final int IGUAL = 1;
    /**
     * Operador de comparacion Diferente.
     */
    public static final int DIFERENTE = 2;
    /**
     * Operador de comparacion Menor.
     */
    public static final int MENOR = 3;
    /**
     * Operador de comparacion Mayor.
     */
    public static final int MAYOR = 4;
    /**
     * Operador de comparacion Menor o Igual.
     */
    public static final int MENOR_IGUAL = 5;
    /**
     * Operador de comparacion Mayor o Igual.
     */
    public static final int MAYOR_IGUAL = 6;
    /**
     * Operador de comparacion Parecido a.
     */
    public static final int LIKE = 7;
    /**
     * Operador de comparacion No Estar en la Lista.
     */
    public static final int NOT_IN = 8;
    /**
     * Operador de comparacion IS.
     */
    public static final int IS = 9;
    public static final int IS_NOT = 10;
    /**
     * Operador que agrupa un listado de valores.
     */
    public static final int IN = 11;
    public static final int DIFERENTE_NOT_EQUAL = 12;

    /**
     * Operador que concatena, AND.
     */
    public static final int AND = 2;
    /**
     * Operador que concatena, OR.
     */
    public static final int OR = 3;

    /**
     * Inicializa los formatos de los operadores de comparacion y de conexion.
     */
    static {
        // ChoiceFormat picks the last limit not greater than the code, so limites must stay
        // ascending and aligned with comparacion by index. For example, 8 gives " NOT IN " and 12
        // gives " != ". Codes below 1 fall to " = ", and codes above 12 fall to " != ".
        double[] limites = {IGUAL, DIFERENTE, MENOR
                , MAYOR, MENOR_IGUAL, MAYOR_IGUAL, LIKE, NOT_IN, IS, IS_NOT, IN, DIFERENTE_NOT_EQUAL
        };

        String[] comparacion = {
                " = ", " <> ", " < ", " > ", " <= ", " >= ", " LIKE "
                , " NOT IN ", " IS ", " IS NOT ", " IN ", " != "
        };

        // IGUAL (1) is reused as the lowest limit and maps to an empty connector; AND (2) and OR
        // (3) map to their keywords. Codes below 1 give "", and codes above 3 give " OR ".
        double[] limitesConexion = {IGUAL, AND, OR};
        String[] operadorConexion = {"", " AND ", " OR "};

        operadorCadena = new ChoiceFormat(limites, comparacion);
        // Qualified with the class name because the local array operadorConexion hides the static
        // field here.
        CondicionConsulta.operadorConexion = new ChoiceFormat(limitesConexion, operadorConexion);
    }

    /**
     * Constructor.
     */
    public CondicionConsulta() {
    }

    /**
     * Metodo para agregar una condicion a la consulta.
     *
     * @param nombreColumna        nombre que tiene la columna dentro de la tabla consultada.
     * @param operadorDeComparacion operador de comparación a ser utilizado para comprobar.
     * @param valorDeComparacion    valor a ser comparado. Dato puede ser rellenado más adelante.
     */
    public void adicionarCondicion(String nombreColumna, int operadorDeComparacion, Object valorDeComparacion) {
        // Without an explicit connector, AND is used.
        adicionarCondicion(nombreColumna, operadorDeComparacion, valorDeComparacion, AND);
    }

    /**
     * Metodo para agregar una condicion a la consulta.
     *
     * @param nombreColumna        nombre que tiene la columna dentro de la tabla consultada.
     * @param operadorDeComparacion operador de comparación a ser utilizado para comprobar.
     * @param valorDeComparacion    valor a ser comparado. Dato puede ser rellenado más adelante.
     * @param operadorDeConexionParaAnteriorCondicion operador (AND, OR) a ser usado dentro de la condición para concatenar a otras condiciones.
     */
    public void adicionarCondicion(String nombreColumna, int operadorDeComparacion, Object valorDeComparacion
            , int operadorDeConexionParaAnteriorCondicion) {
        // The value is treated as a bind parameter, not as a column name.
        adicionarCondicion(nombreColumna, operadorDeComparacion, valorDeComparacion, operadorDeConexionParaAnteriorCondicion, false);
    }

    /**
     * Metodo para agregar una condicion a la consulta.
     *
     * @param nombreColumna           nombre que tiene la columna dentro de la tabla consultada.
     * @param operadorDeComparacion    operador de comparación a ser utilizado para comprobar.
     * @param valorDeComparacion       valor a ser comparado. Dato puede ser rellenado más adelante.
     * @param valorEsNombreColumna     indicador si el elemento que es el valor en la comparación, es
     *                                 en realidad el nombre de una columna.
     */
    public void adicionarCondicion(String nombreColumna, int operadorDeComparacion, Object valorDeComparacion
            , boolean valorEsNombreColumna) {
        // Uses the default AND connector; with valorEsNombreColumna true, the value is a column
        // name written into the SQL text.
        adicionarCondicion(nombreColumna, operadorDeComparacion, valorDeComparacion, AND, valorEsNombreColumna);
    }

    /**
     * Metodo para agregar una condicion a la consulta.
     *
     * @param nombreColumna           nombre que tiene la columna dentro de la tabla consultada.
     * @param operadorDeComparacion    operador de comparación a ser utilizado para comprobar.
     * @param valorDeComparacion       valor a ser comparado. Dato puede ser rellenado más adelante.
     * @param operadorDeConexionParaAnteriorCondicion operador (AND, OR) a ser usado dentro de la condición para concatenar a otras condiciones.
     * @param valorEsNombreColumna     indicador si el elemento que es el valor en la comparación, es
     *                                 en realidad el nombre de una columna.
     */
    public void adicionarCondicion(String nombreColumna, int operadorDeComparacion, Object valorDeComparacion
            , int operadorDeConexionParaAnteriorCondicion, boolean valorEsNombreColumna) {
        adicionarCondicion(nombreColumna, operadorDeComparacion, valorDeComparacion, operadorDeConexionParaAnteriorCondicion, valorEsNombreColumna, null, null);
    }

    /**
     * Metodo para agregar una condicion a la consulta conistente en una columna de la tabla, operador de comparacion,
     * valor que se compara a dicha columna.
     * Sirve para manejar casos especiales donde el validador del Driver de Base de Datos no es muy inteligente. Por ejemplo para el driver JDBC ODBC
     * no es posible utilizar en una sentencia PreparedStatement la forma "'xx' = ?", para arreglar esto se agregan las
     * cadenas de pre y pos condicion.
     *
     * @param nombreColumna           nombre que tiene la columna dentro de la tabla consultada.
     * @param operadorDeComparacion    operador de comparación a ser utilizado para comprobar.
     * @param valorDeComparacion       valor a ser comparado. Dato puede ser rellenado más adelante.
     * @param operadorDeConexionParaAnteriorCondicion operador (AND, OR) a ser usado dentro de la condición para concatenar a otras condiciones.
     * @param valorEsNombreColumna     indicador si el elemento que es el valor en la comparación, es
     *                                 en realidad el nombre de una columna.
     * @param cadenaPreCondicion       Cadena a añadir previamente a la declaración de la condición.
     * @param cadenaPosCondicion       Cadena a añadir posteriormente a la declaración de la condición.
     */
    public void adicionarCondicion(String nombreColumna, int operadorDeComparacion, Object valorDeComparacion
            , int operadorDeConexionParaAnteriorCondicion, boolean valorEsNombreColumna, String cadenaPreCondicion, String cadenaPosCondicion) {
        // Null pre and post strings become empty, so toString() does not print "null" around the
        // condition.
        if (cadenaPreCondicion == null) {
            cadenaPreCondicion = "";
        }
        if (cadenaPosCondicion == null) {
            cadenaPosCondicion = "";
        }
        MiembroCondicionConsulta miembro = new MiembroCondicionConsulta(nombreColumna, operadorDeComparacion, valorDeComparacion, valorEsNombreColumna, cadenaPreCondicion, cadenaPosCondicion);
        adicionarCondicion(miembro, operadorDeConexionParaAnteriorCondicion);
    }

    /**
     * Metodo utilizado para agregar una condicion a la consulta cuando se tiene ya un elemento
     * MiembroCondicionConsulta completamente configurado.
     *
     * @param miembroConsulta             Elemento ya completamente instanciado para agregar su información hacia la sentencia de la consulta.
     * @param operadorDeConexionParaAnteriorCondicion tipo de operador de conexion del miembro a adicionar con el anterior miembro
     */
    public void adicionarCondicion(MiembroCondicionConsulta miembroConsulta
            , int operadorDeConexionParaAnteriorCondicion) {
        condiciones.add(miembroConsulta);
        // The connector is turned into its SQL text here, so ChoiceFormat maps an unknown code at
        // add time instead of rejecting it.
        operadoresDeConexion.add(this.operadorConexion.format(operadorDeConexionParaAnteriorCondicion));
    }

    /**
     * Dado que existen condiciones a ser evaluadas la utilidad genera el fragmento de sentencia
     * SQL para la condición.
     */
    public String toString() {
        //SE agrega la condicion a que 1 = 1
        StringBuffer cadenaCondicion = new StringBuffer(MiembroCondicionConsulta.CARACTERES_PROMEDIO_CONDICION);
        // The clause is always produced, even with no conditions (" WHERE  1 = 1 "). Callers check
        // tieneAlMenosUnCriterio() to decide whether to append it.
        cadenaCondicion.append(" WHERE ");
        Iterator iterator = condiciones.iterator();
        Iterator iteratorConexiones = operadoresDeConexion.iterator();
        // The always-true 1 = 1 lets the first real condition be joined with a plain AND.
        // Connectors are written without parentheses, so AND binds tighter than OR: a OR b AND c
        // means a OR (b AND c).
        cadenaCondicion.append(" 1 = 1 ");
        if (iterator.hasNext()) {
            cadenaCondicion.append(" AND ");
        }
        // Each connector joins its member to the previous one, so the first member's connector is
        // not written.
        if (iteratorConexiones.hasNext()) {
            iteratorConexiones.next();
        }
        while (iterator.hasNext()) {
            // Each condition is padded with spaces. With two conditions added using AND, the
            // result reads roughly WHERE 1 = 1 AND edad > ? AND nombre = ?.
            cadenaCondicion.append(" ").append(iterator.next()
                    .toString()).append(" ");
            if (iterator.hasNext()) {
                // The next member's connector joins it to this one.
                cadenaCondicion.append((String) iteratorConexiones.next());
            }
        }
        return cadenaCondicion.toString();
    }

    /**
     * Verifica si el objeto de condicion tiene especificada al menos una condición para su
     * evaluación. Este método es utilizado generalmente en unión con toString() para determinar
     * si se genera o no la cadena de la condicion para su agregación a una sentencia SQL.
     *
     * @return true si la condicion tiene al menos un criterio a ser evaluado.
     */
    public boolean tieneAlMenosUnCriterio() {
        boolean retorno = false;
        // True once any condition was added; columns added for the SELECT list do not count.
        if (condiciones.size() > 0) {
            retorno = true;
        }
        return retorno;
    }

    /**
     * Este método se utiliza para adicionar los valores que se requieren evaluar hacia los criterios de la condicion.
     * Los criterios deben haber sido encapsulados en sentencias preparadas para poder ser evaluados durante la ejecución de la
     * sentencia SQL.
     *
     * @throws ParametroRequeridoException             si la sentencia preparada pasada como argumento no existe
     *                                                 o si un valor no se puede asignar a la sentencia.
     */
    public void adicionarASentenciaPreparada(PreparedStatement stmt, int indice) throws ParametroRequeridoException {
        // indice is the JDBC parameter position (starting at 1) for this object's first
        // placeholder; pass the next free position if the statement has earlier placeholders. It
        // advances only for members that bound a value, matching the ? marks that toString()
        // wrote.
        if (stmt != null) {
            Iterator iterator = condiciones.iterator();
            while (iterator.hasNext()) {
                MiembroCondicionConsulta miembro = (MiembroCondicionConsulta) iterator.next();
                if (miembro.adicionarASentenciaPreparada(stmt, indice)) {
                    indice++;
                }
            }
        } else {
            // A null statement is reported as a missing parameter rather than as a
            // NullPointerException.
            throw new ParametroRequeridoException("No se ha suministrado una sentecia valida");
        }
    }

    /**
     * Permite obtener el miembro de esa condicion con su respectivo conector para adicionar con
     * anteriores, si el indice es valido.
     *
     * @return elemento , MiembroCondicionConsulta, con su respectivo conector para adicionar con anteriores.
     *         El elemento es un miembro de una condicion. Cada miembro puede estar relacionado con los otros
     *         miembros por un operador de conexion. El primer elemento no tiene operador de conexion hacia un
     *         elemento anterior.
     */
    public MiembroCondicionConsulta obtenerMiembro(int indice) {
        MiembroCondicionConsulta retorno = null;
        if ((indice >= 0) && (indice < obtenerNumeroMiembros())) {
            // condiciones is always created as an ArrayList, so this cast holds.
            retorno = (MiembroCondicionConsulta) ((ArrayList) condiciones).get(indice);
        }
        return retorno;
    }

    /**
     * Permite obtener el numero de miembros de esa condicion.
     *
     * @return número de Miembros de toda la condicion.
     */
    public int obtenerNumeroMiembros() {
        return (condiciones == null ? 0 : condiciones.size());
    }

    /**
     * Adiciona una nueva columna a ser incluida en la consulta colocada en la misma posición
     * dentro de la lista de columnas.
     *
     * @param nombreColumna    Nombre tal como aparece en la Base de Datos.
     * @param orden Posición del campo dentro la lista de la clausula <code>SELECT</code>
     */
    public void adicionarColumnaConsulta(String nombreColumna, int orden) {
        ((ArrayList) columnasConsultadas).add(orden, nombreColumna);
    }

    /**
     * Adiciona un campo a la lista de datos que serán incluidos dentro la clausula
     * SELECT de la consulta.
     * Si luego se desea se puede queremos hacer: "Select * from <nombre esta tabla>" para dejar de incluir
     * columnas y trabajar con todas ellas.
     *
     * @param nombreColumna     Nombre tal como aparece en la Base de Datos.
     */
    public void adicionarColumnaConsulta(String nombreColumna) {
        // Appended at the end; the order of calls is the order of columns returned by
        // obtenerColumnasConsulta().
        columnasConsultadas.add(nombreColumna);
    }

    /**
     * Obtiene los nombres tal como aparecen en la Base de Datos, de las columnas que
     * se van a mostrar en la lista de resultados de la consulta. <code>SELECT</code>
     *
     * @return colección con los nombres de las columnas objeto de la consulta.
     */
    public Collection obtenerColumnasConsulta() {
        // Returns the internal list itself, so changes made by the caller change this object's
        // columns.
        return columnasConsultadas;
    }

    /**
     * Objeto interno anidado que se utiliza para definir completamente una condición por ejemplo:
     * columna operador valor
     * Si se crea de nuevo el objeto este se adhiere al anterior (MiembroCondicionConsulta) con una condición de unión.
     */
    public static class MiembroCondicionConsulta implements Serializable {

        /**
         * Nombre de la columna que se compara en la condicion.
         */
        protected String nombreColumna;
        /**
         * Cadena utilizada para prefijar la condicion sólamente en el momento de imprimirse la condicion
         * detrás de la columna de evaluación, no modifica el valor o el criterio de evaluación de la condicion.
         */
        protected String cadenaPreCondicion;
        /**
         * Cadena utilizada para sufijar la condicion sólamente en el momento de imprimirse la condicion
         * aprás de la columna de evaluación, no modifica el valor o el criterio de evaluación de la condicion.
         */
        protected String cadenaPosCondicion;
        /**
         * Operador utilizado para la comparación. Puede ser uno de las constantes:
         * IGUAL
         * DIFERENTE
         * MENOR
         * MAYOR
         * MENOR_IGUAL
         * MAYOR_IGUAL
         * LIKE
         * NOT_IN
         */
        protected int operadorDeComparacion;
        /**
         * Las veces que el valor es colocado en la columna que se define en el constructor del objeto.
         * No existe control sobre el tipo de dato que se tiene aqui este valor se utilizará para
         * colocar en la sentencia preparada posteriormente. En principio el tipo debe ser compatible con el tipo
         * manejado por el Conector JDBC hacia la base de datos.
         */
        protected Object valorDeComparacion;
        /**
         * Bandera que determina que el elemento colocado como valor de comparación en realidad es el nombre
         * de una columna propia de la tabla.
         */
        private boolean valorEsNombreColumna;

        /**
         * Tamaño medio para Cadena de la Condicion.
         */
        private static final int CARACTERES_PROMEDIO_CONDICION = 400;

        /**
         * Constructor vacío.
         */
        public MiembroCondicionConsulta() {
        }

        /**
         * Constructor que inicializa todo el Objeto.
         */
        public MiembroCondicionConsulta(String nombreColumna, int operadorDeComparacion, Object valorDeComparacion
                , boolean valorEsNombreColumna, String cadenaPreCondicion, String cadenaPosCondicion) {
            // Pre and post strings are stored as given. Unlike
            // CondicionConsulta.adicionarCondicion, this constructor does not replace null, so a
            // null prints as "null" in toString().
            this.nombreColumna = nombreColumna;
            this.operadorDeComparacion = operadorDeComparacion;
            this.valorDeComparacion = valorDeComparacion;
            this.valorEsNombreColumna = valorEsNombreColumna;
            this.cadenaPosCondicion = cadenaPosCondicion;
            this.cadenaPreCondicion = cadenaPreCondicion;
        }

        /**
         * Constructor que inicializa todo el Objeto.
         */
        public MiembroCondicionConsulta(String nombreColumna, int operadorDeComparacion, Object valorDeComparacion, boolean valorEsNombreColumna) {
            // Uses empty pre and post strings, so toString() prints only the condition.
            this(nombreColumna, operadorDeComparacion, valorDeComparacion, valorEsNombreColumna, "", "");
        }

        /**
         * Constructor que inicializa todo el Objeto.
         */
        public MiembroCondicionConsulta(String nombreColumna, int operadorDeComparacion, Object valorDeComparacion) {
            // The value is a bind parameter, not a column name.
            this(nombreColumna, operadorDeComparacion, valorDeComparacion, false);
        }

        /**
         * Método de acceso. Obtiene el nombre de la columna que se utilizará para comparar.
         */
        public String getNombreColumna() {
            return nombreColumna;
        }

        /**
         * Método de acceso. Establece el valor para el atributo anterior sobreescribiendo el valor previo, si lo hubo.
         */
        public void setCadenaPreCondicion(String cadenaPre) {
            this.cadenaPreCondicion = cadenaPre;
        }

        /**
         * Método de acceso. Establece el valor para el atributo de la cadena posterior.
         */
        public void setCadenaPosCondicion(String cadenaPos) {
            this.cadenaPosCondicion = cadenaPos;
        }

        /**
         * Método de acceso. Obtiene el operador utilizado para la comparación. Puede ser uno de las constantes:
         * IGUAL
         * DIFERENTE
         * MENOR
         * MAYOR
         * MENOR_IGUAL
         * MAYOR_IGUAL
         * LIKE
         * NOT_IN
         * @return operador definido por las constantes de la clase CondicionConsulta.
         */
        public int getOperadorDeComparacion() {
            return operadorDeComparacion;
        }

        /**
         * Método de acceso. Obtiene el valor digitado por el usuario sobre el cual se comparara la columna en la tabla de la Base de Datos.
         */
        public Object getValorDeComparacion() {
            return valorDeComparacion;
        }

        /**
         * Método de acceso. Establece el valor para el atributo anterior sobreescribiendo el valor previo, si lo hubo.
         */
        public void setNombreColumna(String nombreColumna) {
            this.nombreColumna = nombreColumna;
        }

        /**
         * Método de acceso. Establece el valor para el atributo anterior sobreescribiendo el valor previo, si lo hubo.
         */
        public void setOperadorDeComparacion(int operadorDeComparacion) {
            this.operadorDeComparacion = operadorDeComparacion;
        }

        /**
         * Método de acceso. Establece el valor para el atributo anterior sobreescribiendo el valor previo, si lo hubo.
         */
        public void setValorDeComparacion(Object valorDeComparacion) {
            this.valorDeComparacion = valorDeComparacion;
        }

        /**
         * Metodo para obtener la especificación de tipo texto para la condicion individual que encapsula.
         * La condicion se puede imprimir en la sentencia SQL separando este miembro de los demás con un
         * elemento que sea el operador AND u OR.
         *
         * @return condición en una cadena. Esta cadena contiene el nombre de la columna, seguida del operador y por la cadena de sustitución para el valor.
         */
        public String toString() {
            // For example, column edad with operator MAYOR and a bound value gives "edad  >  ? ";
            // with pre "(" and post ")" it gives "(edad  >  ? )".
            StringBuffer retorno = new StringBuffer(CARACTERES_PROMEDIO_CONDICION);
            retorno.append(cadenaPreCondicion).append(nombreColumna);
            // Codes outside 1..12 are not rejected; the ChoiceFormat maps them to " = " or " != ".
            retorno.append(" ").append(operadorCadena.format(this.operadorDeComparacion));
            if (this.valorEsNombreColumna) {
                // A column-name value is written into the SQL text as is, with no placeholder; a
                // null value here throws NullPointerException.
                retorno.append(" ").append(this.valorDeComparacion.toString());
            } else {
                retorno.append(" ? ");
            }
            retorno.append(cadenaPosCondicion);

            return retorno.toString();
        }

        /**
         * Encapsula el miembro de la condición hacia un elemento de sentencia preparada.
         *
         * @return retorna si preparo el elemento. Puede ser false si en vez del valor de evaluación se tiene una condición de nombre de columna.
         */
        public boolean adicionarASentenciaPreparada(PreparedStatement stmt, int indice) {
            boolean retorno = false;

            try {
                if (!this.valorEsNombreColumna) {
                    // A null value has no class to report, so String.class is passed as the type
                    // for binding it.
                    if (valorDeComparacion == null) {
                        UtilidadesDatos.prepararStatement(stmt, indice, this.valorDeComparacion, String.class);
                    } else {
                        UtilidadesDatos.prepararStatement(stmt, indice, this.valorDeComparacion, this.valorDeComparacion.getClass());
                    }
                    // Becomes true only after a placeholder was bound, which tells the caller to
                    // advance the parameter index.
                    retorno = true;
                }
            } catch (SQLException exc) {
                // Binding errors are logged and rethrown, so the statement never runs with a
                // placeholder left unbound.
                UtilidadesLog.hacerLog("Error adicionando a sentencia preparada", exc, null);
                throw new ParametroRequeridoException("ERROR DE SQL: " + exc.getMessage());
            } catch (ParametroInvalidoException exc) {
                UtilidadesLog.hacerLog("Error adicionando a sentencia preparada", exc, null);
                throw exc;
            } catch (ParametroRequeridoException exc) {
                UtilidadesLog.hacerLog("Error adicionando a sentencia preparada", exc, null);
                throw exc;
            }

            return retorno;
        }

    }

}

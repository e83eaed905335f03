package org.renlevik.framework.dao.bd;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.renlevik.framework.excepciones.ParametroRequeridoException;
import org.renlevik.framework.utilidades.UtilidadesLog;

/**
 * Consulta Esta clase sirve para crear una Consulta SQL, para asignarle columnas
 * y las respectivas condiciones.
 * 
 */
public class Consulta implements Serializable {
	/**
	 * Condicion de la consulta, es el where
	 */
	private CondicionConsulta condicionConsulta = null;
	/**
	 * Columnas a consultar, por defecto son todas las que estan en la tabla
	 */
	private Collection columnasConsultadas = new ArrayList();
	/**
	 * Columnas de orden.
	 */
	private Collection columnaOrderBy = new ArrayList();
	/**
	 * Columnas de agrupacion
	 */
	private Collection columnaGroupBy = new ArrayList();

	/**
	 * Nombre de la tabla que se va a consultar.
	 */
	private String nombreTabla;

	private final static int TODOS_REGISTROS = -1;

	/**
	 * Setter para Condicion consulta.
	 * 
	 * @param condicionConsulta
	 *            Objeto con todas las condiciones.
	 */
	public void setCondicionConsulta(CondicionConsulta condicionConsulta) {
		this.condicionConsulta = condicionConsulta;
	}

	/**
	 * Seter para la colecion de columnas.
	 * 
	 * @param datos
	 *            columnas.
	 */
	public void setColumnasConsulta(Collection datos) {
		columnasConsultadas.clear();
		columnasConsultadas.addAll(datos);
	}
	
	/**
	 * Adiciona una columna en una posicion especifica.
	 * 
	 * @param nombreColumna
	 *            String
	 * @param orden
	 *            int
	 */
	public void adicionarColumnaConsulta(String nombreColumna, int orden) {
		((ArrayList) columnasConsultadas).add(orden, nombreColumna);
	}

	/**
	 * Metodo para adicionar una columna a la consulta. En caso de que no haya
	 * ninguna selecciona todas las columnas de la tabla especificada.
	 * 
	 * @param nombreColumna
	 *            columna en la tabla.
	 */
	public void adicionarColumnaConsulta(String nombreColumna) {
		columnasConsultadas.add(nombreColumna);
	}

	/**
	 * Metodo para adicionar una columna al ORDER BY en una posicion especifica.
	 * 
	 * @param nombreColumna
	 *            Nombre de la columna en la tabla que se va a adicionar.
	 * @param orden
	 *            inicia desde 0
	 */
	public void adicionarColumnaOrderBy(String nombreColumna, int orden) {
		((ArrayList) columnaOrderBy).add(orden, nombreColumna);
	}
	
	/**
	 * Metodo para adicionar una columna al ORDER BY.
	 * 
	 * @param nombreColumna
	 *            columna en la tabla.
	 */
	public void adicionarColumnaOrderBy(String nombreColumna) {
		columnaOrderBy.add(nombreColumna);
	}

	/**
	 * Metodo para adicionar una columna al GROUP BY en una posicion especifica.
	 * 
	 * @param nombreColumna
	 *            Nombre de la columna en la tabla que se va a adicionar.
	 * @param orden
	 *            inicia desde 0
	 */
	public void adicionarColumnaGroupBy(String nombreColumna, int orden) {
		((ArrayList) columnaGroupBy).add(orden, nombreColumna);
	}

	/**
	 * Metodo para adicionar una columna al GROUP BY.
	 * 
	 * @param nombreColumna
	 *            columna en la tabla.
	 */
	public void adicionarColumnaGroupBy(String nombreColumna) {
		columnaGroupBy.add(nombreColumna);
	}

	/**
	 * Adiciona una condicion a la consulta a traves de este metodo por defecto
	 * se unen por un AND las condiciones.
	 * 
	 * @param nombreColumna
	 *            Nombre de la columna en la tabla.
	 * @param operadorDeComparacion
	 *            Operador de comparacion, ej =, Instring.
	 * @param valorDeComparacion
	 *            Valor a comparar puede ser un objeto o una coleccion.
	 */
	public void adicionarCondicion(String nombreColumna,
			int operadorDeComparacion, Object valorDeComparacion) {
		adicionarCondicion(nombreColumna, operadorDeComparacion, valorDeComparacion, CondicionConsulta.AND);
	}
	
	/**
	 * Adiciona una condicion a la consulta a traves de este metodo por defecto
	 * se unen por un AND las condiciones.
	 * 
	 * @param nombreColumna
	 *            Nombre de la columna en la tabla.
	 * @param operadorDeComparacion
	 *            Operador de comparacion, ej =, Instring.
	 * @param valorDeComparacion
	 *            Valor a comparar puede ser un objeto o una coleccion.
	 * @param noEscaparColumna
	 *            Indica si el valor de comparacion es el nombre de otra columna. Es útil
	 * 			  cuando queremos comparar el valor de 2 columnas.
	 */
	public void adicionarCondicion(String nombreColumna,
			int operadorDeComparacion, Object valorDeComparacion, boolean noEscaparColumna) {
		adicionarCondicion(nombreColumna, operadorDeComparacion, valorDeComparacion, CondicionConsulta.AND, noEscaparColumna);
	}


	/**
	 * Adiciona una condicion a la consulta. Nota: Si la consulta tiene mas de
	 * una condicion, la condición anterior se une con esta a través del operador
	 * logico especificado.
	 * 
	 * @param nombreColumna
	 *            Nombre de la columna en la tabla.
	 * @param operadorDeComparacion
	 *            Operador de comparacion, ej =, Instring.
	 * @param valorDeComparacion
	 *            Valor a comparar puede ser un objeto o una coleccion (En caso
	 *            de que usemos Instring).
	 * @param operadorDeConexionParaAnteriorCondicion
	 *            Es el operador logico que se insertara en la consulta para unir la
	 *            condicion anterior.
	 */
	public void adicionarCondicion(String nombreColumna,
			int operadorDeComparacion, Object valorDeComparacion,
			int operadorDeConexionParaAnteriorCondicion) {
		adicionarCondicion(nombreColumna, operadorDeComparacion, valorDeComparacion, operadorDeConexionParaAnteriorCondicion, false);
	}

	/**
	 * Adiciona una condicion a la consulta. Nota: Si la consulta tiene mas de
	 * una condicion, la condición anterior se une con esta a través del operador
	 * logico especificado.
	 * 
	 * @param nombreColumna
	 *            Nombre de la columna en la tabla.
	 * @param operadorDeComparacion
	 *            Operador de comparacion, ej =, Instring.
	 * @param valorDeComparacion
	 *            Valor a comparar puede ser un objeto o una coleccion (En caso
	 *            de que usemos Instring).
	 * @param operadorDeConexionParaAnteriorCondicion
	 *            Es el operador logico que se insertara en la consulta para unir la
	 *            condicion anterior.
	 * @param esNombreColumna
	 *            Indica si el valor de comparacion es el nombre de otra columna. Es útil
	 * 			  cuando queremos comparar el valor de 2 columnas.
	 */
	public void adicionarCondicion(String nombreColumna,
			int operadorDeComparacion, Object valorDeComparacion,
			int operadorDeConexionParaAnteriorCondicion, boolean esNombreColumna) {
		adicionarCondicion(nombreColumna, operadorDeComparacion, valorDeComparacion, operadorDeConexionParaAnteriorCondicion, esNombreColumna, "", "");
	}
	
	
	/**
	 * Adiciona una condicion a la consulta. Nota: Si la consulta tiene mas de
	 * una condicion, la condición anterior se une con esta a través del operador
	 * logico especificado.
	 * 
	 * @param nombreColumna
	 *            Nombre de la columna en la tabla.
	 * @param operadorDeComparacion
	 *            Operador de comparacion, ej =, Instring.
	 * @param valorDeComparacion
	 *            Valor a comparar puede ser un objeto o una coleccion (En caso
	 *            de que usemos Instring).
	 * @param operadorDeConexionParaAnteriorCondicion
	 *            Es el operador logico que se insertara en la consulta para unir la
	 *            condicion anterior.
	 * @param valorEsNombreColumna
	 *            Indica si el valor de comparacion es el nombre de otra columna. Es útil
	 * 			  cuando queremos comparar el valor de 2 columnas.
	 * @param preCondicion
	 *            texto que se coloca antes de la condicion
	 * @param posCondicion
	 *            texto que se coloca despues de la condicion
	 */
	public void adicionarCondicion(String nombreColumna,
			int operadorDeComparacion, Object valorDeComparacion,
			int operadorDeConexionParaAnteriorCondicion, boolean valorEsNombreColumna, String preCondicion, String posCondicion) {
		if (condicionConsulta == null) {
			condicionConsulta = new CondicionConsulta();
		}
		condicionConsulta.adicionarCondicion(
				nombreColumna, operadorDeComparacion, valorDeComparacion,
				operadorDeConexionParaAnteriorCondicion, valorEsNombreColumna, preCondicion, posCondicion);
	}

	/**
	 * Getter del nombre de la tabla.
	 * 
	 * @return String
	 */
	public String getNombreTabla() {
		return nombreTabla;
	}

	/**
	 * Setter para el nombre de la tabla a consultar.
	 * 
	 * @param nombreTabla
	 *            String
	 */
	public void setNombreTabla(String nombreTabla) {
		this.nombreTabla = nombreTabla;
	}

	/**
	 * Retorna la consulta como una sentencia SQL.
	 * 
	 * @return String
	 */
	public String toString() {
		return toString(TODOS_REGISTROS);
	}
	
	/**
	 * Retorna la consulta como una sentencia SQL, especificando el numero de registros de la misma.
	 * 
	 * @return String
	 */
	public String toString(int numeroRegistros) {
		StringBuffer select = new StringBuffer(700).append("SELECT ");
		if (numeroRegistros != TODOS_REGISTROS){
			select.append(" TOP ").append(numeroRegistros).append(" ");
		}
		if (columnasConsultadas == null || columnasConsultadas.size() == 0) {
			select.append(" * ");
		} else {
			Iterator it = columnasConsultadas.iterator();
			while (it.hasNext()) {
				select.append((String) it.next());
				if( it.hasNext() ){
					select.append(", ");
				}
			}
		}		
		select.append(" FROM ").append(nombreTabla);
		if (condicionConsulta != null) {
			select.append(" ").append(condicionConsulta.toString());
		}
		if (columnaGroupBy != null && columnaGroupBy.size() > 0) {
			select.append(" GROUP BY ");
			for (Iterator iterator = columnaGroupBy.iterator(); iterator.hasNext();) {
				select.append(iterator.next().toString());
				if (iterator.hasNext()) {
					select.append(" , ");
				}
			}
		}

		if (columnaOrderBy != null && columnaOrderBy.size() > 0) {
			select.append(" ORDER BY ");
			for (Iterator iterator = columnaOrderBy.iterator(); iterator.hasNext();) {
				select.append(iterator.next().toString());
				if (iterator.hasNext()) {
					select.append(" , ");
				}
			}
		}
		return select.toString();
	}

	/**
	 * Crea una sentencia preparada con la consulta , recibe como parametro la
	 * conexion.
	 * 
	 * @param conexion
	 *            conexion a la base de datos
	 * @return PreparedStatement
	 * @throws ParametroRequeridoException
	 */
	public PreparedStatement prepararSentencia(Connection conexion)
			throws ParametroRequeridoException {
		return prepararSentencia(conexion, TODOS_REGISTROS);
	}
	
	/**
	 * Crea una sentencia preparada con la consulta , especificando el numero de registros a recuperar
	 * 
	 * @param conexion
	 *            conexion a la base de datos
	 * @return PreparedStatement
	 * @throws ParametroRequeridoException
	 */
	public PreparedStatement prepararSentencia(Connection conexion, int numeroRegistros)
			throws ParametroRequeridoException {
		PreparedStatement sentencia = null;

		if (conexion != null) {
			try {
				sentencia = conexion.prepareStatement(toString(numeroRegistros));
				if (condicionConsulta != null) {
					try {
						condicionConsulta.adicionarASentenciaPreparada(sentencia, 1);
					} catch (ParametroRequeridoException e) {
						sentencia.close();
						throw e;
					}
				}
			} catch (SQLException e) {
				UtilidadesLog.hacerLog("Error creando sentencia ", e, null);
				throw new ParametroRequeridoException("ERROR DE SQL: " + e.getMessage());
			}
			return sentencia;
		} else {
			throw new ParametroRequeridoException("La conexion debe ser valida!");
		}
	}

	/**
	 * Crea una sentencia preparada con la consulta, recibe como parametro el
	 * tipo de resultSet y el tipo de concurrencia de los resultados.
	 * 
	 * @param conexion
	 *            java.sql.Connection
	 * @param tipoDeResultSet
	 *            int
	 * @param tipoDeConcurrencia
	 *            int
	 * @return java.sql.PreparedStatement
	 * @throws ParametroRequeridoException
	 */
	public PreparedStatement prepararSentencia(Connection conexion, int tipoDeResultSet,
			int tipoDeConcurrencia) throws ParametroRequeridoException {
		return prepararSentencia(conexion, tipoDeResultSet, tipoDeConcurrencia, TODOS_REGISTROS);
	}
	
	/**
	 * Crea una sentencia preparada con la consulta, recibe como parametro el
	 * tipo de resultSet y el tipo de concurrencia de los resultados.
	 * Especificando el numero de registros a recuperar.
	 * 
	 * @param conexion
	 *            java.sql.Connection
	 * @param tipoDeResultSet
	 *            int
	 * @param tipoDeConcurrencia
	 *            int
	 * @return java.sql.PreparedStatement
	 * @throws ParametroRequeridoException
	 */
	public PreparedStatement prepararSentencia(Connection conexion, int tipoDeResultSet,
			int tipoDeConcurrencia, int numeroRegistros) throws ParametroRequeridoException {

		PreparedStatement sentencia = null;

		if (conexion != null) {
			try {
				String cadena = toString(numeroRegistros);
				sentencia = conexion.prepareStatement(cadena, tipoDeResultSet,
						tipoDeConcurrencia);
				if (condicionConsulta != null) {
					try {
						condicionConsulta.adicionarASentenciaPreparada(sentencia, 1);
					} catch (ParametroRequeridoException e) {
						sentencia.close();
						throw e;
					}
				}
			} catch (SQLException e) {
				UtilidadesLog.hacerLog("Error creando sentencia ", e, null);
				throw new ParametroRequeridoException("ERROR DE SQL: " + e.getMessage());
			}
			return sentencia;
		} else {
			throw new ParametroRequeridoException(
					"La conexion debe ser valida!");
		}

	}

}

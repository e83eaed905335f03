package org.renlevik.framework.dao.bd;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.sql.DataSource;

import org.renlevik.framework.base.BaseVO;
import org.renlevik.framework.dto.DatosConsultaComboDependienteDTO;
import org.renlevik.framework.excepciones.BDException;
import org.renlevik.framework.excepciones.ParametroInvalidoException;
import org.renlevik.framework.excepciones.ParametroRequeridoException;
import org.renlevik.framework.excepciones.RegistroConsultadoNoUnicoExcepcion;
import org.renlevik.framework.utilidades.UtilidadesDatos;
import org.renlevik.framework.utilidades.UtilidadesFecha;
import org.renlevik.framework.utilidades.UtilidadesLog;
import org.renlevik.framework.utilidades.UtilidadesReflection;
import org.renlevik.framework.utilidades.UtilidadesXML;
import org.jdom.Document;
import org.jdom.Element;

/**
 * Clase base para todos los manejadores de Base de datos Esta clase implementa
 * métodos que facilitan las consultas a las bases de datos realizando consultas
 * genéricas.Las subclases pueden ejecutar métodos propios de la base
 * especificada.
 */
public abstract class ManejadorBDBase implements ManejadorBD {

	protected DataSource dataSource;

	// usada por ejecutarConsultaConTitulosDeColumnas para determinar si hay o no
	// más páginas antes de cerrar el resultset. Cada hilo tiene su propio valor,
	// porque un mismo objeto puede atender varias consultas a la vez.
	private final ThreadLocal hayMasPaginas = new ThreadLocal();

	/**
	 * El constructor de la clase se crea sin parámetros, de esta manera la
	 * asignación del dataSource queda en manos de las subclases.
	 */
	protected ManejadorBDBase() {
	}

	/**
	 * Crea el manejador de BD y le asigna un dataSource en el cual se tomarán
	 * las conexiones.
	 * 
	 * @param dataSource
	 */
	public ManejadorBDBase(DataSource dataSource) {
		UtilidadesDatos.validarObjetoNulo("dataSource", dataSource);
		this.dataSource = dataSource;
	}

	/**
	 * Este método ejecuta la consulta solicitada en la tabla y devuelve un
	 * arreglo con las filas consultadas. La consulta se ejecutará por página de
	 * esta manera el usuario puede permitir que exista cierto numero de filas
	 * por página.
	 * 
	 * @param nombreTabla
	 *            Es el nombre de la tabla con la información
	 * @param numeroRegistros
	 *            Indica cuantos registros se incluirán por página
	 * @param posicion
	 *            Indica a partir de qué registro se realiza la consulta
	 * @param criterioOrdenamiento
	 *            Es el nombre del criterio por el cual se ordenara el resultado
	 * @return Una colección con los VO de la tabla.
	 * 
	 */
	public Collection ejecutarConsultaMaestroVO(String nombreTabla,
			int numeroRegistros, int posicion, String criterioOrdenamiento,
			String nombreClaseVO) throws BDException,
			ParametroRequeridoException, ParametroInvalidoException {
		return ejecutarConsultaMaestroVO(nombreTabla, numeroRegistros,
				posicion, criterioOrdenamiento, nombreClaseVO, null);
	}

	public Collection ejecutarConsultaMaestroVO(String nombreTabla,
			int numeroRegistros, int posicion, String criterioOrdenamiento,
			String nombreClaseVO, String condicionWhere) throws BDException,
			ParametroRequeridoException, ParametroInvalidoException {
		Collection datos = ejecutarConsultaMaestro(nombreTabla,
				numeroRegistros, posicion, criterioOrdenamiento, condicionWhere);
		return obtenerArregloVO(datos, nombreTabla, nombreClaseVO);
	}
	
	public Collection ejecutarConsultaMaestro(Consulta consulta, int numeroRegistros,
			int posicion,  String nombreClaseVO) throws BDException,ParametroInvalidoException {
		Collection respuesta = new ArrayList();
		if (posicion < 0) {
			throw new ParametroInvalidoException(
					"Parámetro posicion no puede ser negativo");
		}
		if (posicion == 0) {
			posicion = 1;
		}
		
		Connection con = null;		
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			con = dataSource.getConnection();
			stmt = consulta.prepararSentencia(con,
					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);			
			rs = stmt.executeQuery();

			boolean loLogro = true;
			// si la posicion de registro es diferente a uno se mueve a la
			// posición pedida porque en jdbc el indice del registro empieza en
			// 1
			if (posicion > 1) 
				loLogro = rs.absolute(posicion - 1);
					
			ResultSetMetaData rsmd = rs.getMetaData();
			if (loLogro) {
				respuesta.add(obtenerArregloColumnas(rsmd));
				respuesta.addAll(ejecutarConsulta(rs, numeroRegistros));
				// Transformar respuesta a VO
				respuesta = obtenerArregloVOSinIdNombres(respuesta, nombreClaseVO);
				if (rs.next()) {
					respuesta.add(Boolean.TRUE);
				}
			}
		} catch (SQLException ex) {
			BDException e= new BDException("Error en ejecución de ejecutarConsultaMaestro");
			e.setExcepcion(ex);
			throw e;
		} finally {
			finalizarConexiones(con, stmt, rs);
		}
		return respuesta;
	}

	/**
	 * Genera el arreglo de VO a partir de una colección cruda tomada por el
	 * método ejecutarConsultaMaestro
	 * 
	 * @param datos
	 *            Colección de datos crudos
	 * @param nombreClaseVO
	 *            Nombre completo de la clase VO, incluir paquetes si es
	 *            necesario.
	 * @return Retorna un arreglo de objetos de tipo nombreClaseVO
	 */
	private Collection obtenerArregloVOSinIdNombres(Collection datos,
			String nombreClaseVO) throws ParametroRequeridoException,
			ParametroInvalidoException {
		UtilidadesReflection ur = new UtilidadesReflection(nombreClaseVO);
		Collection respuesta = ur.generarCollectionVO(datos);
		return respuesta;
	}

	/**
	 * Genera el arreglo de VO a partir de una colección cruda tomada por el
	 * método ejecutarConsultaMaestro
	 * 
	 * @param datos
	 *            Colección de datos crudos
	 * @param nombreTabla
	 *            El nombre de la tabla pedida
	 * @param nombreClaseVO
	 *            Nombre completo de la clase VO, incluir paquetes si es
	 *            necesario.
	 * @return Retorna un arreglo de objetos de tipo nombreClaseVO
	 */
	private Collection obtenerArregloVO(Collection datos, String nombreTabla,
			String nombreClaseVO) throws ParametroRequeridoException,
			ParametroInvalidoException {
		Collection respuesta = obtenerArregloVOSinIdNombres(datos, nombreClaseVO);
		
		Iterator iTemp = respuesta.iterator(); 
		if (iTemp.hasNext()){
			BaseVO bTemp = (BaseVO)iTemp.next();
			HashMap referenciasForaneas = bTemp.obtenerLlavesImportadas();					
			List llavesForaneas = new ArrayList();
			if (referenciasForaneas != null){
				Set kSet = referenciasForaneas.keySet();
				Iterator eTemp = kSet.iterator();
				while (eTemp.hasNext()){
					String nombreCampoLocal = (String) eTemp.next();
					DescriptorLlaveForanea llaveForanea = (DescriptorLlaveForanea) referenciasForaneas.get(nombreCampoLocal);
					LlaveForanea lfTemp = new LlaveForanea();
					lfTemp.setNombreColumnaForanea(nombreCampoLocal);
					lfTemp.setNombreColumnaLocal(nombreCampoLocal);
					lfTemp.setNombreColumnaTextoForaneo(llaveForanea.getNombreCampo());
					lfTemp.setNombreTablaForanea(llaveForanea.getNombreTabla());			
					llavesForaneas.add(lfTemp);
				}
				
				// Realizar busqueda de campos foraneos
				iTemp = respuesta.iterator(); 
				while (iTemp.hasNext()){
					// Para cada registro en respuesta hacer la búsqueda en vo
					Object instancia = iTemp.next();
					Iterator llaves = llavesForaneas.iterator();
					while (llaves.hasNext()) {
						LlaveForanea llaveEnProceso = (LlaveForanea) llaves.next();
						String nombreColumnaLocal = llaveEnProceso.getNombreColumnaLocal();
						String nombreColumnaForanea = llaveEnProceso.getNombreColumnaForanea();
						String nombreTablaForanea = llaveEnProceso.getNombreTablaForanea();
						String nombreColumnaTextoForaneo = llaveEnProceso.getNombreColumnaTextoForaneo();
						
						String nombreColumnaJava = UtilidadesDatos.convertirNombreTablaBDAFormatoJava(nombreColumnaLocal);
						String nombreMetodoAEjecutar = UtilidadesReflection.hacerNombreGetDesdeNombreVariable(nombreColumnaJava) ;
						Object valorTemp = UtilidadesReflection.ejecutarMetodo(instancia, nombreMetodoAEjecutar, null, null);
						
						if (valorTemp != null){
							String valorCampoIdLocal = valorTemp + "";
							String valorColumnaTexto  = obtenerValorDatoForaneo(nombreColumnaLocal, nombreColumnaForanea, nombreTabla, nombreTablaForanea, valorCampoIdLocal, nombreColumnaTextoForaneo);
							Class[] parametros = new Class[1];
							parametros[0] = String.class;
							Object[] valoresParametros = new Object[1];
							valoresParametros[0] = valorColumnaTexto;
							nombreMetodoAEjecutar = UtilidadesReflection.hacerNombreSetDesdeNombreVariable(nombreColumnaJava)+ "Nombre";
							UtilidadesReflection.ejecutarMetodo(instancia, nombreMetodoAEjecutar, parametros, valoresParametros);
						}
					}
				}
			}
		}
		
		// Esta condicion se cumple solo cuando hay más de una página
		if (Boolean.TRUE.equals(hayMasPaginas.get())) {
			respuesta.add(Boolean.TRUE);
			hayMasPaginas.set(Boolean.FALSE);
		}
		return respuesta;
	}

	/**
	 * Este método ejecuta la consulta solicitada en la tabla y devuelve un
	 * arreglo con las filas consultadas. La consulta se ejecutará por página de
	 * esta manera el usuario puede permitir que exista cierto numero de filas
	 * por página.
	 * 
	 * @param nombreTabla
	 *            Es el nombre de la tabla con la información
	 * @param numeroRegistros
	 *            Indica cuantos registros se incluirán por página
	 * @param posicion
	 *            Indica a partir de qué registro se realiza la consulta
	 * @param criterioOrdenamiento
	 *            Es el nombre del criterio por el cual se ordenara el resultado
	 * @return Una colección con todos los datos de la tabla.
	 * 
	 */
	public Collection ejecutarConsultaMaestro(String nombreTabla,
			int numeroRegistros, int posicion, String criterioOrdenamiento)
			throws BDException, ParametroRequeridoException,
			ParametroInvalidoException {
		return ejecutarConsultaMaestro(nombreTabla, numeroRegistros, posicion,
				criterioOrdenamiento, null);
	}

	/**
	 * Este método ejecuta la consulta solicitada en la tabla y devuelve un
	 * arreglo con las filas consultadas. La consulta se ejecutará por página de
	 * esta manera el usuario puede permitir que exista cierto numero de filas
	 * por página.
	 * 
	 * @param nombreTabla
	 *            Es el nombre de la tabla con la información
	 * @param numeroRegistros
	 *            Indica cuantos registros se incluirán por página
	 * @param posicion
	 *            Indica a partir de qué registro se realiza la consulta
	 * @param criterioOrdenamiento
	 *            Es el nombre del criterio por el cual se ordenara el resultado
	 * @param condicionWhere
	 *            Condición del Where
	 * @return Una colección con todos los datos de la tabla.
	 * 
	 */
	public Collection ejecutarConsultaMaestro(String nombreTabla,
			int numeroRegistros, int posicion, String criterioOrdenamiento,
			String condicionWhere) throws BDException,
			ParametroInvalidoException {
		UtilidadesDatos.validarStringVacio("nombreTabla", nombreTabla);
		Collection respuesta = new ArrayList();
		Connection con = null;
		PreparedStatement stmt = null;

		try {
			String cadenaConsulta = "SELECT * FROM " + nombreTabla;
			if ((condicionWhere != null) && (!condicionWhere.trim().equals(""))) {
				cadenaConsulta = cadenaConsulta + " WHERE " + condicionWhere;
			}

			if ((criterioOrdenamiento != null)
					&& (!criterioOrdenamiento.trim().equals(""))) {
				cadenaConsulta = cadenaConsulta + " ORDER BY "
						+ criterioOrdenamiento;
			}

			con = dataSource.getConnection();
			stmt = con.prepareStatement(cadenaConsulta,
					ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
			respuesta = ejecutarConsultaConTitulosDeColumnas(stmt,
					numeroRegistros, posicion);
		
		} catch (SQLException e) {
			throw new BDException(e.getMessage());
		} finally {
			finalizarConexiones(con, stmt, null);
		}
		return respuesta;
	}

	/**
	 * Obtiene un arreglo con los nombres de las columnas.
	 * 
	 * @param rsmd
	 *            un Resultset con meta data sobre la consulta ejecutada
	 * @return un arreglo con los nombres de las columnas de la tabla
	 * @throws SQLException
	 */
	private String[] obtenerArregloColumnas(ResultSetMetaData rsmd)
			throws SQLException {
		int numeroDeColumnas = rsmd.getColumnCount();
		String[] fila = new String[numeroDeColumnas];
		for (int i = 1; i <= numeroDeColumnas; i++) {
			fila[i - 1] = rsmd.getColumnName(i);
		}
		return fila;
	}

	/**
	 * A patir de un Resultset devuelve un arreglo con todas las filas en la
	 * tabla. No va a devolver más de numeroFilas. Tiene en cuenta el tipo de
	 * columna para devolver objetos Java adecuados.
	 * 
	 * @param rs
	 *            El resultset la fuente
	 * @param numeroRegistros
	 *            Número de registros
	 * @return Colección de objetos con las filas en el resultset
	 */
	private Collection ejecutarConsulta(ResultSet rs, int numeroRegistros)
			throws SQLException {
		// si el valor solicitado de filas is negativo, tomar toda la colección
		// valor por defecto
		if (numeroRegistros < 0) {
			numeroRegistros = 9999999;
		}
		ResultSetMetaData rsmd = rs.getMetaData();
		List resp = new ArrayList(50);

		if (rs != null) {
			int numeroDeColumnas = rsmd.getColumnCount();
			int i = 0;
			for (int j = 0; j < numeroRegistros; j++) {

				if (!rs.next()) {
					break;
				}
				Object[] fila = new Object[numeroDeColumnas];

				for (i = 1; i <= numeroDeColumnas; i++) {
					switch (rsmd.getColumnType(i)) {
					case java.sql.Types.BIT:
						fila[(i - 1)] = new Boolean(rs.getBoolean(i));
						if (rs.wasNull()) {
							fila[(i - 1)] = null;
						}
						break;

					case java.sql.Types.DECIMAL:
						fila[(i - 1)] = rs.getBigDecimal(i);
						if (rs.wasNull()) {
							fila[(i - 1)] = null;
						}
						break;

					case java.sql.Types.CHAR:
						fila[(i - 1)] = rs.getString(i);
						break;

					case java.sql.Types.VARCHAR:
						fila[(i - 1)] = rs.getString(i);
						break;

					case java.sql.Types.TIMESTAMP:
						fila[(i - 1)] = rs.getTimestamp(i);

						if (!rs.wasNull()) {
							fila[(i - 1)] = UtilidadesFecha
									.convertirAFechaUtil((Timestamp) fila[(i - 1)]);
						}
						break;

					case java.sql.Types.DATE:
						fila[(i - 1)] = rs.getTimestamp(i);

						if (!rs.wasNull()) {
							fila[(i - 1)] = UtilidadesFecha
									.convertirAFechaUtil((Timestamp) fila[(i - 1)]);
						}
						break;

					case java.sql.Types.TINYINT:
					case java.sql.Types.SMALLINT:
						fila[(i - 1)] = new Short(rs.getShort(i));
						if (rs.wasNull()) {
							fila[(i - 1)] = null;
						}
						break;

					case java.sql.Types.INTEGER:
						fila[(i - 1)] = new Integer(rs.getInt(i));
						if (rs.wasNull()) {
							fila[(i - 1)] = null;
						}
						break;

					case java.sql.Types.NUMERIC:
					case java.sql.Types.FLOAT:
					case java.sql.Types.REAL:
					case java.sql.Types.DOUBLE:

						// si la escala es 0 no tiene parte decimal
						if (rsmd.getScale(i) == 0) {
							// Un valor fuera del rango de int se entrega como Long
							long valorEntero = rs.getLong(i);
							fila[(i - 1)] = (valorEntero == (int) valorEntero) ? (Object) new Integer((int) valorEntero) : new Long(valorEntero);

							if (rs.wasNull()) {
								fila[(i - 1)] = null;
							}
							break;
						}

						// tiene parte decimal
						fila[(i - 1)] = new Double(rs.getDouble(i));

						if (rs.wasNull()) {
							fila[(i - 1)] = null;
						}
						break;

					case java.sql.Types.BIGINT:
						fila[(i - 1)] = new Long(rs.getLong(i));
						if (rs.wasNull()) {
							fila[(i - 1)] = null;
						}
						break;
					case java.sql.Types.LONGVARCHAR:
						fila[(i - 1)] = rs.getString(i);
						break;
					default:
						fila[(i - 1)] = rs.getString(i);
						break;
					} // fin switch

				} // fin for 2

				resp.add(fila);

			} // fin for

		}

		return resp;
	}

	/**
	 * Realiza una consulta 'crudo'mediante la ejecución de SQL suministrado por
	 * el llamador.
	 * 
	 * @param sql
	 * @return Colección con los registros
	 * @throws BDException
	 * @throws ParametroRequeridoException
	 */
	public Collection ejecutarConsulta(String sql) throws BDException,
			ParametroRequeridoException {
		UtilidadesDatos.validarStringNulo("Cadena de Consulta", sql);
		Collection respuesta = new ArrayList();
		Connection con = null;
		Statement stmt = null;
		ResultSet rs = null;

		try {
			con = dataSource.getConnection();
			stmt = con.createStatement();
			rs = stmt.executeQuery(sql);
			respuesta = ejecutarConsulta(rs);
		} catch (SQLException e) {
			throw new BDException(e.getMessage() + "\n" + sql);
		} finally {
			finalizarConexiones(con, stmt, rs);
		}
		return respuesta;
	}
	
	/**
	 * Ejecuta la consulta y devuelve un arreglo con los registros.
	 * @param consulta La consulta
	 * @return Colección con los registros
	 */
	public Collection ejecutarConsulta(Consulta consulta) throws BDException,
	ParametroRequeridoException {
		UtilidadesDatos.validarObjetoNulo("consulta", consulta);
		Collection respuesta = new ArrayList();
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		
		try {
			con = dataSource.getConnection();
			stmt = consulta.prepararSentencia(con);						
			rs = stmt.executeQuery();
			respuesta = ejecutarConsulta(rs);
		} catch (SQLException e) {
			throw new BDException(e.getMessage());
		} finally {
			finalizarConexiones(con, stmt, rs);
		}
		return respuesta;
	}
		
	/**
	 * Ejecuta la consulta que se encuentra en el ResultSet y devuelve los
	 * registros en un arreglo. Los registros son arreglos estáticos de forma
	 * tal que cada campo de la columna que es un arreglo contiene los registros
	 * de una columna.
	 * 
	 * @return Una colección de colecciones, cada colección es una fila de
	 *         resultado.
	 */
	private Collection ejecutarConsulta(ResultSet rs) throws SQLException {
		return ejecutarConsulta(rs, -1);
	}
	
	/**
	 * Este método permite a un programador solicitar el valor de un dato que
	 * tiene relación entre tablas, por ejemplo, una compañía puede tener un
	 * tipo de socio , el usuario solo necesita saber el identificado numérico
	 * pero realmente lo que el requiere es el texto, la descripción de ese
	 * código para formar un reporte o para mostrarlo en una página web. Este
	 * método es muy útil para mapear rápidamente el código consultado al nombre
	 * del registro inicial.
	 * 
	 * @param nombreCampoIdLocal
	 *            Es el identificado llave primaria de la tabla actual, debe
	 *            existir la misma columna en la tabla foránea
	 * @param nombreCampoIdForaneo
	 *            Es el ID llave primaria de la tabla foránea
	 * @param nombreTablaLocal
	 *            Es el nombre de la tabla actual
	 * @param nombreTablaForanea
	 *            Nombre e la tabla foránea
	 * @param valorCampoIdLocal
	 *            El valor del campo Id en el nombreCampoIdLocal
	 * @param nombreCampoNombreForaneo
	 *            El nombre del campo del dato que vamos a encontrar en la tabla
	 *            foránea
	 * @return El nombre del campo o null sino lo encuentra
	 */
	public String obtenerValorDatoForaneo(String nombreCampoIdLocal,
			String nombreCampoIdForaneo, String nombreTablaLocal,
			String nombreTablaForanea, String valorCampoIdLocal,
			String nombreCampoNombreForaneo) throws ParametroRequeridoException,
			ParametroInvalidoException {
		String respuesta = null;
		UtilidadesDatos.validarStringVacio("nombreCampoIdLocal",
				nombreCampoIdLocal);
		UtilidadesDatos.validarStringVacio("nombreCampoIdForaneo",
				nombreCampoIdForaneo);
		UtilidadesDatos.validarStringVacio("nombreTablaLocal", nombreTablaLocal);
		UtilidadesDatos.validarStringVacio("nombreTablaForanea",
				nombreTablaForanea);

		UtilidadesDatos.validarStringVacio("valorCampoIdLocal",
				valorCampoIdLocal);
		UtilidadesDatos.validarStringVacio("nombreCampoNombreForaneo",
				nombreCampoNombreForaneo);

		// Para evitar los apostrofes o comillas que puedan venir como parte del
		// ID
		valorCampoIdLocal = UtilidadesDatos
				.validarCadenaSQL(valorCampoIdLocal);

		// Generar consulta parecida a esta:
		// * SELECT b.nombreCampo FROM t1 a, t2 b WHERE a.idLocal =
		// b.idForaneo AND b.idForaneo = '1234'
		String sql = "SELECT b." + nombreCampoNombreForaneo + " FROM "
				+ nombreTablaLocal + " a, " + nombreTablaForanea + " b"
				+ " WHERE a." + nombreCampoIdLocal + "=b."
				+ nombreCampoIdForaneo + " AND b." + nombreCampoIdForaneo
				+ "='" + valorCampoIdLocal + "'";

		Collection cTemp = null;
		try {
			cTemp = ejecutarConsulta(sql);
			Iterator iTemp = cTemp.iterator();
			if (iTemp.hasNext()) {
				respuesta = (((Object[]) iTemp.next())[0]) + "";
			}
		} catch (BDException e) {
			throw new ParametroRequeridoException("ERROR DE SQL: " + e.getMessage());
		}
		return respuesta;
	}

	public Collection ejecutarConsultaParaCombo(String sql)
			throws ParametroRequeridoException, ParametroInvalidoException {
		Collection respuesta;
		try {
			respuesta = ejecutarConsulta(sql);
		} catch (BDException e) {
			respuesta = new ArrayList();
		}

		return respuesta;
	}

	public Collection ejecutarConsultaParaCombo(String nombreTablaForanea,
			String nombreCampoId, String nombreCampoTexto)
			throws ParametroRequeridoException, ParametroInvalidoException {
		return ejecutarConsultaParaCombo(nombreTablaForanea, nombreCampoId,
				nombreCampoTexto, null);
	}

	public Collection ejecutarConsultaParaCombo(String nombreTablaForanea,
			String nombreCampoId, String nombreCampoTexto, String condicionWhere)
			throws ParametroRequeridoException, ParametroInvalidoException {
		UtilidadesDatos.validarStringVacio("nombreTablaForanea",
				nombreTablaForanea);
		UtilidadesDatos.validarStringVacio("nombreCampoId", nombreCampoId);
		UtilidadesDatos.validarStringVacio("nombreCampoTexto",
				nombreCampoTexto);
		String sql = "SELECT " + nombreCampoId + ", " + nombreCampoTexto
				+ " FROM " + nombreTablaForanea;
		if ((condicionWhere != null) && (!condicionWhere.trim().equals(""))) {
			sql = sql + " WHERE " + condicionWhere;
		}
		sql = sql + " ORDER BY " + nombreCampoTexto;
		return ejecutarConsultaParaCombo(sql);
	}

	public DatosConsultaComboDependienteDTO ejecutarConsultaParaComboDependiente(
			String nombreTablaPrincipal, String nombreCampoIdPrincipal,
			String nombreCampoTextoPrincipal, String nombreTablaDependiente,
			String nombreCampoIdDependiente, String nombreCampoTextoDependiente,
			String nombreCampoIdPrincipalEnTablaDependiente) {
		UtilidadesDatos.validarStringVacio("nombreTablaDependiente",
				nombreTablaDependiente);

		UtilidadesDatos.validarStringVacio("nombreCampoIdDependiente",
				nombreCampoIdDependiente);
		UtilidadesDatos.validarStringVacio("nombreCampoTextoDependiente",
				nombreCampoTextoDependiente);
		UtilidadesDatos
				.validarStringVacio("nombreTablaPrincipal", nombreTablaPrincipal);
		UtilidadesDatos.validarStringVacio("nombreCampoIdPrincipal",
				nombreCampoIdPrincipal);

		DatosConsultaComboDependienteDTO respuesta = new DatosConsultaComboDependienteDTO();
		Collection datosPrincipal = ejecutarConsultaParaCombo(
				nombreTablaPrincipal, nombreCampoIdPrincipal,
				nombreCampoTextoPrincipal);
		respuesta.setDatosComboPadres(datosPrincipal);

		String sql = "SELECT B." + nombreCampoIdPrincipalEnTablaDependiente
				+ ", B." + nombreCampoIdDependiente + ", B."
				+ nombreCampoTextoDependiente + " FROM "
				+ nombreTablaPrincipal + " A, " + nombreTablaDependiente
				+ " B WHERE A." + nombreCampoIdPrincipal + "=B."
				+ nombreCampoIdPrincipalEnTablaDependiente;
		sql = sql + " ORDER BY " + nombreCampoTextoDependiente;
		respuesta.setDatosComboHijos(ejecutarConsultaParaCombo(sql));
		return respuesta;
	}

	/**
	 * Devuelve el valor máximo para el nombreCampo en una tabla en la Base de
	 * Datos
	 * 
	 * @param nombreTabla
	 *            El nombre de la tabla
	 * @param nombreCampo
	 *            Nombre del campo
	 * @return valor máximo para el campo
	 */
	public long obtenerValorMaximoCampo(String nombreTabla,
			String nombreCampo, String condicion) throws BDException,
			ParametroInvalidoException {
		Connection con = null;

		try {
			con = dataSource.getConnection();
			return ManejadorBDBase.obtenerValorMaximoCampo(nombreTabla,
					nombreCampo, condicion, con);
		} catch (SQLException ex) {
			BDException bd = new BDException(
					"Ha ocurrido obteniendo la conexion:" + ex.getMessage());
			bd.setExcepcion(ex);
			throw bd;
		} finally {
			finalizarConexiones(con, null, null);
		}
	}

	/**
	 * Devuelve el valor máximo para el nombreCampo en una tabla en la Base de
	 * Datos
	 * 
	 * @param nombreTabla
	 *            El nombre de la tabla
	 * @param nombreCampo
	 *            Nombre del campo
	 * @return valor máximo para el campo
	 */
	public static long obtenerValorMaximoCampo(String nombreTabla,
			String nombreCampo, String condicion, Connection con)
			throws BDException, ParametroInvalidoException {
		UtilidadesDatos.validarStringVacio("nombreTabla", nombreTabla);
		UtilidadesDatos.validarStringVacio("nombreCampo", nombreCampo);
		UtilidadesDatos.validarObjetoNulo("con", con);
		long valorMaximoCampo = 0;
		String sql = null;
		try {						
			sql = "SELECT  max(" + nombreCampo + ") " + "FROM " + nombreTabla;

			if ((condicion != null) && (!condicion.trim().equals("")))
				sql = sql + " WHERE " + condicion;

			
			
			Statement stmt = con.createStatement();
			ResultSet rs = stmt.executeQuery(sql);
			if (rs.next()) {
				String valor = rs.getString(1);
				if (valor != null)
					valorMaximoCampo = Long.parseLong(valor);
			}
			rs.close();
			stmt.close();
		} catch (SQLException e) {
			BDException bd = new BDException("Ha ocurrido un error ejecutando:"
					+ sql);
			bd.setExcepcion(e);
			throw bd;
		}
		return valorMaximoCampo;
	}

	/**
	 * Devuelve el valor máximo para el nombreCampo en una tabla en la Base de
	 * Datos cuando este es una fecha.
	 * 
	 * @param nombreTabla
	 *            El nombre de la tabla
	 * @param nombreCampo
	 *            Nombre del campo
	 * @return valor máximo para el campo
	 */
	public Date obtenerValorMaximoCampoFecha(String nombreTabla,
			String nombreCampo, String condicion) throws BDException,
			ParametroInvalidoException {
		UtilidadesDatos.validarStringVacio("nombreTabla", nombreTabla);
		UtilidadesDatos.validarStringVacio("nombreCampo", nombreCampo);

		String sql = "SELECT  max(" + nombreCampo + ") " + "FROM " + nombreTabla;

		if ((condicion != null) && (!condicion.trim().equals("")))
			sql = sql + " WHERE " + condicion;
		
		
		Date valorMaximoCampo = null;
		Collection resp = ejecutarConsulta(sql);
		Iterator iTemp = resp.iterator();
		if (iTemp.hasNext()) {
			Object[] resultados = (Object[]) iTemp.next();

			valorMaximoCampo = (Date) resultados[0];
		}
		return valorMaximoCampo;
	}

	/**
	 * Devuelve el valor máximo tomando los datos de toda la tabla. (Esta
	 * función es un acceso directo al otro método).
	 * 
	 * @param nombreTabla
	 * @param nombreCampo
	 * @return valor máximo para el campo
	 * @throws ParametroInvalidoException
	 */
	public long obtenerValorMaximoCampo(String nombreTabla, String nombreCampo)
			throws BDException, ParametroRequeridoException,
			ParametroInvalidoException {
		return obtenerValorMaximoCampo(nombreTabla, nombreCampo, null);
	}

	/**
	 * Genera un mensaje apropiado y conciso para mostrar cuando se va a borrar
	 * un registro.
	 * 
	 * @param nombreTabla
	 * @param valueObject
	 * @return Mensaje a mostrar o null si lo puede borrar
	 * @throws ParametroRequeridoException
	 * @throws ParametroInvalidoException 
	 */
	public String puedeBorrarRegistro(String nombreTabla, BaseVO valueObject) throws ParametroRequeridoException, ParametroInvalidoException {
		UtilidadesDatos.validarStringVacio("nombreTabla", nombreTabla);
		  
		UtilidadesDatos.validarObjetoNulo("valueObject", valueObject);
		
		HashMap hTemp = valueObject.obtenerLlavesExportadas();

		if (hTemp == null)
		  return null;
		Set kSet = hTemp.keySet();
		Iterator eTemp = kSet.iterator(); 
		while (eTemp.hasNext()){
		  Object objeto = eTemp.next();
		  if (objeto instanceof String) {
			// Hay una llave exportada simple
			String nombreColumnaExportada = (String) objeto;
			
			Collection tablasADondeEstaExportando = (Collection) hTemp.get(nombreColumnaExportada);
			Iterator iTemp = tablasADondeEstaExportando.iterator();
			while (iTemp.hasNext()) {
				String nombreTablaADondeEstaExportando = (String) iTemp.next();
				LlaveForanea lfTemp = new LlaveForanea();
				lfTemp.setNombreColumnaForanea(nombreColumnaExportada);
				lfTemp.setNombreColumnaLocal(nombreColumnaExportada);
				lfTemp.setNombreColumnaTextoForaneo(nombreColumnaExportada);
				lfTemp.setNombreTablaForanea(nombreTablaADondeEstaExportando);
				String existeRegistro = obtenerValorDatoForaneo(
						lfTemp, valueObject, nombreTabla);

				if (existeRegistro != null) {
					return "No se ha podido borrar el registro con llave "
							+ valueObject.getLlavePrimaria()
							+ " porque tiene una relación con la tabla "
							+ nombreTablaADondeEstaExportando;
				}
			}			
		  } else if (objeto instanceof Collection) {
			// Hay una llave compuesta exportada			  
			Collection nombreCamposIdLocales = (Collection) objeto;
			Collection tablasADondeEstaExportando = (Collection) hTemp.get(nombreCamposIdLocales);
			Iterator iTemp = tablasADondeEstaExportando.iterator();
			while (iTemp.hasNext()) {
				String nombreTablaADondeEstaExportando = (String) iTemp.next();
                
				HashMap valoresCamposIdLocales = new HashMap();
				Iterator i2Temp = nombreCamposIdLocales.iterator();
				while (i2Temp.hasNext()) {
					String nombreColumnaLocal = (String) i2Temp.next();
					String nombreColumnaJava = UtilidadesDatos.convertirNombreTablaBDAFormatoJava(nombreColumnaLocal);
					String nombreMetodoAEjecutar = UtilidadesReflection.hacerNombreGetDesdeNombreVariable(nombreColumnaJava) ;
					String valorCampoIdLocal = ((UtilidadesReflection.ejecutarMetodo(valueObject, nombreMetodoAEjecutar, null, null))) + "";															
					valoresCamposIdLocales.put(nombreColumnaLocal, valorCampoIdLocal);
				}
				
				boolean existeRegistro = hayDatoForaneoConLlaveCompuesta(nombreCamposIdLocales, nombreTabla, nombreTablaADondeEstaExportando, valoresCamposIdLocales);
				if (existeRegistro) {
					return "No se ha podido borrar el registro con llave "
							+ valueObject.getLlavePrimaria()
							+ " porque tiene una relación con la tabla "
							+ nombreTablaADondeEstaExportando;
				}
			}      
		  }
		}
		return null;
	}// fin de la función

	public String obtenerValorDatoForaneo(LlaveForanea llaveEnProceso,
			BaseVO instancia, String nombreTabla) {
		String respuesta = null;
		String nombreColumnaLocal = llaveEnProceso.getNombreColumnaLocal();
		String nombreColumnaForanea = llaveEnProceso.getNombreColumnaForanea();
		String nombreTablaForanea = llaveEnProceso.getNombreTablaForanea();
		String nombreColumnaTextoForaneo = llaveEnProceso
				.getNombreColumnaTextoForaneo();

		String nombreColumnaJava = UtilidadesDatos
				.convertirNombreTablaBDAFormatoJava(nombreColumnaLocal);
		String nombreMetodoAEjecutar = UtilidadesReflection
				.hacerNombreGetDesdeNombreVariable(nombreColumnaJava);
		String valorCampoIdLocal = (UtilidadesReflection
				.ejecutarMetodo(instancia, nombreMetodoAEjecutar, null, null))
				+ "";

		try {
			respuesta = obtenerValorDatoForaneo(nombreColumnaLocal,
					nombreColumnaForanea, nombreTabla, nombreTablaForanea,
					valorCampoIdLocal, nombreColumnaTextoForaneo);
		} catch (ParametroInvalidoException e) {
		}
		return respuesta;
	}

	private boolean hayDatoForaneoConLlaveCompuesta(
			Collection nombreCamposIdLocales, String nombreTablaLocal,
			String nombreTablaForanea, HashMap valoresCamposIdLocales)
			throws ParametroRequeridoException, ParametroInvalidoException {
		boolean respuesta = false;
		UtilidadesDatos.validarObjetoNulo("nombreCamposIdLocales",
				nombreCamposIdLocales);
		UtilidadesDatos.validarObjetoNulo("nombreTablaLocal", nombreTablaLocal);
		UtilidadesDatos.validarObjetoNulo("nombreTablaForanea",
				nombreTablaForanea);

		UtilidadesDatos.validarObjetoNulo("valoresCamposIdLocales",
				valoresCamposIdLocales);
		if (nombreCamposIdLocales.size() == 0) {
			UtilidadesDatos.validarStringVacio("nombreCamposIdLocales", "");
		}
		if (valoresCamposIdLocales.size() == 0) {
			UtilidadesDatos.validarStringVacio("valoresCamposIdLocales", "");
		}

		// Generar consulta del tipo
		// SELECT b.* FROM t1 a, t2 b WHERE 1=1 AND a.c1 = b.c1 AND a.c2 = b.c2
		// AND b.c1 = 1 AND b.c2 = 2

		StringBuffer sqlBuffer = new StringBuffer("SELECT b.* FROM "
				+ nombreTablaLocal + " a, " + nombreTablaForanea + " b WHERE 1=1 ");
		Iterator iTemp = nombreCamposIdLocales.iterator();
		while (iTemp.hasNext()) {
			String nombreCampoIdLocal = (String) iTemp.next();
			sqlBuffer.append(" AND a." + nombreCampoIdLocal + " = b."
					+ nombreCampoIdLocal);
		}
		
		Set kSet = valoresCamposIdLocales.keySet();
		Iterator eTemp = kSet.iterator(); 
		while (eTemp.hasNext()){
			String nombreCampoId =(String)eTemp.next();
			sqlBuffer.append(" AND b." + nombreCampoId + " = ?");
		}

		Collection cTemp = null;
		Connection con = null;
		PreparedStatement pstm = null;
		try {
			con = dataSource.getConnection();
			pstm = con.prepareStatement(sqlBuffer.toString());
			// Los valores van en el orden de las llaves del mapa, el mismo de los "?"
			Iterator iValores = valoresCamposIdLocales.values().iterator();
			for (int indice = 1; iValores.hasNext(); indice++) {
				pstm.setString(indice, (String) iValores.next());
			}
			cTemp = ejecutarConsulta(pstm);
			iTemp = cTemp.iterator();
			if (iTemp.hasNext()) {
				// Hay por lo menos una consulta en una tabla dependiente.
				respuesta = true;
			}
		} catch (SQLException e) {
			throw new ParametroRequeridoException("ERROR DE SQL: " + e.getMessage());
		} finally {
			finalizarConexiones(con, pstm, null);
		}
		return respuesta;
	}

	/**
	 * Obtiene los combos que se encaminaran a los formularios bajo una
	 * búsqueda por condiciones para llenarlo progresivamente de acuerdo a datos
	 * previamente seleccionados.
	 * 
	 * @param tablaLlaves
	 *            Esta debe tener todas las llaves foraneas necesarias, inclusive
	 *            las de la tabla actual.
	 */
	public Collection ejecutarConsultaParaCombosDeLlenadoProgresivo(
			String tablaLlaves, ArrayList listaDeLlavesforaneas)
			throws ParametroRequeridoException, BDException {

		StringBuffer select = new StringBuffer(700).append("SELECT ");
		int length = listaDeLlavesforaneas.size();
		for (int i = 0; i < length; i++) {
			LlaveForanea llave = (LlaveForanea) listaDeLlavesforaneas.get(i);
			select.append(" ").append(llave.getNombreColumnaLocal());
			select.append((i + 1 == length) ? " " : ", ");
		}
		select.append("FROM ").append(tablaLlaves);
		return ejecutarConsulta(select.toString());
	}
	
	public Collection ejecutarConsultaBusqueda(String nombreTabla,
			CondicionConsulta condicion) throws ParametroRequeridoException, ParametroInvalidoException {
		return ejecutarConsultaBusqueda(nombreTabla, null, condicion);
		
	}
	
	/**
	 * Crea una linea con la sentencia de consulta
	 * @param nombreTabla El nombre de la tabla base
	 * @param nombreColumnas Las columnas a incluir, puede ser null
	 * @param condicion La condicionde la consulta, puede ser null
	 * @return Una linea con la consulta
	 */
	private String crearSentenciaDeConsulta(String nombreTabla, Collection nombreColumnas, CondicionConsulta condicion){
		StringBuffer select = new StringBuffer(700).append("SELECT ");
		
		if (nombreColumnas== null && condicion != null)
			nombreColumnas = condicion.obtenerColumnasConsulta();

	    if (nombreColumnas == null || nombreColumnas.isEmpty()) {
	    	select.append(" * ");
	    } else {
	    	Iterator it = nombreColumnas.iterator();
	    	while (it.hasNext()) {
				select.append((String)it.next());
				if (it.hasNext()) {
					select.append(", ");
		        }
			}
	    }
	    select.append(" FROM ").append(nombreTabla);
		if (condicion != null) {
			select.append(" ").append(condicion.toString());
		}
		return select.toString();
	}
	
	public Collection ejecutarConsultaBusqueda(String nombreTabla,Collection nombreColumnas,
			CondicionConsulta condicion) throws ParametroRequeridoException, ParametroInvalidoException {		
		Connection con = null;
		PreparedStatement pstm = null;		
		try{
			String consulta = crearSentenciaDeConsulta(nombreTabla, nombreColumnas, condicion);			
			con = dataSource.getConnection();
			pstm = con.prepareStatement(consulta);
			if (condicion != null)
				condicion.adicionarASentenciaPreparada(pstm, 1);
			return ejecutarConsulta(pstm);
		}catch(SQLException e) {
			UtilidadesLog.hacerLog("ManejadorBDBase->ejecutarConsultaBusqueda", e, null);
			throw new ParametroInvalidoException("Error en parametro");
		} finally {
			finalizarConexiones(con, pstm, null);
		}
	}
	

	/**
	 * Obtiene el número de registros en una tabla
	 * @param nombreTabla El nombre de la tabla
	 * @return Número de registros encontrados
	 */
	public long obtenerNumeroRegistrosTabla(String nombreTabla,
			String condicion) throws BDException, ParametroRequeridoException,
			ParametroInvalidoException {
		UtilidadesDatos.validarStringVacio("nombreTabla", nombreTabla);		

		String sql = "SELECT  count(*) " + "FROM " + nombreTabla;

		if ((condicion != null) && (!condicion.trim().equals("")))
			sql = sql + " WHERE " + condicion;

		long numeroRegistros = 0;
		Collection resp = ejecutarConsulta(sql);
		Iterator iTemp = resp.iterator();
		if (iTemp.hasNext()) {
			Object[] resultados = (Object[]) iTemp.next();
			Number nTemp = (Number) resultados[0];
			numeroRegistros = nTemp.longValue();
		}
		return numeroRegistros;

	}

	/**
	 * Obtiene el número de registros en una tabla
	 * @param nombreTabla El nombre de la tabla
	 * @return Número de registros encontrados
	 */
	public long obtenerNumeroRegistrosTabla(String nombreTabla)
			throws BDException, ParametroRequeridoException,
			ParametroInvalidoException {
		return obtenerNumeroRegistrosTabla(nombreTabla, null);
	}
	
	/**
	 * Verifica si existe un registro a partir del nombre de la tabla y una condición.
	 * @param nombreTabla
	 * @param condicion
	 * @return boolean
	 * @throws ParametroRequeridoException
	 */
	public boolean existeRegistro(String nombreTabla,CondicionConsulta condicion) throws ParametroRequeridoException {
		boolean retorno = false;
		UtilidadesDatos.validarObjetoNulo("nombreTabla", nombreTabla);
		UtilidadesDatos.validarObjetoNulo("condicion", condicion);		
		Connection con = null;
		PreparedStatement stm = null;
		ResultSet rst = null;
		try{
			Consulta consulta = new Consulta();
			consulta.setNombreTabla(nombreTabla);
			consulta.setCondicionConsulta(condicion);
			if(condicion.obtenerColumnasConsulta() != null){
				consulta.setColumnasConsulta(condicion.obtenerColumnasConsulta());
			}		
			con = dataSource.getConnection();
			stm = consulta.prepararSentencia(con);					
			rst = stm.executeQuery();
			if(rst.next()){
				retorno = true;
			}
		} catch (SQLException e) {
			UtilidadesLog.hacerLog("ManejadorBDBase->existeRegistro", e, null);
			throw new ParametroRequeridoException("Error en parametros suministrados");
		} finally {
			finalizarConexiones(con, stm, rst);
		}	
		return retorno;
	}
	
	/**
	 * Ejecuta la consulta a partir de la tabla, condicion y el nombre del VO donde lo resultados serán cargados.
	 * @param nombreTabla
	 * @param nombreClaseVO
	 * @param condicion
	 * @return Collection
	 */
	public Collection ejecutarConsultaBusquedaVO(String nombreTabla, String nombreClaseVO,CondicionConsulta condicion)			
			throws BDException, ParametroRequeridoException, ParametroInvalidoException {
		UtilidadesDatos.validarStringVacio("nombreTabla", nombreTabla);
		Collection retorno = new ArrayList();		
		Consulta consulta = new Consulta();
		consulta.setNombreTabla(nombreTabla);
		if(condicion != null){
			consulta.setCondicionConsulta(condicion);
			consulta.setColumnasConsulta(condicion.obtenerColumnasConsulta());
			retorno = ejecutarConsultaMaestro(consulta, -1, 1, nombreClaseVO);	
		}else{
			retorno = ejecutarConsultaMaestroVO(nombreTabla, -1, 1, null, nombreClaseVO);
		}		
		return retorno;
	}	
	
	/**
	 * Ejecuta la consulta retornando el VO correspondiente al nombre de la clase.
	 * @param consulta
	 * @param nombreClaseVO
	 * @return Collection
	 * @throws BDException
	 * @throws ParametroInvalidoException
	 */
	public Collection ejecutarConsultaBusquedaVO(Consulta consulta,String nombreClaseVO) throws BDException,ParametroInvalidoException{
		UtilidadesDatos.validarObjetoNulo("consulta", consulta);
		UtilidadesDatos.validarObjetoNulo("nombreClaseVO", nombreClaseVO);
		Collection retorno = ejecutarConsultaMaestro(consulta, -1, 1, nombreClaseVO);		
		return retorno;
	}
	
	
	
	/**
	 * A patir de un Resultset devuelve un String con el XML generado
	 * de todas las filas obtenidas. Tiene en cuenta el tipo de
	 * columna para devolver objetos Java adecuados.
	 * 
	 * @param rs El resultset la fuente
	 * @return una cadena XML con el resultado de la consulta
	 */
	private String ejecutarConsultaXML(ResultSet rs)
			throws SQLException {

		Element root = new Element("RESULTSET");
		List listaRegistros = new ArrayList();
		List listaColumnas = new ArrayList();
		if (rs != null) {
			ResultSetMetaData rsmd = rs.getMetaData();
			int numeroDeColumnas = rsmd.getColumnCount();
			int registro = 1;
			while (rs.next()) {
				Element registros = new Element("RECORD");
				registros.setAttribute("ID", String.valueOf(registro++));
				for (int i = 1; i <= numeroDeColumnas; i++) {
					Element columnaRegistro = new Element(rsmd.getColumnName(i));
					String contenidoColumna = "";
					if (rsmd.getColumnType(i) == java.sql.Types.TIMESTAMP) {
						contenidoColumna = ""
								+ UtilidadesFecha.convertirAFechaSQL(rs
										.getTimestamp(i));
					} else {
						contenidoColumna = rs.getString(i);
					}

					columnaRegistro.addContent(contenidoColumna);					
					listaColumnas.add(columnaRegistro);
				}
				registros.setContent(listaColumnas);
				listaRegistros.add(registros);
				listaColumnas = new ArrayList();
			}
			root.setContent(listaRegistros);
		}
		Document doc = new Document(root);
		return UtilidadesXML.obtenerCadenaXML(doc);
	}
	
	/**
	 * A patir de un Resultset devuelve un elemento XML con todas las filas
	 * obtenidas.
	 * 
	 * @param rs El resultset la fuente
	 * @param nombreNodoRaiz El nombre del nodo raíz
	 * @return el elemento raíz con el resultado de la consulta
	 */
	private Element ejecutarConsultaXMLMultiple(ResultSet rs, String nombreNodoRaiz)
			throws SQLException {

		Element root = new Element(nombreNodoRaiz);
		List listaRegistros = new ArrayList();
		List listaColumnas = new ArrayList();
		if (rs != null) {
			ResultSetMetaData rsmd = rs.getMetaData();
			int numeroDeColumnas = rsmd.getColumnCount();
			int registro = 1;
			while (rs.next()) {
				Element registros = new Element(nombreNodoRaiz+"_ROW");
				registros.setAttribute("num", String.valueOf(registro++));
				for (int i = 1; i <= numeroDeColumnas; i++) {
					Element columnaRegistro = new Element(rsmd.getColumnName(i));
					String contenidoColumna = "";
					if (rsmd.getColumnType(i) == java.sql.Types.TIMESTAMP) {
						contenidoColumna = ""
								+ UtilidadesFecha.convertirAFechaSQL(rs
										.getTimestamp(i));
					} else {
						contenidoColumna = rs.getString(i);
					}

					columnaRegistro.addContent(contenidoColumna);					
					listaColumnas.add(columnaRegistro);
				}
				registros.setContent(listaColumnas);
				listaRegistros.add(registros);
				listaColumnas = new ArrayList();
			}
			root.setContent(listaRegistros);
		}
		Document doc = new Document(root);
		
		return doc.getRootElement();
	}
	
	/**
	 * Ejecuta una consulta y retorna un String con el XML de la consulta
	 * @param sql la consulta
	 * @return un String con el XML de la consulta
	 */
	public String ejecutarConsultaXML(String sql) throws SQLException, ParametroRequeridoException{
		UtilidadesDatos.validarStringNulo("Cadena de Consulta", sql);
		String respuesta = null;
		Connection con = null;
		Statement stmt = null;
		ResultSet rs = null;

		try {
			con = dataSource.getConnection();
			stmt = con.createStatement();
			rs = stmt.executeQuery(sql);
			respuesta = ejecutarConsultaXML(rs);
		} finally {
			finalizarConexiones(con, stmt, rs);
		}
		return respuesta;
	}
	
	/**
	 * Ejecuta una consulta a partir de un PreparedStatement
	 */
	protected Collection ejecutarConsulta(PreparedStatement pstmt) throws SQLException{
		UtilidadesDatos.validarObjetoNulo("pstmt", pstmt);
		ResultSet rs = pstmt.executeQuery();
		return ejecutarConsulta(rs);		
	}
	
	/**
	 * Este método es llamado internamente para cerrar la conexion a
	 * la base de datos y dejar listos a los recursos asignados.
	 */
	protected final void finalizarConexiones(Connection con, Statement stmt,
			ResultSet rs) {
		if (rs != null) {
			try {
				rs.close();
			} catch (SQLException e) {
			}
		}
		if (stmt != null) {
			try {
				stmt.close();
			} catch (SQLException ex) {
			}
		}
		if (con != null) {
			try {
				con.close();
			} catch (SQLException ex) {

			}
		}

	}

	public Collection ejecutarConsultaConTitulosDeColumnas(Consulta consulta,
			int numeroRegistros, int posicion) throws BDException,
	ParametroInvalidoException {
		UtilidadesDatos.validarObjetoNulo("consulta", consulta);

		Collection respuesta = new ArrayList();
		
		Connection con = null;
		PreparedStatement stmt = null;
		
		try {
			con = dataSource.getConnection();
			stmt = consulta.prepararSentencia(con,
					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			
			respuesta = ejecutarConsultaConTitulosDeColumnas(stmt, numeroRegistros,
					posicion);
		} catch (SQLException ex) {
			BDException e = new BDException("Error ejecutando la sentencia:"
					+ consulta.toString());			
			e.setExcepcion(ex);
			throw e;
		} finally {
			finalizarConexiones(con, stmt, null);
		}
		return respuesta;
	}
	
	/**
	 * Ejecuta la consulta obteniendo el arreglo que contiene el resultado
	 * @param stmt
	 * @param numeroRegistros
	 * @param posicion
	 * @return Colección cuya primera fila contiene los nombres de las columnas
	 * @throws SQLException
	 */
	private Collection ejecutarConsultaConTitulosDeColumnas(PreparedStatement stmt,
			int numeroRegistros, int posicion) throws SQLException,ParametroInvalidoException{
		Collection respuesta = new ArrayList();
		
		if (posicion < 0) {
			throw new ParametroInvalidoException(
					"Parámetro posicion no puede ser negativo");
		}
		if (posicion == 0) {
			posicion = 1;
		}
		
		hayMasPaginas.set(Boolean.FALSE);
		ResultSet rs = stmt.executeQuery();
		boolean loLogro = true;
		// si la posicion de registro es diferente a uno se mueve a la
		// posición pedida porque en jdbc el indice del registro empieza en
		// 1
		if (posicion > 1) {
			loLogro = rs.absolute(posicion - 1);
		}
		ResultSetMetaData rsmd = rs.getMetaData();
		respuesta.add(obtenerArregloColumnas(rsmd));
		if (loLogro) {
			respuesta.addAll(ejecutarConsulta(rs, numeroRegistros));			
			try{
				if (rs.next()) {
			     	hayMasPaginas.set(Boolean.TRUE);
			    }
			}catch(SQLException ex){
			  hayMasPaginas.set(Boolean.FALSE);
			}			
		}
		rs.close();
		return respuesta;
	}
	
	/**
	 * Ejecuta la consulta retornando el arreglo con los registros obtenidos. 
	 * La primera fila contiene los nombres de las columnas. <br>
	 * Si no hay resultados devolvera un arreglo con una unica fila (la de los nombres de 
	 * las columnas). <br>
	 * Para los paginadores se mantiene el campo hayMasPaginas en caso que existan más. 
	 */
	
	public Collection ejecutarConsultaConTitulosDeColumnas(
			Consulta consulta) throws BDException, ParametroInvalidoException {
		return ejecutarConsultaConTitulosDeColumnas(consulta, -1, 0);
	}
	
	/**
	 * Ejecuta la consulta pasada por parametro y obtiene el resultado segun la página en que
	 * este se encuentre. El resultado sera obtenido con nombres de las columnas. <br>
	 * Si no hay resultados devolvera un arreglo con una unica fila (la de los nombres de 
	 * las columnas). <br>
	 * Para los paginadores se mantiene el campo hayMasPaginas en caso que existan más. 
	 * @param consulta
	 * @param numeroRegistros
	 * @param posicion
	 * @return Collection
	 * @throws BDException
	 * @throws ParametroInvalidoException
	 */
	public Collection ejecutarConsultaConTitulosDeColumnas(
			String consulta, int numeroRegistros, int posicion) throws BDException, ParametroInvalidoException {
		UtilidadesDatos.validarStringVacio("consulta", consulta);

		Collection respuesta = new ArrayList();
		
		Connection con = null;
		PreparedStatement stmt = null;
		
		try {
			con = dataSource.getConnection();
			stmt = con.prepareStatement(consulta, ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			
			respuesta = ejecutarConsultaConTitulosDeColumnas(stmt, numeroRegistros,
					posicion);
		} catch (SQLException ex) {
			BDException e = new BDException("Error ejecutando la sentencia:"
					+ consulta.toString());			
			e.setExcepcion(ex);
			throw e;
		} finally {
			finalizarConexiones(con, stmt, null);
		}
		return respuesta;		
	}
	
	/**
	 * Ejecuta la consulta pasada por parametro. El resultado sera obtenido con nombres de las
	 * columnas. <br>
	 * Si no hay resultados devolvera un arreglo con una unica fila (la de los nombres de 
	 * las columnas). <br>
	 * Para los paginadores se mantiene el campo hayMasPaginas en caso que existan más. 
	 * @param consulta
	 * @return Collection
	 * @throws BDException
	 * @throws ParametroInvalidoException
	 */
	public Collection ejecutarConsultaConTitulosDeColumnas(
			String consulta) throws BDException, ParametroInvalidoException {
		return ejecutarConsultaConTitulosDeColumnas(consulta, -1, 0);		
	}
	
	
	
	
	public long eliminarRegistros(String tabla,
			CondicionConsulta condicion) throws BDException,
			ParametroInvalidoException, ParametroRequeridoException {
		
		if (tabla == null) {
			throw new ParametroRequeridoException(
					"Parametro TABLA no suministrado");
		}
		long registrosEliminados=0;
		Connection con = null;
		PreparedStatement stmt = null;
		try {
				con = dataSource.getConnection();
				String cadenaConsulta = "DELETE FROM " + tabla;
				stmt = con.prepareStatement(cadenaConsulta
						+ condicion.toString());

				if (!condicion.tieneAlMenosUnCriterio()) {
					throw new ParametroInvalidoException(
							"Parámetro condicion no tiene criterios");
				}
				condicion.adicionarASentenciaPreparada(stmt, 1);
				registrosEliminados = stmt.executeUpdate();
				stmt.close();
				con.close();
		} catch (SQLException e) {
			throw new BDException(e.getMessage());
		} finally {
			finalizarConexiones(con, stmt, null);
		}

		return registrosEliminados;
	}
	
	public Collection ejecutarConsultaBusquedaVO(String sql, String nombreClaseVO)
	throws BDException{
		Collection datos = ejecutarConsultaConTitulosDeColumnas(sql);
		return obtenerArregloVOSinIdNombres(datos, nombreClaseVO);
	}
	
	protected Collection ejecutarConsultaBusquedaVO(PreparedStatement stmt, String nombreClaseVO)
			throws BDException{		
			
		Collection datos = null;
		try {
			datos = ejecutarConsultaConTitulosDeColumnas(stmt,-1, 0);
		} catch (SQLException ex) {
			BDException bd = new BDException("Ha ocurrido un error al ejecutarConsultaBusquedaVO");
			bd.setExcepcion(ex);
			throw bd;
		}
		return obtenerArregloVOSinIdNombres(datos, nombreClaseVO);
	}
	
	public void existeRegistro(String nombreTabla, BaseVO vo) throws BDException{
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		
		Object llavePrimaria = vo.getLlavePrimaria();
		String[] nombresColumnas = UtilidadesReflection.obtenerNombresDeAtributosFormatoBDEnPK(llavePrimaria.getClass());
		
		StringBuffer sql = new StringBuffer("SELECT * FROM " +
				nombreTabla +
				" WHERE ");
		int longitud = nombresColumnas.length;
		Object[] valores = new Object[longitud];
		for(int i=0; i<longitud; i++){
			sql.append(nombresColumnas[i] + " = ? ");
			String nombreAtributo = UtilidadesReflection.hacerNombreAtributoJavaDesdeNombreColumnaDB(nombresColumnas[i]);
			Object valor = UtilidadesReflection.obtenerValorDeAtributoPublico(llavePrimaria, nombreAtributo);
			valores[i] = valor;
			if(i<longitud-1){
				sql.append(" AND ");
			}
		}
		
		try {
			con = dataSource.getConnection();
			stmt = con.prepareStatement(sql.toString());
			for(int i=0; i<longitud; i++){
				stmt.setObject(i + 1, valores[i]);
			}
			rs = stmt.executeQuery();
			if (rs.next()){
				throw new BDException("No ha sido posible insertar el registro ya que existe uno con la misma identificación");
			}
		} catch (SQLException e) {
			throw new BDException("Ocurrion un error inesperado verificando la existencia del registro. ");
		} finally {
			finalizarConexiones(con, stmt, rs);
		}
	}
	
	/**
	 * Ejecuta la consulta recibida, si el resultado es único se retorna el value object, de lo contrario lanza una excepción.
	 * @param sql La consulta SQL
	 * @param nombreClaseVO El nombre del Value Object
	 * @return Object
	 * @throws BDException
	 * @throws RegistroConsultadoNoUnicoExcepcion
	 */
	public Object ejecutarConsultaRegistroUnicoVO(String sql, String nombreClaseVO) throws BDException, RegistroConsultadoNoUnicoExcepcion{
		Collection registros = ejecutarConsultaBusquedaVO(sql, nombreClaseVO);
		if(registros.size()==1){
			return registros.toArray()[0];
		}else{
			throw new RegistroConsultadoNoUnicoExcepcion();
		}
	}
	
	/**
	 * Ejecuta la consulta recibida, si el resultado es único se retorna el value object, de lo contrario lanza una excepción.
	 * @param sql La consulta SQL
	 * @param nombreClaseVO El nombre del Value Object
	 * @return Object
	 * @throws BDException
	 * @throws RegistroConsultadoNoUnicoExcepcion
	 */
	public Object ejecutarConsultaRegistroUnicoVO(Consulta sql, String nombreClaseVO) throws BDException, RegistroConsultadoNoUnicoExcepcion{
		Collection registros = ejecutarConsultaBusquedaVO(sql, nombreClaseVO);
		if(registros.size()==1){
			return registros.toArray()[0];
		}else{
			throw new RegistroConsultadoNoUnicoExcepcion();
		}
	}
	
	/**
	 * Ejecuta la consulta recibida, si el resultado es único se retorna el value object, de lo contrario lanza una excepción.
	 * @param nombreTabla
	 * @param nombreClaseVO
	 * @param condicion
	 * @return Object
	 */
	public Object ejecutarConsultaRegistroUnicoVO(String nombreTabla, String nombreClaseVO,CondicionConsulta condicion) throws BDException, RegistroConsultadoNoUnicoExcepcion{
		Collection registros = ejecutarConsultaBusquedaVO(nombreTabla, nombreClaseVO, condicion);
		if(registros.size()==1){
			return registros.toArray()[0];
		}else{
			throw new RegistroConsultadoNoUnicoExcepcion();
		}		
	}
}

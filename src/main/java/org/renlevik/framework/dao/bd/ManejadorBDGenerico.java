package org.renlevik.framework.dao.bd;

import java.util.ArrayList;
import java.util.Collection;

import org.renlevik.framework.base.BaseVO;
import org.renlevik.framework.excepciones.BDException;
import org.renlevik.framework.excepciones.ParametroInvalidoException;
import org.renlevik.framework.excepciones.ParametroRequeridoException;

/**
 * ManejadorBDGenerico Esta interface define un objeto para hacer consultas a la base de
 * datos.
 */
public interface ManejadorBDGenerico {

	/**
	 * Ejecuta una consulta maestro con los parametros especificados.
	 * 
	 * @param pagina
	 *            Numero de pagina a recuperar
	 * @param registrosPorPagina
	 *            Registros por pagina a recuperar
	 * @param columnaOrden
	 *            nombre de la columna de orden.
	 * @param nombreTabla
	 *            nombre de la tabla
	 * @return Collection
	 * @throws ParametroRequeridoException
	 *             si algun parametro es requerido
	 * @throws ParametroInvalidoException 
	 * @throws BDException 
	 */
	public abstract Collection ejecutarConsultaMaestro(String nombreTabla,
			int pagina, int registrosPorPagina, String columnaOrden)
			throws BDException, ParametroRequeridoException, ParametroInvalidoException;

	/**
	 * Ejecuta una consulta maestro con los parametros especificados y retorna
	 * un array con objetos del tipo VO especificados en el nombre de la clase.
	 * 
	 * @param pagina
	 *            Numero de pagina a recuperar
	 * @param registrosPorPagina
	 *            Registros por pagina a recuperar
	 * @param columnaOrden
	 *            nombre de la columna de orden.
	 * @param nombreClaseVO
	 *            Nombre de la clase a la cual se va a convertir.
	 * @param nombreTabla
	 *            Nombre de la tabla de donde viene la informacion
	 * @return Collection
	 * @throws ParametroRequeridoException
	 *             si algun parametro es requerido
	 * @throws ParametroInvalidoException 
	 * @throws BDException 
	 */
	public Collection ejecutarConsultaMaestroVO(String nombreTabla,
			int pagina, int registrosPorPagina, String columnaOrden,
			String nombreClaseVO) throws BDException,
			ParametroRequeridoException, ParametroInvalidoException;

	/**
	 * Ejecuta una consulta maestro con los parametros especificados y retorna
	 * un array con objetos del tipo VO especificados en el nombre de la clase.
	 * Para filtros
	 * 
	 * @param pagina
	 *            Numero de pagina a recuperar
	 * @param registrosPorPagina
	 *            Registros por pagina a recuperar
	 * @param columnaOrden
	 *            nombre de la columna de orden.
	 * @param nombreClaseVO
	 *            Nombre de la clase a la cual se va a convertir.
	 * @param nombreTabla
	 *            Nombre de la tabla de donde viene la informacion
	 * @param filtro
	 *            filtro a aplicar en la consulta.
	 * @return Collection
	 * @throws ParametroRequeridoException
	 *             si algun parametro es requerido
	 * @throws ParametroInvalidoException 
	 * @throws BDException 
	 */
	public Collection ejecutarConsultaMaestroVO(String nombreTabla,
			int pagina, int registrosPorPagina, String columnaOrden,
			String nombreClaseVO, String filtro)
			throws BDException, ParametroRequeridoException,
			ParametroInvalidoException;

	/**
	 * Obtiene el valor maximo de numero de un campo, es util para obtener el
	 * consecutivo.
	 * 
	 * @return long
	 * @param nombreCampo
	 *            Nombre del campo de la tabla en la bd
	 * @param nombreTabla
	 *            Nombre de la tabla en la bd
	 * @throws ParametroRequeridoException
	 *             Cuando son invalidos los parametros
	 * @throws ParametroInvalidoException 
	 * @throws BDException 
	 */
	public long obtenerValorMaximoCampo(String nombreTabla,
			String nombreCampo) throws BDException,
			ParametroRequeridoException, ParametroInvalidoException;
	
	
	/**
	 * Obtiene el valor maximo de numero de un campo, es util para obtener el
	 * consecutivo. Con una condicion adicional
	 * 
	 * @return long
	 * @param nombreCampo
	 *            Nombre del campo de la tabla en la bd
	 * @param nombreTabla
	 *            Nombre de la tabla en la bd
	 * @param condicion
	 *            condicion en la sentencia
	 * @throws ParametroRequeridoException
	 *             Cuando son invalidos los parametros
	 * @throws ParametroInvalidoException 
	 * @throws BDException 
	 */
	public long obtenerValorMaximoCampo(String nombreTabla,
			String nombreCampo, String condicion) throws BDException,
			ParametroRequeridoException, ParametroInvalidoException;


	/**
	 * Ejecuta una instruccion SQL y devuelve un array de Hashmap con los valores
	 * 
	 * @return Collection
	 * @param sentencia
	 *            String
	 * @throws ParametroRequeridoException
	 *             Cuando son invalidos los parametros
	 * @throws BDException 
	 */
	public Collection ejecutarConsulta(String sentencia)
			throws BDException, ParametroRequeridoException;

	/**
	 * Ejecuta una consulta para llenar un combobox y devuelve un array de Hashmap con los valores
	 * 
	 * @return Collection
	 * @param nombreTabla
	 *            String
	 * @throws ParametroRequeridoException
	 *             Cuando son invalidos los parametros
	 * @throws ParametroInvalidoException 
	 */
	public Collection ejecutarConsultaParaCombo(String nombreTabla)
			throws ParametroRequeridoException, ParametroInvalidoException;

	/**
	 * Ejecuta una instruccion SQL y devuelve un array de Hashmap con los valores
	 * 
	 * @return Collection
	 * @param columnaValor
	 *            String
	 * @param columnaTexto
	 *            String
	 * @param nombreTabla
	 *            String
	 * @throws ParametroRequeridoException
	 *             Cuando son invalidos los parametros
	 * @throws ParametroInvalidoException 
	 * @throws BDException 
	 */
	public Collection ejecutarConsultaParaCombo(String nombreTabla,
			String columnaValor, String columnaTexto)
			throws ParametroRequeridoException, ParametroInvalidoException,
			BDException;

	
	/**
	 * Ejecuta una instruccion SQL y devuelve un array de Hashmap con los valores
	 * 
	 * @return Collection
	 * @param whereExtra
	 *            String
	 * @param columnaValor
	 *            String
	 * @param columnaTexto
	 *            String
	 * @param nombreTabla
	 *            String
	 * @throws ParametroRequeridoException
	 *             Cuando son invalidos los parametros
	 * @throws ParametroInvalidoException 
	 * @throws BDException 
	 */
	public Collection ejecutarConsultaParaCombo(String nombreTabla,
			String columnaValor, String columnaTexto, String whereExtra)
			throws ParametroRequeridoException, ParametroInvalidoException,
			BDException;
	
	/**
	 * Indica si el registro se puede borrar o no
	 * 
	 * @return String
	 * @param nombreTabla
	 *            String
	 * @param vo
	 *            BaseVO
	 * @throws ParametroRequeridoException
	 *             Cuando son invalidos los parametros
	 * @throws ParametroInvalidoException 
	 */	
	public  String puedeBorrarRegistro(String nombreTabla, BaseVO vo)
			throws ParametroRequeridoException, ParametroInvalidoException;
	
	
	/**
	 * Ejecuta una instruccion SQL y devuelve un array de Hashmap con los
	 * valores.
	 * 
	 * @param nombreTabla
	 *            String
	 * @param parametros
	 *            ArrayList
	 * @return Collection
	 * @throws BDException 
	 * @throws ParametroRequeridoException
	 *             Cuando son invalidos los parametros
	 */
	public Collection ejecutarConsultaParaCombosDeLlenadoProgresivo(
			String nombreTabla, ArrayList parametros)
			throws ParametroRequeridoException, BDException;
	
	
	/**
	 * Ejecuta una consulta de busqueda con los parametros especificados
	 * 
	 * @param nombreTabla
	 *            nombre de la tabla.
	 * @param condicion
	 *            condicion de la consulta
	 * @return Collection
	 * @throws ParametroRequeridoException
	 *             si algun parametro es requerido
	 * @throws ParametroInvalidoException 
	 */
	public  Collection ejecutarConsultaBusqueda(String nombreTabla,
			CondicionConsulta condicion) throws ParametroRequeridoException,
			ParametroInvalidoException;

	
	/**
	 * Ejecuta una consulta de busqueda con los parametros especificados.
	 * Retorna una Collection de VO.
	 * 
	 * @param nombreTabla
	 *            nombre de la tabla.
	 * @param nombreClaseVO
	 *            Nombre de la clase VO
	 * @param condicion
	 *            condicion de la consulta
	 * @return Collection
	 * @throws ParametroRequeridoException
	 *             si algun parametro es requerido
	 * @throws ParametroInvalidoException 
	 * @throws BDException 
	 */
	public  Collection ejecutarConsultaBusquedaVO(String nombreTabla,
			String nombreClaseVO, CondicionConsulta condicion)
			throws BDException, ParametroRequeridoException,
			ParametroInvalidoException;

	/**
	 * Ejecuta una consulta de busqueda con los parametros especificados
	 * 
	 * @param nombreTabla
	 *            nombre de la tabla.
	 * @param condicion
	 *            condicion de la consulta
	 * @param columnas
	 *            Collection de String con nombres de las columnas a recuperar
	 * @return Collection
	 * @throws ParametroRequeridoException
	 *             si algun parametro es requerido
	 * @throws ParametroInvalidoException 
	 */
	public  Collection ejecutarConsultaBusqueda(String nombreTabla,
			Collection columnas, CondicionConsulta condicion)
			throws ParametroRequeridoException, ParametroInvalidoException;

	/**
	 * Indica si un registro existe en la tabla o no
	 * @param nombreTabla
	 *            nombre de la tabla
	 * @param condicion
	 *            condicion del filtro
	 * @return boolean
	 * @throws ParametroRequeridoException
	 *             Cuando son invalidos los parametros
	 */
	public  boolean existeRegistro(String nombreTabla,
			CondicionConsulta condicion) throws ParametroRequeridoException;
	
	
	/**
	 * Obtiene el numero de registros de una tabla
	 * 
	 * @param nombreTabla
	 *            Nombre de la tabla en la bd
	 * @throws ParametroRequeridoException
	 *             Cuando son invalidos los parametros
	 * @throws ParametroInvalidoException 
	 * @throws BDException 
	 */
	public  long obtenerNumeroRegistrosTabla(String nombreTabla) throws BDException,
			ParametroRequeridoException, ParametroInvalidoException;

	/**
	 * Obtiene el numero de registros de una tabla con una condicion adicional como un where
	 * 
	 * @param nombreTabla Nombre de la tabla en la bd
	 * @param condicion Su correspondiente cadena como sentencia WHERE, esto no debe comenzar por la palabra WHERE 
	 * 			pues ya está colocada en su lugar por defecto.
	 * @throws ParametroRequeridoException
	 *             Cuando son invalidos los parametros
	 * @throws ParametroInvalidoException 
	 * @throws BDException 
	 */
	public  long obtenerNumeroRegistrosTabla(String nombreTabla, String condicion) throws BDException,
			ParametroRequeridoException, ParametroInvalidoException;
	
	
	/**
	 * Obtiene un dato de una tabla, con una condicion adicional como un where
	 * 
	 * @param nombreTablaForanea  Nombre de la tabla en la bd
	 * @param nombreColumnaForanea  Nombre de la columna foranea
	 * @param nombreColumnaTextoForaneo  Nombre de la columna que se debe retornar
	 * @param nombreColumnaLocal  Nombre de la columna local
	 * @param valorLocal  Valor de la columna local
	 * @param condicion  Su correspondiente cadena como sentencia WHERE, esto no debe comenzar por la palabra WHERE 
	 * 			pues ya esta colocada en su lugar por defecto.
	 * @throws ParametroRequeridoException
	 *             Cuando son invalidos los parametros
	 * @throws ParametroInvalidoException 
	 */
	public  String obtenerValorDatoForaneo(String nombreTablaForanea, String nombreColumnaForanea,
			String nombreColumnaTextoForaneo, String nombreColumnaLocal, String valorLocal, String condicion) throws ParametroRequeridoException, ParametroInvalidoException;


	
	
	
	/**
	 * Elimina de esta tabla los registros que tengan esta características
	 * 
	 * @param nombreTabla Nombre de la tabla a la cual se hara el borrado
	 * @param condicion Objeto con las condiciones para el borrado, EJ: Codigo= 10 AND Fecha in ()
	 * @return long
	 * @throws BDException
	 * @throws ParametroInvalidoException
	 */
	public abstract long eliminarRegistros(String nombreTabla,
			CondicionConsulta condicion) throws BDException,
			ParametroInvalidoException;

	/**
	 * Ejecuta una instruccion SQL y devuelve un array de Hashmap con los valores
	 * La consulta no usa columnas con titulos
	 * 
	 * @param consulta
	 *            , Objeto Consulta con los datos de la consulta
	 * @return Collection , con las columnas
	 * @throws BDException 
	 */
	public  Collection ejecutarConsulta(Consulta consulta)
			throws BDException;

	/**
	 * Ejecuta una instruccion SQL y devuelve un array con los valores, el primer
	 * elemento del Collection es un HashMap con los titulos de las columnas
	 * 
	 * @param consulta
	 *            , Objeto Consulta con los datos de la consulta
	 * @param pagina de resultados a retornar, -1 para todos
	 * @param registrosPorPagina de resultados a retornar
	 * @return Collection , con las columnas
	 * @throws ParametroInvalidoException
	 *             Cuando son invalidos los parametros
	 * @throws BDException 
	 */	
	public  Collection ejecutarConsultaConTitulosDeColumnas(
			Consulta consulta, int pagina, int registrosPorPagina)
			throws BDException, ParametroInvalidoException;
	

	/**
	 * Ejecuta una instruccion SQL y devuelve un array con los valores, el primer
	 * elemento del Collection es un HashMap con los titulos de las columnas.
	 * Retorna todos los registros
	 * 
	 * @param consulta
	 *            , Objeto Consulta con los datos de la consulta
	 * @return Collection , con las columnas
	 * @throws ParametroInvalidoException
	 *             Cuando son invalidos los parametros
	 * @throws BDException 
	 */
	public  Collection ejecutarConsultaConTitulosDeColumnas(
			Consulta consulta)
			throws BDException, ParametroInvalidoException;
	
	/**
	 * Ejecuta una instruccion SQL y devuelve un array con los valores, el primer
	 * elemento del Collection es un HashMap con los titulos de las columnas
	 * 
	 * @param sentencia
	 *            sentencia SQL a ejecutar
	 * @param pagina de resultados a retornar
	 * @param registrosPorPagina de resultados a retornar
	 * @return Collection , con las columnas
	 * @throws ParametroInvalidoException
	 *             Cuando son invalidos los parametros
	 * @throws BDException 
	 */
	public  Collection ejecutarConsultaConTitulosDeColumnas(String sentencia, int pagina, int registrosPorPagina)
			throws BDException, ParametroInvalidoException;
	
	/**
	 * Ejecuta una instruccion SQL y devuelve un array con los valores, el primer
	 * elemento del Collection es un HashMap con los titulos de las columnas.
	 * Retorna todos los registros.
	 * 
	 * @param sentencia
	 *            sentencia SQL a ejecutar
	 * @return Collection , con las columnas
	 * @throws ParametroInvalidoException
	 *             Cuando son invalidos los parametros
	 * @throws BDException 
	 */
	public  Collection ejecutarConsultaConTitulosDeColumnas(String sentencia)
			throws BDException, ParametroInvalidoException;


	
	/**
	 * Ejecuta una consulta maestro con los parametros especificados y usa un objeto consulta.
	 * 
	 * @param pagina de resultados a retornar
	 * @param registrosPorPagina de resultados a retornar
	 * @param columnaOrden
	 *            nombre de la columna de orden.
	 * @param consulta
	 *            Objeto consulta con los parametros para obtener datos, Debe tener la lista de columnas.
	 * @return Collection con la lista de registros para maestros 
	 * @throws ParametroInvalidoException
	 *             si algun parametro es invalido
	 * @throws BDException 
	 */
	public  Collection ejecutarConsultaMaestro(Consulta consulta, int pagina,
			int registrosPorPagina, String columnaOrden) throws BDException, ParametroInvalidoException;
	
	/**
	 * Ejecuta una consulta de busqueda con un objeto consulta.
	 * Retorna una Collection de VO.
	 * 
	 * @param consulta
	 *            Objeto consulta con los parametros para obtener datos, Debe tener la lista de columnas.
	 * @param nombreClaseVO la clase de retorno
	 * @return Collection con la lista de registros
	 * @throws ParametroInvalidoException
	 *             si algun parametro es invalido
	 * @throws BDException 
	 */
	public  Collection ejecutarConsultaBusquedaVO(Consulta consulta,
			String nombreClaseVO) throws BDException, ParametroInvalidoException;
	
	/**
	 * Ejecuta una consulta de busqueda con los parametros especificados.
	 * Retorna una Collection de VO.
	 * 
	 * @param nombreTabla
	 *            nombre de la tabla.
	 * @param nombreClaseVO
	 *            Nombre de la clase VO
	 * @return Collection
	 * @throws ParametroInvalidoException 
	 * @throws BDException 
	 */
	public  Collection ejecutarConsultaBusquedaVO(String nombreTabla,
			String nombreClaseVO) throws BDException, ParametroInvalidoException;

}

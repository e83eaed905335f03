/*
 * Gives session beans generic table services on the DataSource that BaseSessionSinLog looks up:
 * paged reads of a table into value objects, a check on whether a record may be deleted, combo
 * data for each imported foreign key, and validation rules for a table. The first three create a
 * new ManejadorBDBaseImpl on the current DataSource for each call, or for each key. Validation
 * rules are read with plain JDBC and then cached on the value object, so later calls with the same
 * VO skip the query.
 */
package org.renlevik.framework.base;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.renlevik.framework.dao.bd.DescriptorLlaveForanea;
import org.renlevik.framework.dao.bd.ManejadorBD;
import org.renlevik.framework.dao.bd.ManejadorBDBaseImpl;
import org.renlevik.framework.excepciones.BDException;
import org.renlevik.framework.excepciones.BaseEJBException;
import org.renlevik.framework.excepciones.ParametroInvalidoException;
import org.renlevik.framework.excepciones.ParametroRequeridoException;
import org.renlevik.framework.utilidades.UtilidadesDatos;
import org.renlevik.framework.utilidades.UtilidadesLog;
import org.renlevik.framework.validacion.ReglasValidacion;

/**
 * Session Bean class
 *
 */
public abstract class BaseSession extends BaseSessionSinLog {

        /**
         * Passing null as the WHERE clause gives the unfiltered page.
         */
        public Collection obtenerGrupoDeRegistrosDeTabla(String nombreTabla, String nombreClaseVO, int numeroRegistros, int posicion, String cadenaOrdenamiento) throws BDException {
            return obtenerGrupoDeRegistrosDeTabla(nombreTabla, nombreClaseVO, numeroRegistros, posicion, cadenaOrdenamiento, null);
         }

        public Collection obtenerGrupoDeRegistrosDeTabla(String nombreTabla, String nombreClaseVO, int numeroRegistros, int posicion, String cadenaOrdenamiento, String cadenaWhere) throws BDException {
            try {
                // obtenerDataSource throws EJBException when no datasource name is set, and that
                // runtime exception is not caught here.
                ManejadorBD manejadorBD = new ManejadorBDBaseImpl(obtenerDataSource());
                return manejadorBD.ejecutarConsultaMaestroVO(nombreTabla, numeroRegistros,  posicion, cadenaOrdenamiento, nombreClaseVO, cadenaWhere);
            } catch (ParametroRequeridoException e) {
                // Only the message of the parameter exception is carried into the BDException; the
                // original is not attached.
                throw new BDException(e.getMessage());
            } catch (ParametroInvalidoException e) {
                throw new BDException(e.getMessage());
            }
        }
        
        /**
         * Unlike the paged read, this method attaches the original parameter exception to the
         * BaseEJBException through setExcepcion.
         */
        public String puedeBorrarRegistro(String nombreTabla, BaseVO valueObject) throws BaseEJBException {
            try{
                ManejadorBD manejadorBD = new ManejadorBDBaseImpl(obtenerDataSource());
                return manejadorBD.puedeBorrarRegistro(nombreTabla, valueObject);
            } catch (ParametroRequeridoException e) {
                BaseEJBException temp = new BaseEJBException("No se ha suministrado el parametro requerido.");
                temp.setExcepcion(e);
                throw temp;
            } catch (ParametroInvalidoException e) {
                BaseEJBException temp = new BaseEJBException("No se ha suministrado el parametro valido.");
                temp.setExcepcion(e);
                throw temp;
            }
        }
        
         /**
	  * Metodo que trae todos los datos de las tablas
	  * relacionadas como llaves importadas
	  */
        public HashMap obtenerNombresForaneos(BaseVO VO) throws BaseEJBException
        {
        	//No se debe continuar si VO es null
        	UtilidadesDatos.validarObjetoNulo("BaseVO en BaseSession->obtenerNombresForaneos",VO);
        	//Ejecutar query para todas las llaves foraneas y guardar resultado en el hashmap
        	HashMap retorno = new HashMap();
            // A VO that returns null here produces an empty map.
            HashMap llaves = VO.obtenerLlavesImportadas();
            if (llaves != null) {
                Set kSet = llaves.keySet();
                Iterator iteradorLlaves = kSet.iterator();
                while(iteradorLlaves.hasNext())
                {
                    String key  = (String)iteradorLlaves.next();
                    // Each value in the map is expected to be a DescriptorLlaveForanea; any other
                    // type fails the cast.
                    DescriptorLlaveForanea desc = (DescriptorLlaveForanea)llaves.get(key);
                    try {
                        ManejadorBD manejadorBD = new ManejadorBDBaseImpl(obtenerDataSource());
                        // The combo is queried on the descriptor's table, using the map key and
                        // the descriptor's field name.
                        Collection tmpCombo  = manejadorBD.ejecutarConsultaParaCombo(desc.getNombreTabla(),key,desc.getNombreCampo());
                        // The result is stored under the key's Java-format name, which is the name
                        // the presentation layer reads.
                        String keyJava = UtilidadesDatos.convertirNombreTablaBDAFormatoJava(key);
                        retorno.put(
                            keyJava,//Nombre de la llave en formato java
                            tmpCombo);
                    } catch(Exception e) {
                        // Any failure on one key ends the whole loop, and combos already collected
                        // for earlier keys are discarded.
                        BaseEJBException ex  = new BaseEJBException("Error creando combos foraneos");
                        ex.setExcepcion(e);
                        throw ex;
                    }
                }
            }
            return retorno;
        }
        public ArrayList leerReglasBaseDatos(String nombreTabla, BaseVO VO) {
            // A non-null list means the rules were already loaded for this VO, and it is returned
            // without a query.
            ArrayList reglas = VO.obtenerReglasValidacionDatos();
            if(reglas == null) {
            	// The list starts empty, so a table with no rule rows caches an empty list, and
            	// the next call returns it without querying again.
            	reglas = new ArrayList(7);
                try {
                    Collection resultado = consultarReglasValidacion(nombreTabla);
                    if(resultado != null) {
                        Iterator iteratorResultado = resultado.iterator();
                        // Rows arrive in the ORDEN column order, so rules are inserted in that
                        // order.
                        while (iteratorResultado.hasNext()) {
                            //fila, columna
                            Object[] fila = (Object[])iteratorResultado.next();
                            //identificador de la regla
                            int reglaInt = ((Number)fila[0]).intValue();
                            //nombre del campo
                            String campo = (String)fila[1];
                            //primer parametro
                            String valorUno = (String)fila[2];
                            //segundo parametro
                            String valorDos = (String)fila[3];
                            //insert rule into array
                            ReglasValidacion.insertarRegla(	campo,
                                    campo,
                                    reglaInt,
                                    valorUno,
                                    valorDos,
                                    reglas);
                        }
                    }
                    
                } catch (BDException e) {
                    // A database error is logged and the empty list is not stored on the VO, so
                    // the rules are read again on the next call.
                    UtilidadesLog.hacerLog("BaseSession->leerReglasBaseDatos->Error leyendo reglas de validacion", e, null);
                    // Only BDException is caught. An EJBException from a missing datasource name
                    // passes through to the caller.
                    return reglas;
                }
                // Caching happens only after every row has been read without error.
                VO.setReglasValidacionDatos(reglas);
            }
            // Rules come back in the same order the query returned them.
            return reglas;
        }

        /**
         * Returns every rule row for the table as an Object[] per row, in ORDEN order; the list is
         * empty when no rows match.
         */
        private Collection consultarReglasValidacion(String nombreTabla) throws BDException {
            Connection con = null;
            PreparedStatement ps = null;
            ResultSet rs = null;
            try {
                con = obtenerDataSource().getConnection();
                // The table name is bound as a parameter, not concatenated into the SQL.
                ps = con.prepareStatement("SELECT ID_REGLA_VALIDACION_VO, NOMBRE_CAMPO_VALIDAR, PRIMER_VALOR_REGLA, SEGUNDO_VALOR_REGLA FROM  " +
                        "BAS_TABLAS_SISTEMA_REGLAS_VALIDACION_VO WHERE NOMBRE_TABLA = ? ORDER BY ORDEN");
                ps.setString(1, nombreTabla);
                rs = ps.executeQuery();
                // The SELECT names four columns, so each row array has four entries, matching the
                // indexes 0 to 3 that leerReglasBaseDatos reads.
                int columnas = rs.getMetaData().getColumnCount();
                ArrayList filas = new ArrayList();
                while (rs.next()) {
                    Object[] fila = new Object[columnas];
                    for (int i = 0; i < columnas; i++) {
                        // JDBC column indexes start at 1, hence i + 1.
                        fila[i] = rs.getObject(i + 1);
                    }
                    filas.add(fila);
                }
                return filas;
            } catch (SQLException ex) {
                // The SQLException message is copied into the BDException and the exception itself
                // is attached.
                BDException e = new BDException("Error leyendo reglas de validacion:" + ex.getMessage());
                e.setExcepcion(ex);
                throw e;
            } finally {
                // Resources close in reverse order of opening. Each close has its own catch, so
                // one failed close does not skip the others or replace the result or the
                // BDException already being thrown.
                try { if (rs != null) rs.close(); } catch (SQLException ignorada) { }
                try { if (ps != null) ps.close(); } catch (SQLException ignorada) { }
                try { if (con != null) con.close(); } catch (SQLException ignorada) { }
            }
        }
 }

/*
 * Declares the remote business methods that session beans built on BaseSession expose: paged reads
 * of a table, a check on whether a record may be deleted, combo data for foreign keys, and
 * validation rules for a table. Each method declares RemoteException, as EJBObject remote methods
 * must.
 */
package org.renlevik.framework.base;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import javax.ejb.EJBObject;

import org.renlevik.framework.excepciones.BDException;
import org.renlevik.framework.excepciones.BaseEJBException;

/**
 * Definicion del objeto Session, que es el objeto encargado de manejar la logica del negocio
 */
public interface BaseInterfaceSession  extends EJBObject {
    /**
     * Reads one page of a table: numeroRegistros rows starting at posicion, ordered by
     * cadenaOrdenamiento, each row mapped to an instance of nombreClaseVO.
     */
    public Collection obtenerGrupoDeRegistrosDeTabla(String nombreTabla, 
        String nombreClaseVO, int numeroRegistros, int posicion, String cadenaOrdenamiento) throws BDException, RemoteException;

    /**
     * Same page read with a WHERE clause added.
     */
    public Collection obtenerGrupoDeRegistrosDeTabla(String nombreTabla, 
        String nombreClaseVO, int numeroRegistros, int posicion, String cadenaOrdenamiento, String cadenaWhere) throws BDException, RemoteException;

    /**
     * The answer is returned as a String, not a boolean.
     */
    public String puedeBorrarRegistro(String nombreTabla, BaseVO valueObject) throws 
        BaseEJBException, RemoteException;

    /**
     * Keys of the returned map are the imported foreign-key names in Java format.
     */
    public HashMap obtenerNombresForaneos(BaseVO VO) throws 
        BaseEJBException, 
   RemoteException;

    /**
     * Rules are cached on the VO after the first successful read.
     */
    public ArrayList leerReglasBaseDatos(String nombreTabla, BaseVO VO) throws BaseEJBException, RemoteException;
 }

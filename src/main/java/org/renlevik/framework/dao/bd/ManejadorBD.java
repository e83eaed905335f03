package org.renlevik.framework.dao.bd;

/**
 * ManejadorBD Esta interface define un objeto para hacer consultas a la base de
 * datos.
 */
public interface ManejadorBD extends ManejadorBDGenerico {

}

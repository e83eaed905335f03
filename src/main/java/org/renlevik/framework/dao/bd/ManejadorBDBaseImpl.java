package org.renlevik.framework.dao.bd;

import javax.sql.DataSource;

/**
 * ManejadorBDBaseImpl Clase que implementa la clase base ManejadorBDBase.
 */
public class ManejadorBDBaseImpl extends ManejadorBDBase {

	/**
	 * Constructor con el dataSource que maneja el pool de
	 * conexiones.
	 * 
	 * @param dataSource
	 *            dataSource con las conexiones.
	 */
	public ManejadorBDBaseImpl(DataSource dataSource) {
		super(dataSource);
	}


	/**
	 * Constructor por defecto.
	 */
	protected ManejadorBDBaseImpl() {
	}

}

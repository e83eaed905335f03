package org.renlevik.framework.excepciones;

import javax.ejb.EJBException;

import org.renlevik.framework.base.BaseInterfaceException;

/**
 * Excepci&oacute;n base de los EJB del framework. No es verificada, como EJBException, y
 * puede anidar la excepci&oacute;n que la caus&oacute;.
 */
public class BaseEJBException extends EJBException implements BaseInterfaceException {

	/**
	 * Excepcion anterior que causo esta.
	 */
	private Exception excepcion = null;

	public BaseEJBException(String mensaje) {
		super(mensaje);
	}

	public void setExcepcion(Exception excepcion) {
		if (this == excepcion) {
			throw new ParametroInvalidoException("No es permitido anidar la misma excepcion");
		}
		this.excepcion = excepcion;
	}

	public Exception getExcepcion() {
		return this.excepcion;
	}
}

package org.renlevik.framework.base;

/**
 * Esta es la clase base que define
 * los miembros propios de una excepcion
 * base.
 *
 */
public interface BaseInterfaceException {

	/**
	 * Establece la excepcion anterior en caso de
	 * que la excepcion actual sea causada por otra
	 * excepcion anterior.
	 * @param excepcion Excepcion o subclase que anida la 
	 * excepcion actual.
	 */
	public void setExcepcion(Exception excepcion);

	/**
	 * Obtiene la excepcion anterior
	 * @return excepcion anidada.
	 */
	public Exception getExcepcion();

 }

package org.renlevik.framework.base;

import java.io.Serializable;

import org.renlevik.framework.excepciones.ParametroInvalidoException;

/**
 * Esta es la clase base para todas las excepciones.
 * Todas las excepciones deberían heredar de esta
 * clase base.
 *
 */
public abstract class BaseException extends Exception implements Serializable, BaseInterfaceException {

	/**
	 * Esta variable es utilizada para anidar 
	 * excepciones cuando una excepcion anterior causa
	 * otra posterior.
	 */
	private Exception excepcion = null;

	/**
	 * Código de error para ser
	 * usado dentro de la aplicación.
	 */

	private int codigoDeError;


	/**
	 * Constructor que recibe el mensaje
	 * Este mensaje es un mensaje técnico
	 * para desarrolladores.
	 */
	public BaseException(String mensaje)
	{
		// codigoDeError starts at 0 until setCodigoDeError is called.
		super(mensaje);
	}

	/**
	 * Constructor que recibe un mensaje y una excepcion anterior.
	 * @param mensaje Mensaje descriptivo.
	 * @param causa Excepcion anterior.
	 */
	public BaseException(String mensaje,Throwable causa)
	{
		// This sets the standard Throwable cause; the separate excepcion field stays null.
		super(mensaje,causa);
	}

	/**
	 * Establece la excepcion anterior en caso de
	 * que la excepcion actual sea causada por otra
	 * excepcion anterior.
	 * No se permite enviar la misma instancia
	 * para anidar una excepcion a si misma.
	 * @param excepcion Excepcion o subclase que anida la 
	 * excepcion actual.
	 */
	public final void setExcepcion(Exception excepcion)
	{
		// Only the same instance is rejected. Null is accepted and clears the nested exception.
		if(this == excepcion)
		{
			// The method declares nothing, so this exception is unchecked.
			throw new ParametroInvalidoException("No es permitido anidar la misma excepcion");
		}
		else
			this.excepcion = excepcion;
	}

	/**
	 * Obtiene la excepcion anterior
	 * @return excepcion anidada.
	 */
	public final Exception getExcepcion()
	{
		return this.excepcion;
	}

	/**
	 * Establece el código de error para ser
	 * identificado y manejado dentro de la aplicacion.
	 * Este código no es el mensaje, y es utilizado para 
	 * procesar excepciones de manera diferente dentro
	 * de cada acción.
	 * @param codigo Código del error.
	 */
	public final void setCodigoDeError(int codigo)
	{
		this.codigoDeError = codigo;
	}

	/**
	 * Obtiene el código de error.
	 * @return Código de error.
	 */
	public final int getCodigoDeError()
	{
		return this.codigoDeError;
	}

  
}

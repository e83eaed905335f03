/*
 * Checks one string value against numbered rules and reports failure by throwing
 * ParametroInvalidoException, with a message built from the caller's display title. validarCampo
 * maps a rule id and its two string parameters to one of the specific validarX methods, parsing
 * numeric parameters first; the array overload applies several rules in turn. Apart from
 * validarCampoNoVacio, every specific check lets a null or empty value pass, so a required field
 * needs CAMPO_NO_VACIO besides its format rule. A bad rule parameter still fails in the dispatcher
 * even for an empty value. The private constructor allows no instances, and all members are
 * static.
 */
package org.renlevik.framework.validacion;

import java.io.Serializable;
import java.math.BigInteger;

import org.renlevik.framework.excepciones.FechaInvalidaException;
import org.renlevik.framework.excepciones.ParametroInvalidoException;
import org.renlevik.framework.excepciones.ParametroRequeridoException;
import org.renlevik.framework.utilidades.UtilidadesFecha;

public class ValidadorCampos implements Serializable 
{

	/**
	 * Rule ids accepted by validarCampo and stored in ReglaValidacionSimple.idRegla.
	 */
	public static final int CAMPO_NO_VACIO            = 1;
	public static final int CAMPO_NUMERICO            = 2;
	public static final int CAMPO_ENTERO			  = 3;
	public static final int CAMPO_EMAIL               = 4;
	public static final int CAMPO_FECHA 			  = 5;
	
	public static final int LONGITUD_FIJA_CAMPO		  = 6;
	public static final int LONGITUD_MINIMA_CAMPO     = 7;
	public static final int LONGITUD_MAXIMA_CAMPO     = 8;
	
	public static final int RANGO_NUMERICO            = 9;
	public static final int RANGO_FECHA               = 10;
	
	public static final int VALOR_MINIMO			  = 11;
	public static final int VALOR_MAXIMO			  = 12;
	
	public static final int NO_ESPACIOS_INTERMEDIOS	  = 13;
	
	/**
	 * These three ids have no case in validarCampo, so a rule using them passes any value.
	 */
	public static final int XOR_CAMPOS				  = 14;
	public static final int CAMPOS_RELACIONADOS       = 15;
    public static final int FECHA_MINIMA_MAYOR_ACTUAL = 16;
    private ValidadorCampos() 
	{
		
    }

    /**
     * An id with no matching case returns without checking. Only the length, numeric-range and
     * minimum/maximum rules parse the parameters; RANGO_FECHA passes both through as strings.
     */
    public static void validarCampo(String received_titulo,
                                    String received_valorCampo,
                                    int received_idRegla,
                                    String received_primerParametroEspecificoRegla,
                                    String received_segundoParametroEspecificoRegla)
                                    		throws ParametroInvalidoException 
	{
		int longitudFija;
		int longitudMinima;
		int longitudMaxima;
		double valorMinimo;
		double valorMaximo;
		double desde;
		double hasta;
		switch (received_idRegla)
		{
			case CAMPO_NO_VACIO :
				validarCampoNoVacio(received_titulo, received_valorCampo);
				break;
			case CAMPO_NUMERICO :
				validarCampoNumerico(received_titulo, received_valorCampo);
            	break;
			case CAMPO_ENTERO :
			   validarCampoEntero(received_titulo, received_valorCampo);
            				break;
			case CAMPO_EMAIL :
				validarCampoEmail(received_titulo, received_valorCampo);
            			break;
			case CAMPO_FECHA :
				validarCampoFecha(received_titulo, received_valorCampo);
            			break;
			case LONGITUD_FIJA_CAMPO :
				// Integer.parseInt throws NumberFormatException for a null parameter too, so a
				// missing length is reported the same way as text like abc.
				try { longitudFija =
				Integer.parseInt(received_primerParametroEspecificoRegla); }
				catch(NumberFormatException excep)
				{
					throw new ParametroInvalidoException(
						"El parametro para validar la longitud debe ser numerico");
				}
				validarLongitudFija(received_titulo, received_valorCampo, longitudFija);
            			break;
			case LONGITUD_MINIMA_CAMPO :
				try { longitudMinima =
				Integer.parseInt(received_primerParametroEspecificoRegla);}
				catch(NumberFormatException excep)
				{
					throw new ParametroInvalidoException(
						"El parametro para validar la longitud debe ser numerico");
				}
				validarLongitudMinima(received_titulo, received_valorCampo,longitudMinima);
            			break;
					
			case LONGITUD_MAXIMA_CAMPO :
				try { longitudMaxima =
				Integer.parseInt(received_primerParametroEspecificoRegla);}
				catch(NumberFormatException excep)
				{
					throw new ParametroInvalidoException(
						"El parametro para validar la longitud debe ser numerico");
				}
				validarLongitudMaxima(received_titulo, received_valorCampo,longitudMaxima);
				break;
			case RANGO_NUMERICO :
                // Double.parseDouble throws NullPointerException on null, unlike Integer.parseInt,
                // hence the wider catch; the -1 defaults never reach the check because any parse
                // failure throws.
                desde = -1;
                hasta = -1;
                try
				{
					desde =
					Double.parseDouble(received_primerParametroEspecificoRegla);
					hasta =
					Double.parseDouble(received_segundoParametroEspecificoRegla);
				}
				catch(NumberFormatException | NullPointerException excep)
				{
					throw new ParametroInvalidoException(
						"Los parametros proporcionados para validar el rango deben ser numericos");
				}
				validarRangoNumerico(received_titulo,received_valorCampo, desde, hasta);
            			break;
			case RANGO_FECHA :
				validarRangoFecha(received_titulo,received_valorCampo,
			        received_primerParametroEspecificoRegla,received_segundoParametroEspecificoRegla);
				break;
			case VALOR_MINIMO :
                valorMinimo = -1;
                try
				{
					valorMinimo =
					Double.parseDouble(received_primerParametroEspecificoRegla);
				}
				catch(NumberFormatException | NullPointerException excep)
				{
					throw new ParametroInvalidoException("El valor minimo debe ser numerico");
				}
				validarValorMinimo(received_titulo,received_valorCampo, valorMinimo);
				break;

			case VALOR_MAXIMO:
                valorMaximo = -1;
                try
				{
					valorMaximo =
					Double.parseDouble(received_primerParametroEspecificoRegla);
				}
				catch(NumberFormatException | NullPointerException excep)
				{
					throw new ParametroInvalidoException("El valor maximo debe ser numerico");
				}
				validarValorMaximo(received_titulo,received_valorCampo, valorMaximo);
				break;
			case NO_ESPACIOS_INTERMEDIOS:
				validarNoEspaciosIntermedios(received_titulo,received_valorCampo);
				break;
				
		}            	
    }

	/**
	 * Applies the rules in array order and stops at the first failure, since the exception
	 * propagates; a null or empty array passes. The field names stored in the rules are ignored,
	 * and the given title is used for every message.
	 */
	public static void validarCampo(ReglaValidacionSimple[] received_reglas,
	      							String received_titulo,
	      								String received_valorCampo)
	      								throws ParametroInvalidoException 
	{
		if ((received_reglas != null) && (received_reglas.length != 0)) 
		{
			int i, idRegla;
			String valor1, valor2;
			for (i = 0; i < received_reglas.length; i++) 
			{
				idRegla = received_reglas[i].getIdRegla();

				valor1 = received_reglas[i].getValor1();
				valor2 = received_reglas[i].getValor2();
				validarCampo(received_titulo,received_valorCampo,
							idRegla,valor1,valor2);
				
			}
		}

    
    }
    
    
    

	public static void validarCampoNoVacio(String received_titulo,
										   String received_valorCampo)
									 			throws ParametroInvalidoException 
	{
		
		// The only check that rejects null and empty; whitespace-only text such as " " has length
		// 1 and passes.
		if ((received_valorCampo != null)
				&& (received_valorCampo.length() != 0)) 
		{
		} 
		else 
		{
			throw new ParametroInvalidoException(received_titulo + " no puede ser vacío");
		}
	}

	/**
	 * Double.parseDouble accepts forms like 1e3, NaN and Infinity, and trims surrounding
	 * whitespace, so these pass as numeric.
	 */
	public static void validarCampoNumerico(String received_titulo,
											String received_valorCampo)
											throws ParametroInvalidoException {
		double tmp;

		if ((received_valorCampo != null) && (received_valorCampo.length() != 0)) 
		{
			try 
			{
				tmp = Double.parseDouble(received_valorCampo);
			} 
			catch (NumberFormatException excep) 
			{
				throw new ParametroInvalidoException(received_titulo + " debe ser numérico");
			}
		}
	}

	public static void validarCampoEntero(	String received_titulo,
											String received_valorCampo)
											throws ParametroInvalidoException 
	{
		
		if ((received_valorCampo != null) && (received_valorCampo.length() != 0)) 
		{
			try 
			{			
				// los valores largos se validan con BigInteger para no desbordar un long
				if (received_valorCampo.length()<18)
				{
					// The parsed value is discarded; only whether parsing throws matters.
					long tmp = Long.parseLong(received_valorCampo);
				}
				else
				{
					BigInteger tmp = new BigInteger(received_valorCampo);					
				}
			} 
			catch (NumberFormatException excep) 
			{
				throw new ParametroInvalidoException(received_titulo + " debe ser un entero");
			}
		}
	}	
	
	public static void validarCampoEmail(   String received_titulo,
											String received_valorCampo)
											throws ParametroInvalidoException 
	{
		
		if ((received_valorCampo != null)
				&& (received_valorCampo.length() != 0)) 
		{
			received_valorCampo = received_valorCampo.trim();
			int posicionArroba = received_valorCampo.indexOf("@");
			int posicionPunto = received_valorCampo.lastIndexOf(".");
			if ((posicionArroba < 1) || (posicionPunto == -1) || (posicionPunto < posicionArroba)) 
			{
				throw new ParametroInvalidoException("El campo: " + received_titulo + " debe ser una dirección de email válida");
			}
		}
    }

	public static void validarCampoFecha(   String received_titulo,
											String received_valorCampo)
											throws ParametroInvalidoException 
	{
		if (received_valorCampo != null && received_valorCampo.length() != 0) 
		{
			try 
			{
				// Only whether armarFecha throws FechaInvalidaException matters; its result is
				// discarded.
				UtilidadesFecha.armarFecha(received_valorCampo);
				
			} catch (FechaInvalidaException exception) 
			{
				throw new ParametroInvalidoException("El campo: " + received_titulo + " debe ser una fecha válida");
			}
		}
	}

	public static void validarLongitudFija( String received_titulo,
											String received_valorCampo,
												int received_longitudFija)
												throws ParametroInvalidoException 
	{
		// With a fixed length of 5, abcde passes while abcd and abcdef both fail; an empty value
		// passes.
		if ((received_valorCampo != null) && (received_valorCampo.length() != 0)
				&& (received_valorCampo.length() != received_longitudFija)) 
		{
			throw new ParametroInvalidoException("La longitud del campo: " + received_titulo + " debe ser de " + received_longitudFija + " caracteres");
		}
	}

	public static void validarLongitudMinima(   String received_titulo,
                    							String received_valorCampo,
                    								int received_longitudMinima)
                    								throws ParametroInvalidoException 
	{
		// A length equal to the minimum passes; only a strictly shorter value fails.
		if ((received_valorCampo != null) && (received_valorCampo.length() != 0)
				&& (received_valorCampo.length() < received_longitudMinima)) 
		{
			throw new ParametroInvalidoException("La longitud del campo: " + received_titulo +
								" debe ser por lo menos de " + received_longitudMinima + " caracteres");
		}
	}

	public static void validarLongitudMaxima(   String received_titulo,
											    String received_valorCampo,
													int received_longitudMaxima)
													throws ParametroInvalidoException 
	{
		// A length equal to the maximum passes; only a strictly longer value fails.
		if ((received_valorCampo != null) && (received_valorCampo.length() != 0)
				&& (received_valorCampo.length() > received_longitudMaxima)) 
		{
			throw new ParametroInvalidoException("La longitud del campo: " + received_titulo +
										 " no puede superar " + received_longitudMaxima + " caracteres");
		}
	}

	public static void validarRangoNumerico(String received_titulo,
			  								String received_valorCampo,
			  									double received_desde,
			  									double received_hasta)
			  									throws ParametroInvalidoException 
	{
		if ((received_valorCampo != null) && (received_valorCampo.length() != 0)) 
		{
			double valorNumerico = -1;
			try 
			{
				valorNumerico = Double.parseDouble(received_valorCampo);
			} 
			catch (NumberFormatException excep) 
			{
				throw new ParametroInvalidoException("El campo: " + received_titulo + " debe ser numérico");
			}
			// NaN is tested on its own because every comparison with NaN is false, so it would
			// otherwise pass. The bounds are inclusive: with 1 and 10, both 1 and 10 pass and 10.5
			// fails.
			if (Double.isNaN(valorNumerico) || valorNumerico < received_desde || valorNumerico > received_hasta) 
			{
				throw new ParametroInvalidoException("El valor del campo: " + received_titulo +
							" debe estar entre " + received_desde + " y " + received_hasta);
			}
		}
	}

	public static void validarValorMinimo(  String received_titulo,
											String received_valorCampo,
												double received_valorMinimo)
												throws ParametroInvalidoException {
		if ((received_valorCampo != null) && (received_valorCampo.length() != 0)) 
		{
			double valorNumerico = 0;
			try 
			{
				valorNumerico = Double.parseDouble(received_valorCampo);
			} 
			catch (NumberFormatException excep) 
			{
				throw new ParametroInvalidoException("El campo: " + received_titulo + " debe ser numérico");
			}
			// Inclusive: a value equal to the minimum passes. The NaN test is needed for the same
			// reason as in validarRangoNumerico.
			if (Double.isNaN(valorNumerico) || valorNumerico < received_valorMinimo) 
			{
				throw new ParametroInvalidoException("El valor del campo: " + received_titulo +
										 " debe se mayor que " + received_valorMinimo);
			}
		}
	}

	public static void validarValorMaximo(  String received_titulo,
											String received_valorCampo,
												double received_valorMaximo)
												throws ParametroInvalidoException 
	{
		if ((received_valorCampo != null) && (received_valorCampo.length() != 0)) 
		{
			double valorNumerico = 0;
			try 
			{
				valorNumerico = Double.parseDouble(received_valorCampo);
			} 
			catch (NumberFormatException excep) 
			{
				throw new ParametroInvalidoException("El campo: " + received_titulo + " debe ser numérico");
			}
			// Inclusive: a value equal to the maximum passes, and NaN is rejected.
			if (Double.isNaN(valorNumerico) || valorNumerico > received_valorMaximo) 
			{
				throw new ParametroInvalidoException("El valor del campo: " + received_titulo + " debe ser menor que " + received_valorMaximo);
			}
		}
	}

	public static void validarRangoFecha(   String received_titulo,
											String received_valorCampo,
												String received_desde,
												String received_hasta)
												throws ParametroInvalidoException 
	{

		if ((received_valorCampo != null) && (received_valorCampo.length() != 0)) 
		{
			try 
			{
				// Fails only on exactly -1 against desde or exactly 1 against hasta, so a result
				// of 0 passes. A missing bound fails like an invalid date.
				if ((UtilidadesFecha.compararFechas(received_valorCampo, received_desde)
						== -1)
						|| (UtilidadesFecha.compararFechas(received_valorCampo,
								received_hasta) == 1)) 
				{
					throw new ParametroInvalidoException("El valor de "	+ received_titulo + " debe estar entre " +
									received_desde + " y " + received_hasta);
				}
			} 
			catch (FechaInvalidaException excep) 
			{
				// The invalid-date and missing-parameter exceptions from compararFechas both
				// become the same message.
				throw new ParametroInvalidoException(received_titulo + ", desde y hasta deben ser fechas válidas");
			}
            catch(ParametroRequeridoException excep)
            {
				throw new ParametroInvalidoException(received_titulo + ", desde y hasta deben ser fechas válidas");
			}
		}
		
	}

	/**
	 * A length test that returns true or false and throws nothing; validarCampo never calls it.
	 * Null returns false, and a length exactly equal to the limit also returns false.
	 */
	public static boolean excedeLongitudMaxima(String valor, int longitudMaxima) 
	{
		boolean respuesta = false;
		if (valor != null) 
		{
			if (valor.length() > longitudMaxima) {
				respuesta = true;
			}
		}
		return respuesta;
	}

	public static void validarNoEspaciosIntermedios(String nombreCampo, String campo) throws ParametroInvalidoException 
	{
		
		if (campo !=null && campo.length()!=0)
		{
			// Trims first, so only inner spaces fail: " ab " passes and "a b" fails. Only the
			// space character is searched for, so tabs pass.
			int i= campo.trim().indexOf(" ");
			if (i!=-1)
			{				
				throw new ParametroInvalidoException("El campo: "+nombreCampo +" no puede contener espacios");
			}
		}
			
	}

}

/*
 * Converts between numbers and text with DecimalFormat patterns. Formatting accepts a Number, a
 * NumberBean wrapper, or an Object that is dispatched to one of these; wrappers are unwrapped and
 * formatted like their value. Without a pattern, Double and Float use up to three decimals and
 * other types an integer pattern, and the locale defaults to es-CO. Parsing builds a DecimalFormat
 * from the given pattern with the JVM default locale's symbols, so formatting and parsing can use
 * different separators.
 */
package org.renlevik.framework.utilidades;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import org.renlevik.framework.excepciones.FormatoDeNumeroException;
import org.renlevik.framework.excepciones.ParametroInvalidoException;
import org.renlevik.framework.utilidades.wrapperbean.DoubleBean;
import org.renlevik.framework.utilidades.wrapperbean.IntegerBean;
import org.renlevik.framework.utilidades.wrapperbean.LongBean;
import org.renlevik.framework.utilidades.wrapperbean.NumberBean;
import org.renlevik.framework.utilidades.wrapperbean.ShortBean;

public class UtilidadesNumero {

    /**
     * No grouping and no decimals, so 1234 prints as 1234 and -5 as -5.
     */
    private static final String formatoNumero="#0;-#0";
    /**
     * Up to three decimals with trailing zeros dropped, using the locale's separator. 2.5 prints
     * as 2, separator, 5, and 1.23456 rounds to 1, separator, 235.
     */
    private static final String formatoNumeroDecimal="#0.###;-#0.###";
    
    private static final Locale localizacion=new Locale("ES","CO");
    
    /**
     * A null bean, or a NumberBean of another subclass, leaves numeroTemp null, and the Number
     * version then returns null.
     */
    public static String armarNumeroString(NumberBean numero,String formato,Locale localizacion) throws FormatoDeNumeroException{
        Number numeroTemp=null;
        if(numero instanceof DoubleBean)
        {
            DoubleBean dTemp=(DoubleBean)numero;
            numeroTemp=dTemp.getValor();
        }
        else if(numero instanceof IntegerBean)
        {
            IntegerBean dTemp=(IntegerBean)numero;
            numeroTemp=dTemp.getValor();
        }else if(numero instanceof ShortBean)
        {
            ShortBean dTemp=(ShortBean)numero;
            numeroTemp=dTemp.getValor();
        }else if(numero instanceof LongBean)
        {
            LongBean dTemp=(LongBean)numero;
            numeroTemp=dTemp.getValor();
        }
        return armarNumeroString(numeroTemp,formato,localizacion);
    }
    
    
    public static String armarNumeroString(NumberBean numero,String formato) throws FormatoDeNumeroException{
        return armarNumeroString(numero,formato,null);
    }
    /**
     * With a null pattern only the built-in patterns are applied, so null here comes from a null
     * or unrecognised bean, not from a bad pattern.
     */
    public static String armarNumeroString(NumberBean numero) {
    	try {
    		return armarNumeroString(numero,null);
    	} catch (FormatoDeNumeroException e) {
    		return null;
    	}
    }

    public static String armarNumeroString(Number numero,String formato,Locale localizacion) throws FormatoDeNumeroException{
        String respuesta=null;
        if(numero!=null){
            // Double and Float get the three-decimal pattern; all other types get the integer
            // pattern.
            if(formato==null)
            {
              if(numero instanceof Double || numero instanceof Float)
                formato=formatoNumeroDecimal;
              else
                formato=formatoNumero;
            }
            
            if(localizacion==null)
            {
                localizacion=UtilidadesNumero.localizacion;
            }
            // The locale's instance is cast to DecimalFormat and its pattern replaced, keeping the
            // locale's symbols.
            NumberFormat nf = NumberFormat.getInstance(localizacion);
            DecimalFormat df = (DecimalFormat) nf;
            try{
            	// An invalid pattern is reported as FormatoDeNumeroException with the pattern in
            	// the message.
            	df.applyPattern(formato);
            } catch(IllegalArgumentException e){
            	throw new FormatoDeNumeroException("Formato de patrón inválido:"+formato);
            }
            // Double and Float are formatted from doubleValue. Integral types use longValue, so
            // large longs avoid double rounding. BigDecimal and BigInteger ignore pattern and
            // locale: new BigDecimal("1234.50") gives 1234.50. Any other Number subclass falls
            // back to doubleValue.
            if(numero instanceof Double || numero instanceof Float)
                respuesta=df.format(numero.doubleValue());
            else if( (numero instanceof Integer) || (numero instanceof Long) || (numero instanceof Short)|| (numero instanceof Byte))
                respuesta=df.format(numero.longValue());
            else if((numero instanceof BigDecimal) || (numero instanceof BigInteger))
                respuesta=numero.toString();
            else
                respuesta=df.format(numero.doubleValue());
        }
        return respuesta;
    }
    
	public static String armarNumeroString(Number numero,String formato) throws FormatoDeNumeroException{
        return armarNumeroString(numero,formato,null);
	}
	public static String armarNumeroString(Number numero) {
	
		try {
			return armarNumeroString(numero,null);
		} catch (FormatoDeNumeroException e) {
			return null;
		}
	}

    /**
     * DecimalFormat.parse reads from the start and stops at the first character it cannot use, so
     * 12abc gives 12. It returns a Long when the value fits, otherwise a Double. The
     * ParseException raised when nothing at the start parses becomes FormatoDeNumeroException.
     */
    public static Number armarNumero(String numero,String formato) throws FormatoDeNumeroException{
        try{
            DecimalFormat df = new DecimalFormat(formato);
            return df.parse(numero);
        }catch(ParseException ex){
            throw new FormatoDeNumeroException("No se pudo interpretar la cadena "+numero+" como numero con el formato "+formato);
        }
    }
    
	public static String armarNumeroString(Object numero) throws ParametroInvalidoException{
		try {
			// Passes a null pattern, so the defaults apply and pattern errors become null.
			return armarNumeroString(numero,null);
		} catch (FormatoDeNumeroException e) {
			return null;
		}
	}
	
	/**
	 * Strings are returned as given, without checking that they hold a number. A null or any other
	 * type raises ParametroInvalidoException, naming the class or null.
	 */
	public static String armarNumeroString(Object numero,String formato) throws FormatoDeNumeroException {
		String respuesta=null;
		if(numero instanceof Number){
			respuesta=armarNumeroString((Number)numero,formato);
		}else if(numero instanceof NumberBean){
			respuesta=armarNumeroString((NumberBean)numero,formato);
		}else if(numero instanceof String){
			respuesta=(String)numero;
		}else{
			throw new ParametroInvalidoException("El numero suministrado no es un Number o NumberBean:"+(numero==null ? null : numero.getClass().getName()));
		}
		return respuesta;
	}
    
	public static Double armarNumeroDouble(String numero,String formato) throws FormatoDeNumeroException{
        Double respuesta=null;
        try{
            DecimalFormat df = new DecimalFormat(formato);
            Number numeroParse = df.parse(numero);
            // parse yields a Long or a Double; a Long such as 12 becomes 12.0 through its decimal
            // text.
            if(numeroParse instanceof Double){
            	respuesta = (Double) numeroParse;
            }
            if(numeroParse instanceof Long){
            	Long temp = (Long) numeroParse;
            	respuesta = new Double(temp.toString());
            }
            return respuesta;
        }catch(ParseException ex){
            throw new FormatoDeNumeroException("No se pudo interpretar la cadena "+numero+" como numero con el formato "+formato);
        }
    }

    public static Long armarNumeroLong(String numero,String formato) throws FormatoDeNumeroException{
        Long respuesta=null;
        try{
            DecimalFormat df = new DecimalFormat(formato);
            // Stops reading at the decimal separator, so later digits are dropped rather than
            // rounded. A value outside long range comes back as a Double, and the failed cast is
            // reported as FormatoDeNumeroException.
            df.setParseIntegerOnly(true);
            respuesta = (Long) df.parse(numero);
            return respuesta;
        }catch(ParseException | ClassCastException ex){
            throw new FormatoDeNumeroException("No se pudo interpretar la cadena "+numero+" como numero con el formato "+formato);
        }
    }
    
    /**
     * Moves the decimal point by numeroDigitos places through repeated division or multiplication
     * by 10; true divides. correrDigitos(1234, 2, true) gives about 12.34 and false gives 123400.
     * A zero or negative count returns the value unchanged. Each division can add binary rounding
     * error.
     */
    public static double correrDigitos(double numero,int numeroDigitos,boolean deIzquierdaADerecha)
    {
        for(int i=0;i<numeroDigitos;i++)
            if(deIzquierdaADerecha)
                numero/=10.0;
            else 
                numero*=10.0;
        return numero;
    }
    
}

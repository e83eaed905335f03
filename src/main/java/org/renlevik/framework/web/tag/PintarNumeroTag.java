/*
 * Prints a number formatted by UtilidadesNumero with the given format and locale, optionally
 * left-padded with zeros to a minimum width. Strings are parsed as Double first. A null value, an
 * unparseable string, a type other than String, Number or NumberBean, or a
 * FormatoDeNumeroException all print an empty string.
 */
package org.renlevik.framework.web.tag;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.renlevik.framework.excepciones.FormatoDeNumeroException;
import org.renlevik.framework.utilidades.UtilidadesNumero;
import org.renlevik.framework.utilidades.wrapperbean.NumberBean;

public class PintarNumeroTag extends TagSupport{

	private Object numero;
	private String formato;


	/**
	 * 0 means no padding. Any width that is not greater than the formatted length has no effect.
	 */
	private int tamanoNumero = 0;

	 private Locale localizacion;

	 public void setFormato(String value){
			 formato=value;
	 }

	 public void setNumero(Object numero){
			 this.numero=numero;
	 }

	public int doStartTag() throws JspException {

		try{
			JspWriter out = pageContext.getOut();

			String salida = "";
			if (numero!=null) {
			  
				try{
					
					if (numero instanceof String){
						try{
							// The parsed Double replaces the field itself, so numero holds a
							// Double from here on.
							numero = new Double( (String) numero);
							salida = UtilidadesNumero.armarNumeroString( (Number) numero, formato
								, localizacion);
						}catch(NumberFormatException ex){
							// A string that does not parse as a number prints nothing.
							salida = "";
						}
					} else {
						if (numero instanceof Number){
							salida = UtilidadesNumero.armarNumeroString( (Number) numero, formato
								, localizacion);
						} else {
							if (numero instanceof NumberBean){
								salida = UtilidadesNumero.armarNumeroString( (NumberBean) numero, formato
									, localizacion);
							}
						}
					}
					// The width counts the sign. For example, with width 6 and output "1,234", one
					// zero is added, giving "01,234".
					if (tamanoNumero > salida.length()){
						int diferencia = tamanoNumero - salida.length();
						// Los ceros van despues del signo: con 5, "-42" queda "-0042"
						String signo = salida.startsWith("-") ? "-" : "";
						salida = salida.substring(signo.length());
						for (int i=0; i<diferencia; i++){
							salida = "0" + salida;
						}
						salida = signo + salida;
					}

				}
				catch(FormatoDeNumeroException e){
					salida = "";
				}

			}
			out.print(salida);

			return SKIP_BODY;
		}
		catch (IOException ex) {
			// Only the IOException's message is kept in the JspException.
			throw new JspException(ex.getMessage());
		}
	}

	 public void setLocalizacion(Locale value){
		 this.localizacion=value;
	 }


	public void setTamanoNumero(int tamanoNumero) {
		this.tamanoNumero = tamanoNumero;
	}

}

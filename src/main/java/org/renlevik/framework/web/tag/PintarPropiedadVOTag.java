/*
 * Reads one property of a bean by calling the getter that UtilidadesReflection derives from the
 * property name. Numbers and NumberBeans are formatted by UtilidadesNumero and dates by
 * UtilidadesFecha, both with the same format string; any other value uses toString. The result is
 * HTML-escaped and written. Nothing is written without an object and a non-empty property name,
 * and an empty string is written when the getter returns null or number formatting fails.
 */
package org.renlevik.framework.web.tag;

import java.io.IOException;
import java.util.Date;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.renlevik.framework.excepciones.FormatoDeNumeroException;
import org.renlevik.framework.utilidades.UtilidadesFecha;
import org.renlevik.framework.utilidades.UtilidadesLog;
import org.renlevik.framework.utilidades.UtilidadesNumero;
import org.renlevik.framework.utilidades.UtilidadesReflection;
import org.renlevik.framework.utilidades.wrapperbean.NumberBean;

public class PintarPropiedadVOTag extends TagSupport{

	private Object objeto;
	private String property;
	/**
	 * One format string serves both the number branch and the date branch, so it must suit the
	 * type the getter returns.
	 */
	private String formato;

	public void setObjeto(Object objeto){
			 this.objeto=objeto;
	}

	public void setProperty(String property){
			 this.property=property;
	}
	public int doStartTag() throws JspException {

		try{
			JspWriter out = pageContext.getOut();

			// A null object, a null property name or an empty property name all skip output
			// entirely.
			if (objeto!=null && property!=null && property.length() > 0) {
				String nombreMetodo = UtilidadesReflection.hacerNombreGetDesdeNombreVariable(property);
				Object valorAPintar = UtilidadesReflection.ejecutarMetodo(objeto, nombreMetodo, null, null);
				String salida = "";
				if (valorAPintar != null){
					if (valorAPintar instanceof Number
						|| valorAPintar instanceof NumberBean) {
						// A FormatoDeNumeroException is swallowed, which leaves salida empty so a
						// blank is printed.
						try{
							
							// Unlike PintarNumeroTag, no locale is passed; this is the
							// two-argument overload.
							salida = UtilidadesNumero.armarNumeroString(
								valorAPintar, formato);
								
						}catch(FormatoDeNumeroException ex){
														
						}
					} else {
						// Subclasses of java.util.Date also take this branch.
						if (valorAPintar instanceof Date){
							salida = UtilidadesFecha.armarFechaString((Date)valorAPintar, formato);
						}
						else{
							salida = valorAPintar.toString();
						}
					}
				}
				// Every branch's text is escaped, including toString output.
				out.print(escaparHtml(salida));
			}
			return SKIP_BODY;
		}
		catch (IOException ex) {
			UtilidadesLog.hacerLog("PintarPropiedadVOTag->doStartTag", ex, null);
			throw new JspException(ex.getMessage());
		}
	}
	public void setFormato(String formato) {
		this.formato = formato;
	}

	/**
	 * Same entity replacement as in PintarPropiedadTag: & < > " and ' become entities, and null
	 * comes back as null.
	 */
	private static String escaparHtml(String texto) {
		if (texto == null) {
			return texto;
		}
		StringBuffer respuesta = new StringBuffer(texto.length());
		for (int i = 0; i < texto.length(); i++) {
			char c = texto.charAt(i);
			switch (c) {
				case '&': respuesta.append("&amp;"); break;
				case '<': respuesta.append("&lt;"); break;
				case '>': respuesta.append("&gt;"); break;
				case '"': respuesta.append("&quot;"); break;
				case '\'': respuesta.append("&#39;"); break;
				default: respuesta.append(c);
			}
		}
		return respuesta.toString();
	}

}

/*
 * Writes one value as text. UtilidadesDatos.obtenerObjetoFormateado formats it, and the result is
 * HTML-escaped before it is printed. A null property writes nothing.
 */
package org.renlevik.framework.web.tag;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.renlevik.framework.utilidades.UtilidadesDatos;
import org.renlevik.framework.utilidades.UtilidadesLog;

public class PintarPropiedadTag extends TagSupport{

	private Object property;

	public void setProperty(Object property){
			 this.property=property;
	 }

	public int doStartTag() throws JspException {

		try{
			JspWriter out = pageContext.getOut();

			String salida = "";
			if (property!=null) {
				// The choice of format per type lives entirely in UtilidadesDatos.
				salida = UtilidadesDatos.obtenerObjetoFormateado(property);
				// Escaping happens after formatting, so characters introduced by the formatter are
				// escaped too.
				out.print(escaparHtml(salida));
			}
			return SKIP_BODY;
		}
		catch (IOException ex) {
			// The error is logged before it is rethrown as a JspException that keeps only the
			// message.
			UtilidadesLog.hacerLog("PintarPropiedadTag->doStartTag", ex, null);
			throw new JspException(ex.getMessage());
		}
	}

	/**
	 * Replaces & < > " and ' with entities, so the text fits in element content and in quoted
	 * attribute values. Example: a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. A null input is
	 * returned as null.
	 */
	private static String escaparHtml(String texto) {
		if (texto == null) {
			return texto;
		}
		// The buffer starts at the input length and grows when entities lengthen the text.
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

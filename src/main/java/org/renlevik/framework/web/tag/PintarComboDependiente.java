/*
 * Renders one select of a dependent parent/child pair, reading names, data and the script id from
 * the enclosing PintarCombosDependientes tag. A "padre" tag writes the parent options with an
 * onchange handler that calls the enclosing tag's _cambiarCombo_ function. A "hijo" tag writes an
 * empty child select that the script fills on the client.
 */
package org.renlevik.framework.web.tag;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.renlevik.framework.utilidades.UtilidadesHTML;


public class PintarComboDependiente extends TagSupport{
		

	/**
	 * Compared case-insensitively against "padre" and "hijo". It must be set, because a null value
	 * throws NullPointerException at the first comparison.
	 */
	private String tipoCombo;
	
	 @SuppressWarnings("unchecked")
	private Collection datosCombo = new ArrayList();
	 


	
 @SuppressWarnings("unchecked")
public int doStartTag() throws JspException {
		
 try {
	
	String salida = "";
	
	// Without an enclosing PintarCombosDependientes the tag throws.
	PintarCombosDependientes tagPadre = (PintarCombosDependientes) TagSupport.findAncestorWithClass(this, PintarCombosDependientes.class);
	if (tagPadre == null) {
	  throw new JspException("Los tags no est\u00e1n correctamente anidados");
				
	}
	else{
		
		if (tipoCombo.equalsIgnoreCase("padre")) {
			
			datosCombo = tagPadre.getDatosCombo().getDatosComboPadres();
			// The handler name carries the enclosing tag's id. With miId 3 the attribute is
			// onchange=_cambiarCombo_3(), which matches the function that tag wrote for the same
			// id. Passing null as the default value leaves the preselection to armarCombo.
			salida = UtilidadesHTML.armarCombo(datosCombo, null, tagPadre.isPadreObligatorio(), tagPadre.getNombreSelectPadre(), "onchange=_cambiarCombo_" + tagPadre.getMiId() + "()");
			
		}
		else{
			if (tipoCombo.equalsIgnoreCase("hijo")) {
				// The child starts with no options and is filled only by the generated script, so
				// the server never renders child items.
				salida = UtilidadesHTML.armarCombo(new ArrayList(), false, tagPadre.getNombreSelectHijo());
			}
			else{
				// Any value other than padre or hijo, in any case, stops rendering with this
				// message.
				throw new JspException ("Tipo de combo inv\u00e1lido, debe ser PADRE \u00f3 HIJO (no es case sensitive)");
			}
		}
	}
	
	JspWriter out = pageContext.getOut();
	out.print(salida);

	return SKIP_BODY;
}
catch (IOException ex) {
	ex.printStackTrace();
	throw new JspException(ex.getMessage());
}
 
}	

	public void setTipoCombo(String tipoCombo) {
		this.tipoCombo = tipoCombo;
	}
}

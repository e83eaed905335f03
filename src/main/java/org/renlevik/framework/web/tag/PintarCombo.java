/*
 * JSP tag that writes an HTML select, built by UtilidadesHTML.armarCombo from five attributes,
 * between two blank lines, and ignores its own body. The container sets the fields through the
 * setters before doStartTag reads them, so each attribute must be in place when the tag starts.
 */
package org.renlevik.framework.web.tag;

import java.io.IOException;
import java.util.Collection;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.renlevik.framework.utilidades.UtilidadesHTML;

public class PintarCombo extends TagSupport {
    
    private Collection datosCombo;
    
    private String valorPorDefecto;
    
    private boolean esObligatorio;
    
    private String nombreSelect;
    
    private String cadenaJavascript;
    
    
    public int doStartTag() throws JspException {
    		
    		// The five attributes go to armarCombo in the same order as its parameters. All markup
    		// comes from that helper, so changes to option or attribute output belong there and
    		// not here.
    		String textoComboHtml = UtilidadesHTML.armarCombo(datosCombo, valorPorDefecto, esObligatorio, nombreSelect, cadenaJavascript) ;
        JspWriter salida = pageContext.getOut();
        try{
	        	salida.println();
	        	salida.println(textoComboHtml);
	        salida.println();
        }catch(IOException mensaje){
        	// The IOException is wrapped as a JspException that keeps only its message, not its
        	// cause.
        	throw new JspException(mensaje.getMessage());
        }
        // SKIP_BODY: any content between the tag's start and end is never evaluated.
        return SKIP_BODY;
    }
    
    

	public String getCadenaJavascript() {
		return cadenaJavascript;
	}


	public Collection getDatosCombo() {
		return datosCombo;
	}
	public boolean isEsObligatorio() {
		return esObligatorio;
	}
	public String getNombreSelect() {
		return nombreSelect;
	}
	public String getValorPorDefecto() {
		return valorPorDefecto;
	}
	public void setValorPorDefecto(String valorPorDefecto) {
		this.valorPorDefecto = valorPorDefecto;
	}
	public void setNombreSelect(String nombreSelect) {
		this.nombreSelect = nombreSelect;
	}
	public void setEsObligatorio(boolean esObligatorio) {
		this.esObligatorio = esObligatorio;
	}
	public void setDatosCombo(Collection datosCombo) {
		this.datosCombo = datosCombo;
	}
	public void setCadenaJavascript(String cadenaJavascript) {
		this.cadenaJavascript = cadenaJavascript;
	}
    
    
}

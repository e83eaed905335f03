/*
 * Outer tag of a dependent select pair. On start it takes a unique id, loads parent and child data
 * from the DTO into sorted maps, and writes a script block of id-suffixed arrays and functions.
 * Nested PintarComboDependiente tags then read its getters to render both selects. After the body,
 * when the parent is mandatory, it writes a call that fills the child list for the parent's
 * current selection. The suffix keeps several pairs on one page from sharing JavaScript names.
 */
package org.renlevik.framework.web.tag;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.renlevik.framework.dto.DatosConsultaComboDependienteDTO;


public class PintarCombosDependientes extends TagSupport{
	
	/**
	 * Maps parent id to parent text, in key order.
	 */
	@SuppressWarnings("unchecked")
	private Map padresMap = new TreeMap();
	
	/**
	 * Maps parent id to a TreeMap of child id to child text. Each inner map holds only the
	 * children of that parent.
	 */
	@SuppressWarnings("unchecked")
	private Map hijosMap = new TreeMap();
	
	private DatosConsultaComboDependienteDTO datosCombo;
	
	private String nombreSelectPadre;
	
	private String nombreSelectHijo;
	
	private boolean padreObligatorio;
	
	/**
	 * Counter shared by every instance in the JVM. It is read and advanced only inside the
	 * class-level lock in doStartTag.
	 */
	private static long id = 0;

    /**
     * Suffix for every generated JavaScript name. The nested tags read it through getMiId.
     */
    private long miId;

    public int doStartTag() throws JspException {

    // The class lock gives concurrent requests distinct ids. The counter goes back to 0 once it
    // reaches Long.MAX_VALUE, so that value is never handed out. After MAX_VALUE - 1, numbering
    // starts again at 0.
    synchronized (PintarCombosDependientes.class) 
	{
		this.miId = id++;
		if (id == Long.MAX_VALUE)
		  id = 0;
	}
		
	
	// The maps must be filled before crearArreglos runs, because the script is generated from
	// them.
	iniciarMaps();
	String script = crearArreglos();
	
	try
	{
		JspWriter out = pageContext.getOut();
		out.print(script);
		// EVAL_BODY_INCLUDE lets the nested tags render after the script. They find this tag with
		// findAncestorWithClass.
		return EVAL_BODY_INCLUDE;
	}
	catch (IOException ex) {
	  ex.printStackTrace();
	  throw new JspException(ex.getMessage());
	}
   }
    
    public int doAfterBody() throws JspException {
    	// This runs after the body, so both selects already exist when the call executes. When the
    	// parent is not mandatory, the script treats index 0 as no choice and no initial fill is
    	// written.
    	if (isPadreObligatorio()) {
    		StringBuffer respuesta = new StringBuffer(128);
    		respuesta.append("<script language='javascript'>\n");
    		respuesta.append("  _cambiarCombo_" + miId + "();");
    		respuesta.append("</script>\n");
		    try {
				JspWriter out = pageContext.getOut();
				out.print(respuesta.toString());
			} 
    		catch (IOException ex) {
				ex.printStackTrace();
				throw new JspException(ex.getMessage());
			}

    		
    	}
    	return EVAL_PAGE;
    }
	/**
	 * Builds the whole script. _p<id> holds the parent objects keyed by id. _h<id> holds, per
	 * parent id, an array of [childId, childText] pairs. Example with id 0, parent A and children
	 * x and y: _h0['A'][0] holds x with its text and _h0['A'][1] holds y with its text.
	 */
	private String crearArreglos() {
		
		StringBuffer respuesta = new StringBuffer(1024);
		
		respuesta.append("<script language='javascript'>\n");
		respuesta.append("var _p" + miId + " = new Array();\n");
		respuesta.append("var _h" + miId + " = new Array ();\n");
		
		respuesta.append("function _ap_"+miId+" (id, txt) {\n");
		respuesta.append("        var padre = new Object();\n");
		respuesta.append("        padre.txt = txt;\n");
		respuesta.append("        padre.id = id;\n");
		respuesta.append("        _p"+miId+"[id] = padre;\n");
		respuesta.append("}\n");
		
		// Writes one _ap_ call per parent in key order, with both values escaped for single-quoted
		// literals.
		Iterator iTemp = padresMap.keySet().iterator();
		while (iTemp.hasNext()) {
			Object llave = iTemp.next();
			
			respuesta.append("_ap_" + miId + "('" + escaparJs(llave) + "', '" + escaparJs(padresMap.get(llave)) + "');\n");
		}
		
		respuesta.append("function _ah_"+miId+" (idPadre, posicionHijo, idHijo, valorHijo) {\n");
		respuesta.append("        _h"+miId+" [idPadre][posicionHijo] = new Array();\n");
		respuesta.append("        _h"+miId+" [idPadre][posicionHijo][0] = new Array();\n");
		respuesta.append("        _h"+miId+" [idPadre][posicionHijo][1] = new Array();\n");
		respuesta.append("        _h"+miId+" [idPadre][posicionHijo][0] = idHijo;\n");
		respuesta.append("        _h"+miId+" [idPadre][posicionHijo][1] = valorHijo;\n");
		respuesta.append("}\n");
		
		
		Iterator iTemp2 = padresMap.keySet().iterator();
		while (iTemp2.hasNext()) {
			Object llave = iTemp2.next();

			// Every parent gets an array, even one with no children, so the loop in _cambiarCombo_
			// sees length 0 rather than an undefined entry.
			respuesta.append("_h"+miId+" ["+"_p"+miId+"['" + escaparJs(llave) + "'].id] = new Array();\n");
			
			Map mapHijo = (Map)hijosMap.get(llave);
			
			if (mapHijo != null) {
				Iterator hijoIterator = mapHijo.keySet().iterator();
				// Positions restart at 0 for each parent, so a parent's children sit at indexes 0
				// to n-1 in child-key order.
				int contadorHijos = 0;
				while (hijoIterator.hasNext()) {
					Object llaveHijo = hijoIterator.next();

					respuesta.append("_ah_"+miId+" (_p"+miId+"['"+escaparJs(llave)+"'].id, " + contadorHijos + ", '" + escaparJs(llaveHijo) + "','" + escaparJs(mapHijo.get(llaveHijo)) + "');\n");
					contadorHijos++;
				}
			}
			
		}
		
		// Tries the two-argument add first and falls back to the one-argument form if that throws.
		respuesta.append("function _agregarOpcionCombo_"+miId+"(idCombo, texto, valor) {\n");
		respuesta.append(" var nuevaOpcion = document.createElement('option');\n");
		respuesta.append(" nuevaOpcion.text = texto;\n");
		respuesta.append(" nuevaOpcion.value = valor;\n");
		respuesta.append(" var combo = document.getElementById(idCombo);\n");
		respuesta.append(" try {\n");
		respuesta.append("   combo.add(nuevaOpcion, null); // standards compliant; doesn't work in IE\n");
		respuesta.append(" }\n");
		respuesta.append(" catch(ex) {\n");
		respuesta.append("   combo.add(nuevaOpcion); // IE only\n");
		respuesta.append(" }\n");
		respuesta.append("}\n");
		
		respuesta.append("function _eliminarElementosCombo_"+miId+"(nombreCombo) {\n");
		respuesta.append("  var combo = document.getElementById(nombreCombo);\n");
		// Options are removed from the end until none remain, which empties the child select
		// before it is refilled.
		respuesta.append("  while (combo.length > 0) {\n");
		respuesta.append("    combo.remove(combo.length - 1);\n");
		respuesta.append("  }\n");
		respuesta.append("}\n");
		
		// On change, the function clears the child select and reads the selected parent option's
		// value. It then adds each pair from _h<id>[value], with text from index 1 and value from
		// index 0. The option values must equal the parent keys for that lookup to find an array.
		respuesta.append("function _cambiarCombo_"+miId+"() {\n");
		respuesta.append("  _eliminarElementosCombo_"+miId+"('" + nombreSelectHijo + "');\n");
		respuesta.append("  var select = \tdocument.getElementById('" + nombreSelectPadre + "');\n");
		respuesta.append("  var posicion = select.selectedIndex;\n");
		
		// When the parent is not mandatory, index 0 counts as no selection, and the child list
		// stays empty after clearing.
		if (!isPadreObligatorio()) {
			respuesta.append("  if (posicion != 0) {\n");
		}
		
		respuesta.append("    var valor = select.options[posicion].value;\n");
		respuesta.append("    for (var i = 0; i < _h"+miId+" [valor].length; i++) {\n");
		respuesta.append("      _agregarOpcionCombo_"+miId+" ('" + nombreSelectHijo + "', _h"+miId+"[valor][i][1], _h"+miId+"[valor][i][0]);\n");
		respuesta.append("    }\t\n");
		if (!isPadreObligatorio()) {
			respuesta.append("  }\n");
		}
		respuesta.append("}\n");
		
		respuesta.append("</script>\n");
		return respuesta.toString(); 
	}

	// Escapes a value for use inside a single-quoted JavaScript literal within a script block
	private static String escaparJs(Object valor) {
		// String.valueOf turns null into "null". Backslashes are doubled first, so the backslashes
		// added for quotes are not doubled again. For example, O'Neil becomes O\'Neil. '<' becomes
		// \x3C, so data containing </script> cannot close the block.
		String texto = String.valueOf(valor);
		return texto.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n")
				.replace("\r", "\\r").replace("<", "\\x3C");
	}

	private void iniciarMaps() {
		// Parent items are Object[]{id, text}. Child items are Object[]{parentId, childId, text}.
		// A repeated key keeps the last text. TreeMap sorts by key, so the keys must be mutually
		// comparable. The maps are emptied first, because the container may reuse this tag.
		padresMap.clear();
		hijosMap.clear();
		// datosCombo must be set before the tag starts, since it is read here without a null
		// check.
		Collection padres = datosCombo.getDatosComboPadres();
		
		Iterator iter = padres.iterator();
		while (iter.hasNext()) {
			Object[] item = (Object[])iter.next();
			padresMap.put(item[0], item[1]);
		}
		
		Collection hijos = datosCombo.getDatosComboHijos();
		iter = hijos.iterator();
		while (iter.hasNext()) {
			Object[] item = (Object[])iter.next();

			// Groups children by parent id (item[0]), creating the inner map the first time that
			// id appears.
			Map mapTemp = (Map)hijosMap.get(item[0]);
			if (mapTemp == null) {
				mapTemp = new TreeMap();
				hijosMap.put(item[0], mapTemp);
			}
			
			mapTemp.put(item[1],item[2]);
		}
		
	}

	@SuppressWarnings("unchecked")
	public void setDatosCombo(DatosConsultaComboDependienteDTO datosCombo) {
		this.datosCombo = datosCombo;
	}

	public void setNombreSelectPadre(String nombreSelectPadre) {
		this.nombreSelectPadre = nombreSelectPadre;
	}

	public void setNombreSelectHijo(String nombreSelectHijo) {
		this.nombreSelectHijo = nombreSelectHijo;
	}

	public void setPadreObligatorio(boolean padreObligatorio) {
		this.padreObligatorio = padreObligatorio;
	}

	/**
	 * Gives the instance fresh maps. doStartTag also clears them, so data never carries over
	 * either way.
	 */
	public void release() {
		padresMap = new TreeMap();
		hijosMap = new TreeMap();
	}
	
	public String getNombreSelectHijo() {
		return nombreSelectHijo;
	}

	public String getNombreSelectPadre() {
		return nombreSelectPadre;
	}

	public DatosConsultaComboDependienteDTO getDatosCombo() {
		return datosCombo;
	}

	public boolean isPadreObligatorio() {
		return padreObligatorio;
	}

    /**
     * Read by PintarComboDependiente to build the onchange call of the parent select.
     */
    public long getMiId() {
        return miId;
    }

}

/*
 * Builds HTML SELECT and OPTION markup from collections whose elements are Object arrays holding a
 * value at index 0 and a label at index 1. Every armarCombo overload fills in defaults and ends in
 * the five-argument version, which writes the markup and HTML-escapes values and labels. The date
 * variants first turn Date labels into text with the shared pattern in formato, then hand off to
 * that same builder. The two Multiple wrappers pass SIZE and MULTIPLE through static fields that
 * the builder reads and clears. pintarCodigoXML separately replaces angle brackets so XML text can
 * be shown on a page.
 */
package org.renlevik.framework.utilidades;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

public class UtilidadesHTML {

    /**
     * Date pattern that armarComboDeFechas applies to Date labels. It is static, so a change made
     * through asignarFormatoDeFechaParaArmarComboDeFechas affects every later call.
     */
    private static String formato="dd/MM/yyyy";
    
    // Estado temporal usado por armarComboMultiple; armarCombo lo reinicia al consumirlo. Ambos
    // metodos se sincronizan, asi un hilo no ve el estado de otro
    private static boolean esMultiple=false;
    private static int numeroDeFilasVisibles=0;
    
    /**
     * Sets the two static options, builds the combo, then restores the defaults false and 0.
     * Passing false and 0 gives the same output as the plain four-argument armarCombo.
     */
    public static synchronized String armarComboMultiple(Collection datosCombo,String valorPorDefecto,boolean esObligatorio,String nombreSelect,boolean esMultiple_,int numeroDeFilasVisibles_)    {
        esMultiple=esMultiple_;
        numeroDeFilasVisibles=numeroDeFilasVisibles_;
        String sTemp=armarCombo(datosCombo,valorPorDefecto,esObligatorio,nombreSelect);
        // Needed even though armarCombo clears these fields itself. It only does so inside the
        // nombreSelect!=null block, so with a null name the options would otherwise carry over
        // into the next call.
        esMultiple=false;
        numeroDeFilasVisibles=0;
        return sTemp;
    }

    
    /**
     * Each element must be an Object[] with non-null entries at 0 and 1, or the cast or toString
     * call fails. For rows {"1","Uno"} and {"2","Dos"}, default "1", not mandatory and name
     * "pais", the lines are <SELECT ID="pais" NAME="pais" >, an empty OPTION, <OPTION VALUE="1"
     * SELECTED>Uno</OPTION>, <OPTION VALUE="2">Dos</OPTION> and </SELECT>.
     */
    public static synchronized String armarCombo(Collection datosCombo,String valorPorDefecto,boolean esObligatorio,String nombreSelect,String cadenaJavascript)    {
        // A null collection yields no data options, only the wrapper and, when not mandatory, the
        // empty option.
        if(datosCombo==null)
            datosCombo=new ArrayList();

        StringBuffer respuesta=new StringBuffer(256);
        // With a null name only OPTION lines are returned, so SIZE, MULTIPLE and cadenaJavascript
        // have no effect.
        if(nombreSelect!=null)
        {
            respuesta.append("<SELECT ID=\""+nombreSelect+"\" NAME=\"").append(nombreSelect).append("\" ");
            // Each option is cleared as soon as it is written, so a later plain armarCombo call
            // does not inherit it.
            if(numeroDeFilasVisibles!=0)
            {
                respuesta.append("SIZE=\"").append(numeroDeFilasVisibles+"\" ");
                numeroDeFilasVisibles=0;
            }
            if(esMultiple)
            {
                respuesta.append("MULTIPLE ");
                esMultiple=false;
            }
            // Appended verbatim inside the opening tag after a space, so it must already be valid
            // attribute text.
            if(cadenaJavascript!=null)
                respuesta.append(" ").append(cadenaJavascript);

            respuesta.append(">\n");
        }

        // An empty first option without a VALUE attribute lets the user leave the choice blank.
        if(esObligatorio==false)
        {
            respuesta.append("\t<OPTION></OPTION>\n");
        }
    
        Iterator i=datosCombo.iterator();
        for(;i.hasNext();){
            Object[] sTemp=(Object[])i.next();  
            respuesta.append("\t<OPTION VALUE=\"").append(escaparTextoHTML(sTemp[0].toString())).append("\"");
            // Matching is case-insensitive on the value's text, and every matching row gets
            // SELECTED, so duplicate values are all marked.
            if(valorPorDefecto!=null)
                if(valorPorDefecto.equalsIgnoreCase(sTemp[0].toString()))
                    respuesta.append(" SELECTED");
            // Writes the cleaned label back into the caller's array. "<br>" is removed in any case
            // before escaping; otherwise it would be shown as the literal text &lt;br&gt;.
            sTemp[1]=UtilidadesDatos.reemplazarCadenaIgnoreCase(sTemp[1].toString(), "<br>", "");
            respuesta.append(">").append(escaparTextoHTML(sTemp[1].toString())).append("</OPTION>\n");
        }

        if(nombreSelect!=null)
            respuesta.append("</SELECT>");
        return respuesta.toString();
    }
    
    public static String armarCombo(Collection datosCombo,String valorPorDefecto,boolean esObligatorio,String nombreSelect)    {
        return armarCombo(datosCombo,valorPorDefecto,esObligatorio,nombreSelect,null);
    }

    /**
     * Escapes the five HTML-special characters in one pass, so an existing "&amp;" becomes
     * "&amp;amp;". For example, a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
     */
    private static String escaparTextoHTML(String texto) {
        StringBuffer sb=new StringBuffer(texto.length()+16);
        for(int k=0;k<texto.length();k++){
            char c=texto.charAt(k);
            switch(c){
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
    
    /**
     * No name is passed, so only OPTION lines come back.
     */
    public static String armarCombo(Collection datosCombo,String valorPorDefecto,boolean esObligatorio)    {
        return armarCombo(datosCombo,valorPorDefecto,esObligatorio,null);
    }
    
    public static String armarCombo(Collection datosCombo,boolean esObligatorio,String nombreSelect)    {
        return armarCombo(datosCombo,null,esObligatorio,nombreSelect);
    }

    /**
     * Mandatory, so there is no empty first option and nothing is preselected.
     */
    public static String armarCombo(Collection datosCombo,String nombreSelect)    {
        return armarCombo(datosCombo,true,nombreSelect);
    }
    
    public static String armarCombo(Collection datosCombo,boolean esObligatorio)    {
        return armarCombo(datosCombo,null,esObligatorio);
    }

    /**
     * Chains through (Collection,String), (Collection,boolean,String) and the four-argument
     * version. The result is options only, mandatory, with no default.
     */
    public static String armarCombo(Collection datosCombo)    {
        return armarCombo(datosCombo,(String)null);
    }

 
    /**
     * Same set, build and restore sequence as armarComboMultiple, applied to the date builder.
     */
    public static String armarComboDeFechasMultiple(Collection datosComboDeFechas,String valorPorDefecto,boolean esObligatorio,String nombreSelect,boolean esMultiple_,int numeroDeFilasVisibles_)    {
        esMultiple=esMultiple_;
        numeroDeFilasVisibles=numeroDeFilasVisibles_;
        String sTemp=armarComboDeFechas(datosComboDeFechas,valorPorDefecto,esObligatorio,nombreSelect);
        esMultiple=false;
        numeroDeFilasVisibles=0;
        return sTemp;
    }   
    
    /**
     * Replaces each Date found at index 1 with its text in the caller's own arrays, so the
     * collection stays converted after the call. Index 0 is left alone and is printed with its
     * toString.
     */
    public static String armarComboDeFechas(Collection datosComboDeFechas,String valorPorDefecto,boolean esObligatorio,String nombreSelect,String cadenaJavascript)    {
        if(datosComboDeFechas!=null){
            Iterator iTemp=datosComboDeFechas.iterator();
            while(iTemp.hasNext()){
                Object[] fila=(Object[])iTemp.next();
                if(fila[1] instanceof Date)
                    fila[1]=UtilidadesFecha.armarFechaString((Date)fila[1],formato);
            }
        }
        // A null collection is passed on and becomes an empty list in armarCombo.
        return armarCombo(datosComboDeFechas,valorPorDefecto,esObligatorio,nombreSelect,cadenaJavascript);
    }

    public static String armarComboDeFechas(Collection datosComboDeFechas,String valorPorDefecto,boolean esObligatorio,String nombreSelect)    {
        return armarComboDeFechas(datosComboDeFechas,valorPorDefecto,esObligatorio,nombreSelect,null);
    }
    public static String armarComboDeFechas(Collection datosComboDeFechas,String valorPorDefecto,boolean esObligatorio)    {
        return armarComboDeFechas(datosComboDeFechas,valorPorDefecto,esObligatorio,null);
    }

    public static String armarComboDeFechas(Collection datosComboDeFechas,boolean esObligatorio,String nombreSelect)    {
        return armarComboDeFechas(datosComboDeFechas,null,esObligatorio,nombreSelect);
    }

    public static String armarComboDeFechas(Collection datosComboDeFechas,String nombreSelect)    {
        return armarComboDeFechas(datosComboDeFechas,true,nombreSelect);
    }
    
    public static String armarComboDeFechas(Collection datosComboDeFechas,boolean esObligatorio)    {
        return armarComboDeFechas(datosComboDeFechas,null,esObligatorio);
    }
    
    public static String armarComboDeFechas(Collection datosComboDeFechas)    {
        return armarComboDeFechas(datosComboDeFechas,null);
    }
    
    /**
     * A null pattern is ignored and the current one is kept.
     */
    public static void asignarFormatoDeFechaParaArmarComboDeFechas(String formato){
        if(formato!=null)
            UtilidadesHTML.formato=formato;
    }
    
    /**
     * Replaces every < with &lt and every > with &gt and leaves other characters unchanged; for
     * example <a> becomes &lta&gt.
     */
    public static String pintarCodigoXML(String codigoOriginalXML) {

        String respuesta=codigoOriginalXML;
        respuesta=UtilidadesDatos.reemplazarCadena(respuesta, "<", "&lt");
        respuesta=UtilidadesDatos.reemplazarCadena(respuesta, ">", "&gt");

        return respuesta; 
    }

}

/*
 * Generates JavaScript source that checks form fields. For each rule it writes one if statement
 * that calls a client-side validation function on formulario.<field> and returns false when that
 * check fails. The surrounding script must define formulario and the called functions, and must
 * place this text inside a function body. Rules whose id matches no case add nothing. A
 * CAMPOS_RELACIONADOS rule moves the following rules of a related field into a conditional block,
 * generated by a recursive call.
 */
package org.renlevik.framework.utilidades;

import java.util.ArrayList;
import java.util.GregorianCalendar;

import org.renlevik.framework.validacion.ReglaValidacionSimple;
import org.renlevik.framework.validacion.ValidadorCampos;



public class UtilidadesJavaScript {
 
    /**
     * Returns an empty string for a null or empty list. CAMPOS_RELACIONADOS rules shorten the
     * caller's list.
     */
    public static String generarFuncionVerficacionJavaScript(ArrayList reglas) {

        StringBuffer funcionValidacion=new StringBuffer(500);
        if (reglas != null) {

            int length = reglas.size();
            for(int i=0;i<length;i++){
                ReglaValidacionSimple reglaCampo=(ReglaValidacionSimple)reglas.get(i);
                String idCampo= reglaCampo.getNombreCampo();
                // The title is placed between double quotes as the last argument of most checks.
                String tituloCampo=UtilidadesDatos.convertirNombreJavaAFormatoUsuario(idCampo);
                int idRegla  =reglaCampo.getIdRegla();

                String valor1=reglaCampo.getValor1();
                String valor2=reglaCampo.getValor2();

                switch (idRegla) {
                    case ValidadorCampos.CAMPO_NO_VACIO:
                    // For a field edad this emits a line starting if
                    // (!validar_campo_no_vacio(formulario.edad, and ending with the quoted title
                    // and ) { return false; }.
                    funcionValidacion.append("if (!validar_campo_no_vacio(formulario."+idCampo+", \""+tituloCampo+"\")) { return false; }\n");
                    break;

                    case ValidadorCampos.CAMPO_NUMERICO:
                    funcionValidacion.append("if (!validar_campo_numerico(formulario."+idCampo+", \""+tituloCampo+"\")) { return false; }\n");
                    break;

                    case ValidadorCampos.CAMPO_ENTERO:
                    funcionValidacion.append("if(!validar_campo_entero(formulario."+idCampo+", \""+tituloCampo+"\")) { return false; }\n");
                    break;

                    case ValidadorCampos.CAMPO_EMAIL:
                    funcionValidacion.append("if(!validar_email(formulario."+idCampo+", \""+tituloCampo+"\")) { return false; }\n");
                    break;

                    case ValidadorCampos.CAMPO_FECHA:
                    funcionValidacion.append("if(!validar_fecha(formulario."+idCampo+", \""+tituloCampo+"\")) { return false; }\n");
                    break;

                    case ValidadorCampos.LONGITUD_FIJA_CAMPO:
                    // valor1 is written unquoted, so it must be a JavaScript number literal; a
                    // valor1 of "8" gives validar_longitud_fija(formulario.x, 8, ...). The three
                    // length checks share this form.
                    funcionValidacion.append("if(!validar_longitud_fija(formulario."+idCampo+", "+valor1+", \""+tituloCampo+"\")) { return false; }\n");
                    break;

                    case ValidadorCampos.LONGITUD_MINIMA_CAMPO:
                    funcionValidacion.append("if(!validar_longitud_minima(formulario."+idCampo+", "+valor1+", \""+tituloCampo+"\")) { return false; }\n");
                    break;

                    case ValidadorCampos.LONGITUD_MAXIMA_CAMPO:
                    funcionValidacion.append("if(!validar_longitud_maxima(formulario."+idCampo+", "+valor1+", \""+tituloCampo+"\")) { return false; }\n");
                    break;

                    case ValidadorCampos.RANGO_NUMERICO:
                    // Unlike the length limits, both range bounds are quoted as strings.
                    funcionValidacion.append("if(!validar_rango_numerico(formulario."+idCampo+", \""+valor1+"\", \""+valor2+"\", \""+tituloCampo+"\")) { return false; }\n");
                    break;

                    case ValidadorCampos.RANGO_FECHA:
                    funcionValidacion.append("if(!validar_rango_fecha(formulario."+idCampo+", \""+valor1+"\", \""+valor2+"\", \""+tituloCampo+"\")) { return false; }\n");
                    break;

                    case ValidadorCampos.VALOR_MINIMO:
                    // These two checks get no title argument.
                    funcionValidacion.append("if(!valor_minimo(formulario."+idCampo+", "+valor1+")) { return false; }\n");
                    break;

                    case ValidadorCampos.VALOR_MAXIMO:
                    funcionValidacion.append("if(!valor_maximo(formulario."+idCampo+", "+valor1+")) { return false; }\n");
                    break;

                    case ValidadorCampos.NO_ESPACIOS_INTERMEDIOS:
                    funcionValidacion.append("if (!validar_no_espacios_intermedios(formulario."+idCampo+", \""+tituloCampo+"\")) { return false; }\n");
                    break;

                    case ValidadorCampos.XOR_CAMPOS:
                    // Emitted only when valor1 names a second field, with valor2 passed as the
                    // quoted third argument. Otherwise the rule adds nothing.
                    if(valor1!=null && !valor1.equals("")){
                        funcionValidacion.append("if(!validar_no_vacio_XOR(formulario."+idCampo+", "+" formulario." + valor1 + ", \""+valor2+"\")) { return false; }\n");
                    }
                    break;        

                    case ValidadorCampos.CAMPOS_RELACIONADOS:
                    // Opens a block whose checks run only when validar_combo_valor_si returns true
                    // for this field. The block is closed after the nested rules.
                    funcionValidacion.append("if (validar_combo_valor_si(formulario."+idCampo+")) { ");

                    // Las reglas siguientes del campo indicado en valor1 se mueven dentro del condicional
                    int length2=reglas.size();
                    ArrayList intro=new ArrayList();
                    // Scans only the rules after this one. Each rule whose field equals valor1 is
                    // moved to intro and removed from reglas. j advances only when nothing was
                    // removed, because removal shifts the next rule into slot j. With [A relates
                    // B, B not-empty, C numeric, B numeric], intro gets both B rules and reglas
                    // becomes [A, C]. B rules placed before A stay unconditional.
                    int j=i+1;
                    for(;j<length2;){
                        ReglaValidacionSimple reglaCampoTmp=(ReglaValidacionSimple)reglas.get(j);
                        String idCampoTmp=reglaCampoTmp.getNombreCampo();

                        if(idCampoTmp.equals(valor1)){
                            intro.add(reglaCampoTmp);
                            length2--;
                            reglas.remove(j);
                        }else{
                            j++;
                        }
                    }
                    // The recursive call works on intro only, so a related-field rule nested there
                    // can pull rules only from intro.
                    String introString=generarFuncionVerficacionJavaScript(intro);
                    funcionValidacion.append(introString);
                    funcionValidacion.append("}\n");
                    // Refreshes the outer bound to the shortened size; with the old bound, get(i)
                    // would run past the end. All removals were after i, so i still points at this
                    // rule.
                    length = reglas.size();
                    break;

                    case ValidadorCampos.FECHA_MINIMA_MAYOR_ACTUAL:
                    // The rule's valor1 is replaced by the current date from UtilidadesFecha,
                    // fixed when the script is generated, and written in single quotes.
                    valor1=UtilidadesFecha.armarFechaString(new GregorianCalendar());
                    funcionValidacion.append("if (!fecha_minima_print(formulario."+idCampo+", '"+valor1+"')) { return false; }\n");
                    break;                        
            
                }
            }
        }
        return funcionValidacion.toString();
    }
}

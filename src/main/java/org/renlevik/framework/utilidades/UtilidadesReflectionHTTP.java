/*
 * Builds value objects of the loaded class from an HTTP request. Each mapping method walks the
 * class's declared fields, puts a setter name for each field into the shared nombreMetodos array,
 * reads the request value of the same name, converts the text with hacerCastDesdeString and passes
 * the row to generarVO, which calls the setters by position. The collection variants build one
 * object for each value position of repeated parameters, or for each numeric suffix such as
 * nombre0 and nombre1. mapearRequestAVOVerificando checks the parameters against the rules
 * supplied by the value object before mapping.
 */
package org.renlevik.framework.utilidades;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.renlevik.framework.base.BaseVO;
import org.renlevik.framework.excepciones.ParametroInvalidoException;
import org.renlevik.framework.excepciones.ParametroRequeridoException;
import org.renlevik.framework.excepciones.ValidacionException;
import org.renlevik.framework.validacion.ReglaValidacionSimple;
import org.renlevik.framework.validacion.ValidadorCampos;

public class UtilidadesReflectionHTTP extends UtilidadesReflection
{

    public UtilidadesReflectionHTTP(String nombreClaseVO)
            throws ParametroInvalidoException,ParametroRequeridoException
    {
        super(nombreClaseVO);
    }

    /**
     * Array-typed fields receive every value of their parameter as a String[]; other fields get
     * their parameter's first value, converted to the field's type.
     */
    public Object mapearRequestAVOArray(HttpServletRequest request)
        throws ValidacionException
    {
        Field[] campos = clase.getDeclaredFields();
        Object[] datos = new Object[campos.length];
        nombreMetodos = new String[campos.length];
        int length = campos.length;
        for(int i = 0; i<length; i++)
        {
            // The setter name is stored at the field's index, because generarVO pairs
            // nombreMetodos[i] with datos[i].
            nombreMetodos[i] = hacerNombreSetDesdeNombreVariable(campos[i].getName()) ;
            Object objeto;

            String nombreCampo = campos[i].getName();
            if (campos[i].getType().isArray())
            {
                objeto = request.getParameterValues(nombreCampo);
                if (objeto == null)
                {
                    // A missing array parameter becomes a single empty string, so that field's
                    // setter is still called.
                    String[] tmpArray = {""};
                    objeto = tmpArray;
                }
                datos[i] = objeto;
            }
            else
            {
                objeto = request.getParameter(nombreCampo);
                if (objeto != null)
                {
                    // A failed conversion leaves null in datos, so that setter is not called.
                    datos[i] = hacerCastDesdeString(request.getParameter(nombreCampo),campos[i].getType());
                }
            }
        }
        return generarVO(datos);
    }

    /**
     * Absent parameters leave datos[i] null, so their fields keep the defaults set by the
     * no-argument constructor.
     */
    public Object mapearRequestAVO(HttpServletRequest request)
    {
        Field[] campos = clase.getDeclaredFields();
        Object[] datos = new Object[campos.length];
        nombreMetodos = new String[campos.length];
        int length = campos.length;
        for(int i = 0; i<length; i++)
        {
            nombreMetodos[i] = hacerNombreSetDesdeNombreVariable(campos[i].getName()) ;
            String nombreCampo = campos[i].getName();
            String valorCampo = request.getParameter(nombreCampo);
            if (valorCampo != null)
            {
                datos[i] = hacerCastDesdeString(valorCampo,campos[i].getType());
            }
        }
        return generarVO(datos);
    }

    public Object mapearRequestAVODesdeAtributosDeRequest(HttpServletRequest request)
    {
        Field[] campos = clase.getDeclaredFields();
        Object[] datos = new Object[campos.length];
        nombreMetodos = new String[campos.length];
        int length = campos.length;
        for(int i = 0; i<length; i++)
        {
            nombreMetodos[i] = hacerNombreSetDesdeNombreVariable(campos[i].getName()) ;
            String nombreCampo = campos[i].getName();
            // Request attributes must hold Strings; any other type throws ClassCastException at
            // this cast.
            String valorCampo = (String)request.getAttribute(nombreCampo);
            if (valorCampo != null)
            {
                datos[i] = hacerCastDesdeString(valorCampo,campos[i].getType());
            }
        }
        return generarVO(datos);
    }

    /**
     * Mapea el request metodo a metodo, de forma que el indice del Collection de pueda relacionar correctamente.
     * @param request HttpServletRequest con la info
     * @return un Collection de VOs
     */
    public Collection mapearRequestACollectionVO(HttpServletRequest request)
    {
        // The value at position j of each parameter goes to the j-th object, and parameters that
        // do not name a declared field are skipped.
        ArrayList respuesta = new ArrayList();
        Map parametrosRequest = request.getParameterMap();
        Set llaves = parametrosRequest.keySet();
        int j;
        String llave;
        String[] valor;
        Iterator iter = llaves.iterator();
        String nombreMetodo;
        Class[] tiposDeDato;
        Object[] valores;
        Object instanciaTemp;
        int tamano = -1;
        externo:
        while(iter.hasNext())
        {
            llave = (String) iter.next();
            valor = (String[])parametrosRequest.get(llave);
            // The number of VOs is the largest number of values of any parameter that names a
            // field; a parameter with fewer values fills the first VOs. For example nombre=[a,b],
            // edad=[1] and accion=[x] give two VOs, the second with no edad.
            if (tamano==-1)
            {
                // Runs only for the first key, because tamano is no longer -1 afterwards; all the
                // objects are created before any setter is called.
                tamano = 0;
                Iterator iterCampos = llaves.iterator();
                while (iterCampos.hasNext())
                {
                    String campo = (String) iterCampos.next();
                    try
                    {
                        this.clase.getDeclaredField(campo);
                        tamano = Math.max(tamano, ((String[]) parametrosRequest.get(campo)).length);
                    }
                    catch (NoSuchFieldException ex)
                    {
                    }
                }
                for (j=0; j< tamano; j++)
                {
                    try
                    {
                       instanciaTemp = this.clase.newInstance();
                       respuesta.add(instanciaTemp);
                    }
                    catch (IllegalAccessException ex)
                    {
                        continue externo;
                    }
                    catch (InstantiationException ex)
                    {
                        continue externo;
                    }
                }
            }
            nombreMetodo = hacerNombreSetDesdeNombreVariable(llave);
            tiposDeDato = new Class[1];
            try
            {
                // The setter is looked up with the field's declared type, so the setter parameter
                // must match that type exactly.
                tiposDeDato[0] = this.clase.getDeclaredField(llave).getType();
            }
            catch (SecurityException ex2)
            {
                continue;
            }
            catch (NoSuchFieldException ex2)
            {
                continue;
            }
            valores = new Object[1];
            // Both bounds apply, so a parameter with fewer values than tamano fills only the first
            // objects.
            for (j=0; j< tamano && j< valor.length; j++)
            {
                try
                {
                    // Blank text converts to null, and the null is still passed to the setter.
                    valores[0] = hacerCastDesdeString(valor[j],tiposDeDato[0]);
                    ejecutarMetodo(respuesta.get(j),nombreMetodo,tiposDeDato,valores);
                }
                catch (SecurityException ex1)
                {
                    break;
                }
            }

        }
        return respuesta;
    }

    /**
     * Procesa el request con base a indices, y va mirando para todos los campos, si no tienen un indice mayor, en cuyo caso
     * no hace nada y regresa lo actualmente creado.
     * @param request HttpServletRequest que contiene todos los campos con sus indicies
     * @return un Collection de VOs
     */
    public Collection mapearRequestACollectionVOusandoIndices(HttpServletRequest request)
    {
        // Reads parameters named as the field plus an index, counting from 0, for example nombre0
        // and edad0, then nombre1. It stops at the first index for which no field has a parameter,
        // so if index 1 is absent, index 2 is never read.
        Collection respuesta = new ArrayList();
        Field[] campos = clase.getDeclaredFields();
        Object[] datos;
        int length = campos.length;
        nombreMetodos = new String[campos.length];
        for (int i=0; i<length; i++)
        {
            nombreMetodos[i] = hacerNombreSetDesdeNombreVariable(campos[i].getName()) ;
        }
        for (int j=0; ;j++)
        {
            datos = new Object[campos.length];
            boolean seMapearonCampos = false;
            for (int i=0; i<length; i++)
            {
                String nombreCampo = campos[i].getName();
                String valorCampo = request.getParameter(nombreCampo+j);
                if (valorCampo != null)
                {
                    datos[i] = hacerCastDesdeString(valorCampo,campos[i].getType());
                    seMapearonCampos = true;
                }
            }
            if (!seMapearonCampos)
                break;
            // generarVO can return null, and that null is added to the collection.
            respuesta.add(generarVO(datos));

        }
        return respuesta;
    }


    public Object mapearRequestAVOVerificando(HttpServletRequest request)
        throws ValidacionException
    {
        ArrayList reglas = null;
        try
        {
            // The class must extend BaseVO or this cast throws ClassCastException; if
            // instantiation fails, reglas stays null and no validation is done.
            BaseVO VO = (BaseVO)clase.newInstance();
            reglas = VO.obtenerReglasValidacionDatos();
        }
        catch (IllegalAccessException e)
        {
        }
        catch (InstantiationException e)
        {
        }
        // Validation runs before mapping, so a bad field throws before any object is built.
        this.verificarParametros(reglas,request);
        return mapearRequestAVO(request);
    }


    /**
     * Only parameters present in the request are checked, so a missing field passes whatever its
     * rule. The first failing rule throws a message naming the field, and the validator's own
     * exception is not attached.
     */
    public void verificarParametros(ArrayList reglas,HttpServletRequest request)
        throws ValidacionException
    {
        if (reglas != null)
        {
            int lngth = reglas.size();
            for(int i=0; i < lngth; i++)
            {
                ReglaValidacionSimple actual = (ReglaValidacionSimple)reglas.get(i);
                String nombreCampo = actual.getNombreCampo();
                String campo = request.getParameter(nombreCampo);
                if (campo!=null)
                {
                    try
                    {
                        ValidadorCampos.validarCampo(nombreCampo,
                                                     campo,
                                                     actual.getIdRegla(),
                                                     actual.getValor1(),
                                                     actual.getValor2());
                    }
                    catch (ParametroInvalidoException e)
                    {
                        throw new ValidacionException("El campo "+nombreCampo+ " no esta correcto!");
                    }
                }
            }
        }
    }


}

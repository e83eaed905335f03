/*
 * Loads a class by name and builds instances of it by calling its public setters through
 * reflection, turning rows of values into objects. The constructor resolves the class once.
 * generarCollectionVO reads the first row as column names, turns each into a setter name and
 * stores them in nombreMetodos. generarVO then creates an instance for each later row and calls
 * the setter at each position with the value at that position, so nombreMetodos must be filled
 * before any generarVO call. Static helpers build get and set names, convert text to typed values,
 * invoke methods by name and list getter, setter and field names.
 */
package org.renlevik.framework.utilidades;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.renlevik.framework.excepciones.FechaInvalidaException;
import org.renlevik.framework.excepciones.ParametroInvalidoException;
import org.renlevik.framework.excepciones.ParametroRequeridoException;

/**
 * Contiene metodo de ayudar para hacer los requerimientos de reflection.
 */
public class UtilidadesReflection
{
    /**
     * Setter names indexed by column position; generarVO reads the value at the same index, so
     * every data row must line up with this array and be at least as long.
     */
    protected String[] nombreMetodos;
    /**
     * The class resolved by the constructor; new instances are created from it and the setters of
     * generarVO(Object[], Object) are looked up on it.
     */
    protected Class clase;

    /**
     * Set only by hacerCastDesdeString when a number fails to parse; it is not cleared between
     * conversions, so it stays set until resetUltimoError is called.
     */
    public String ultimoError;
    /**
     * Constructor que cargara en memoria la clase que esta en el valor nombreClaseVO.
     * @param nombreClaseVO el nombre de la clase
     */
    public UtilidadesReflection(String nombreClaseVO)
            throws ParametroInvalidoException, ParametroRequeridoException
    {
        UtilidadesDatos.validarStringNulo("nombreClaseVO",nombreClaseVO);
        try
        {
            clase = Class.forName(nombreClaseVO);
        }
        catch (ClassNotFoundException e)
        {
            // A class missing from the classpath surfaces as ParametroInvalidoException, and the
            // ClassNotFoundException cause is not attached.
            throw new ParametroInvalidoException("No se encontro la clase en el classpath");
        }
    }

    public Class getClase()
    {
        return clase;
    }

    public String getUltimoError()
    {
        return ultimoError;
    }

    public void resetUltimoError()
    {
        ultimoError = null;
    }

    /**
     * Uses the public no-argument constructor; any failure (bad name, missing class, no usable
     * constructor) gives null instead of an exception, so callers must check for null.
     */
    public static Object crearInstancia(String nombreClase)
    {
        try
        {
            UtilidadesReflection nuevo = new UtilidadesReflection(nombreClase);
            return nuevo.getClase().newInstance();
        }
        catch(Exception e)
        {
            return null;
        }
    }

    /**
     * Converts the array in place and returns the same array, each column name becoming a setter
     * name.
     */
    protected String[] estandarizarNombres(String[] nombres)
    {
        int longitud = nombres.length;
        for (int i =0; i< longitud; i++)
        {
           nombres[i] = estandarizarNombre(nombres[i]);
        }
        return nombres;
    }

    /**
     * Como estandarizar quiere decir poner al estilo java los nombres de las columnas
     * (se reemplazan los _ &lt;letra&gt; por la &lt;letra&gt; en mayuscula y antecediendo la palabra set) 
     */
    protected String estandarizarNombre(String nombre)
    {
       nombre = UtilidadesDatos.convertirNombreTablaBDAFormatoJava(nombre);
       return hacerNombreSetDesdeNombreVariable(nombre);
    }

    /**
     * Expects Object[] rows whose first row holds the column names as Strings, and throws on a
     * null or empty collection. For example, a header of two names followed by rows [a, 1] and [b]
     * yields one object, because the second row's length differs from the header's. A header with
     * no data rows gives an empty list.
     */
    public Collection generarCollectionVO(Collection datos)
            throws ParametroInvalidoException
    {
        if (datos == null)
            throw new ParametroInvalidoException("El collection de entrada no puede ser null");
        Iterator iTemp = datos.iterator();
        if(!iTemp.hasNext())
            throw new ParametroInvalidoException("El collection de entrada no tiene datos");
        // Each header entry is cast to String, so a non-String entry throws ClassCastException
        // here.
        Object[] encabezados = (Object[])iTemp.next();
        int longitud = encabezados.length;
        String[] nombreColumnas = new String[longitud];
        Object[] datosVO;
        Object nuevoVO;
        for(int i = 0; i<longitud; i++)
        {
            nombreColumnas[i] = (String)encabezados[i];
        }
        // Overwrites the shared setter names, so every later generarVO call on this object uses
        // this header.
        this.nombreMetodos = estandarizarNombres(nombreColumnas);
        Collection collectionVO = new ArrayList();
        while(iTemp.hasNext())
        {
            datosVO = (Object[])iTemp.next();
            // Rows whose length differs from the header's are dropped without notice.
            if (datosVO.length!=nombreMetodos.length)
                continue;
            nuevoVO = generarVO(datosVO);
            if (nuevoVO!=null)
                collectionVO.add(nuevoVO);
        }
        return collectionVO;
    }

    protected Object generarVO(Object[] datos)
    {
        // The cast selects the overload that creates a new instance rather than the one that fills
        // an instance passed in.
        return generarVO(datos,(Object[])null);
    }

    /**
     * Creates an instance, then applies each non-null value through its setter. With no
     * constructor arguments it uses the no-argument constructor; otherwise it uses the public
     * constructor whose parameter types equal the arguments' runtime classes. Any creation failure
     * returns null. Setter failures only make ejecutarMetodo return null, so the instance may come
     * back partly filled.
     */
    protected Object generarVO(Object[] datos, Object[] parametrosConstructor)
    {
        if (datos == null)
         return null;
        // Exactly nombreMetodos.length values are read from datos, so a shorter datos array throws
        // ArrayIndexOutOfBoundsException.
        int numeroColumnas = this.nombreMetodos.length;
        Object instancia = null;
        try
        {
            if(parametrosConstructor == null || parametrosConstructor.length == 0)
            {
                instancia = clase.newInstance();
            }
            else
            {
                Class[] tipoParametros = new Class[parametrosConstructor.length];
                Constructor constructor;
                for(int i = 0; i<parametrosConstructor.length; i++)
                {
                    // Types are taken from the runtime classes of the arguments, and
                    // getConstructor needs an exact match. An Integer argument finds a constructor
                    // declared with Integer but not one declared with int or Number, and a null
                    // argument throws NullPointerException here.
                    tipoParametros[i] = parametrosConstructor[i].getClass();
                }
                try
                {
                    constructor = clase.getConstructor(tipoParametros);
                    instancia = constructor.newInstance(parametrosConstructor);
                }
                catch (SecurityException ex)
                {
                    return null;
                }
                catch (NoSuchMethodException ex)
                {
                    return null;
                }
                catch (InvocationTargetException ex)
                {
                    return null;
                }
                catch (IllegalArgumentException ex)
                {
                    return null;
                }
            }

        }
        catch (InstantiationException e)
        {
            return null;
        }
        catch (IllegalAccessException e)
        {
            return null;
        }
        for (int i=0; i <numeroColumnas; i++)
        {

            // Null values are skipped, so that property keeps whatever the constructor gave it.
            if(datos[i] != null)
            {
              Class[] parametros = new Class[1];
              // The setter is matched on the value's runtime class: a String value reaches only a
              // setter taking String, and if none matches the value is dropped without notice.
              parametros[0] = datos[i].getClass();
              Object[] oTemp = new Object[1];
              oTemp[0] = datos[i];
              this.ejecutarMetodo(instancia, nombreMetodos[i], parametros, oTemp);
            }

        }
        return instancia;

    }

    /**
     * Fills an instance the caller has already created, using the same positional setters; it
     * returns null when either the data or the instance is null. The methods are looked up on
     * clase, not on the instance's own class.
     */
    protected Object generarVO(Object[] datos, Object instanciaIniciada)
    {
        if (datos == null || instanciaIniciada == null)
         return null;
        int numeroColumnas = this.nombreMetodos.length;
        Object instancia = instanciaIniciada;

        for (int i=0; i <numeroColumnas; i++)
        {
            if(datos[i] != null)
            {
               Class[] parametros = new Class[1];
               parametros[0] = datos[i].getClass();

               try
               {
                   Method mTemp = clase.getMethod(nombreMetodos[i], parametros);
                   Object[] oTemp = new Object[1];
                   oTemp[0] = datos[i];
                   mTemp.invoke(instancia, oTemp);
               }
               catch (NoSuchMethodException e)
               {
               }
               catch (InvocationTargetException e)
               {
               }
               catch (IllegalAccessException e)
               {
               }
            }

        }
        return instancia;

    }

    /**
     * Prefixes "set" to the name after passing its first character and that character upper-cased
     * to reemplazarCadena with a count of 1; an empty name throws StringIndexOutOfBoundsException
     * at charAt(0).
     */
    public static String hacerNombreSetDesdeNombreVariable(String nombreVariable)
    {
        char cTemp = nombreVariable.charAt(0);
        return "set"+ UtilidadesDatos.reemplazarCadena(nombreVariable,cTemp+"",Character.toUpperCase(cTemp)+"",1).trim();
    }

    public static String hacerNombreGetDesdeNombreVariable(String nombreVariable)
    {
        char cTemp = nombreVariable.charAt(0);
        return "get" + UtilidadesDatos.reemplazarCadena(nombreVariable,cTemp+"",Character.toUpperCase(cTemp)+"",1).trim();
    }

    /**
     * int and char are handled apart because their wrapper names are not the capitalised primitive
     * name; any other name is capitalised, so "double" gives "java.lang.Double".
     */
    protected String obtenerNombreWrapper(String tipo)
    {
        if (tipo.equals("int")) return "java.lang.Integer";
        if (tipo.equals("char")) return "java.lang.Character";
        return ("java.lang."+
               Character.toUpperCase(tipo.charAt(0))+
               tipo.substring(1)).trim();
    }

    protected static boolean esPrimitivo(Class claseCampo)
    {
       return claseCampo.isPrimitive();
    }

    /**
     * Any class in the java.lang package passes, including Object or StringBuilder, not only
     * wrappers and String.
     */
    protected static boolean esWrapperOString(Class claseCampo)
    {
        return claseCampo.getPackage().getName().equals("java.lang");
    }

    protected static boolean esWrapperOStringODate(Class claseCampo)
    {
        return esWrapperOString(claseCampo) ||
               claseCampo.equals(java.util.Date.class) ||
               claseCampo.equals(java.sql.Date.class );
    }

    /**
     * Trims the text, then picks a conversion by exact class. Null text, blank text or a null
     * class give null, and so does any class not listed. For example, " 42 " with Integer gives
     * 42, while "4.5" with Integer fails to parse, sets ultimoError, is logged and gives null.
     */
    protected Object hacerCastDesdeString(String fuente, Class claseCampo)
    {
       fuente = (fuente == null) ? null : fuente.trim();
       Object retorno = null;
        try
        {
            if (fuente == null ||
                fuente.equals("") ||
                claseCampo == null
                )
                return null;

            if(claseCampo.equals(String.class))
            {
                retorno = fuente;
            }
            else if(claseCampo.equals(Integer.class))
            {
                retorno = Integer.valueOf(fuente);
            }
            else if(claseCampo.equals(Double.class))
            {
                retorno = Double.valueOf(fuente);
            }
            else if(claseCampo.equals(Short.class))
            {
                retorno = Short.valueOf(fuente);
            }
            else if(claseCampo.equals(Long.class))
            {
                retorno = Long.valueOf(fuente);
            }
            else if(claseCampo.equals(java.util.Date.class))
            {
                // An invalid date leaves the result null and, unlike a number error, does not set
                // ultimoError.
                try
                {
                    retorno = UtilidadesFecha.armarFechaDate(fuente);
                }
                catch (FechaInvalidaException ex)
                {    //no se puede hacer nada si la fecha no es valida!
                }
            }
            else if(claseCampo.equals(Boolean.class))
            {
                // Boolean.valueOf never fails: any text other than "true", in any case, gives
                // false.
                retorno = Boolean.valueOf(fuente);
            }
            else if(claseCampo.equals(Float.class))
            {
                retorno = Float.valueOf(fuente);
            }
            else if(claseCampo.equals(Character.class))
            {
                // Only the first character is kept, so "abc" becomes 'a'.
                retorno = new Character(fuente.charAt(0));
            }
            else if(claseCampo.equals(Byte.class))
            {
                retorno = Byte.valueOf(fuente);
            }
            else if(claseCampo.isPrimitive())
            {
                // Primitive targets are returned boxed, for example int as Integer.
                retorno = hacerCastAPrimitivoDesdeString(claseCampo,fuente);
            }
        }
        catch(NumberFormatException ex)
        {
            // The message is the same for every numeric type; the exception details go only to the
            // log.
            ultimoError = "Tipo incorrecto de dato";
            UtilidadesLog.hacerLog("Error en conversion de tipos - Reflection ",ex,null);
        }
        return retorno;
    }

    /**
     * Returns the boxed value, or null for a primitive not listed (void). A NumberFormatException
     * is not caught here and reaches the catch in hacerCastDesdeString.
     */
    private Object hacerCastAPrimitivoDesdeString(Class claseCampo, String fuente)
    {
        Object retorno = null;
        if(claseCampo.equals(int.class))
        {
            retorno = Integer.valueOf(fuente);
        }
        else if(claseCampo.equals(double.class))
        {
            retorno = Double.valueOf(fuente);
        }
        else if(claseCampo.equals(short.class))
        {
            retorno = Short.valueOf(fuente);
        }
        else if(claseCampo.equals(long.class))
        {
            retorno = Long.valueOf(fuente);
        }
        else if(claseCampo.equals(float.class))
        {
            retorno = Float.valueOf(fuente);
        }
        else if(claseCampo.equals(boolean.class))
        {
            retorno = Boolean.valueOf(fuente);
        }
        else if(claseCampo.equals(char.class))
        {
            retorno = new Character(fuente.charAt(0));
        }
        else if(claseCampo.equals(byte.class))
        {
            retorno = Byte.valueOf(fuente);
        }
        return retorno;
    }

    /**
     * Finds a public method, inherited ones included, whose parameter types match exactly, and
     * invokes it. A missing method, an exception thrown by the method or an access failure all
     * give null, and a void method also returns null, so null does not by itself mean failure. A
     * null instance throws NullPointerException.
     */
    public static Object ejecutarMetodo(Object instancia, String nombreMetodo, Class[] tiposDeDatosParametros, Object[] valoresParametros)
    {
       Object respuesta = null;
       Class claseInstancia = instancia.getClass();
       Method mTemp = null;
       try
       {
           mTemp = claseInstancia.getMethod(nombreMetodo,tiposDeDatosParametros);
           respuesta = mTemp.invoke(instancia,valoresParametros);
       }
       catch (NoSuchMethodException e)
       {
           respuesta = null;
       }
       catch (InvocationTargetException e)
       {
           respuesta = null;
       }
       catch (IllegalAccessException e)
       {
           respuesta = null;
       }
       return respuesta;
    }

    /**
     * Returns true only when a public method with exactly these parameter types exists, inherited
     * ones included.
     */
    public static boolean tieneMetodoInstancia(Object instancia,
                                               String nombreMetodo,
                                               Class[] tiposDeDatosParametros)
        throws ParametroInvalidoException,ParametroRequeridoException
    {
        UtilidadesDatos.validarObjetoNulo("instancia",instancia);
        UtilidadesDatos.validarStringNulo("nombreMetodo",nombreMetodo);
        try
        {
            Class claseInstancia = instancia.getClass();
            claseInstancia.getMethod(nombreMetodo,tiposDeDatosParametros);
            return true;
        }
        catch (NoSuchMethodException e)
        {
            return false;
        }

    }

    /**
     * Devuelve un array de String con el nombre de los metodos get de una clase.
     * @param claseInstancia la clase
     * @return un array con los metodos
     */
    public static String[] obtenerNombresMetodosGet(Class claseInstancia)
    {
        UtilidadesDatos.validarObjetoNulo("instancia",claseInstancia);

        String[] nombresMetodosGet = null;

        // getMethods includes inherited public methods, so for a class Object's getClass is among
        // the results; the order is not specified.
        Method[] todosLosMetodos = claseInstancia.getMethods();
        int length = todosLosMetodos.length;
        // Sized for the case where every method matches, then trimmed by the copy below.
        nombresMetodosGet = new String[length];
        int numeroMetodosGet = 0;
        String nombreMetodoActual;
        for(int i =0; i < length; i++)
        {
            nombreMetodoActual = todosLosMetodos[i].getName();
            if (nombreMetodoActual.startsWith("get"))
            {
                nombresMetodosGet[numeroMetodosGet++] = nombreMetodoActual;
            }
        }
        String[] retorno = new String[numeroMetodosGet];
        System.arraycopy(nombresMetodosGet,0,retorno,0,numeroMetodosGet);
        return retorno;
    }

    /**
     * Devuelve un array de String con el nombre de los metodos set de una clase.
     * @param claseInstancia la clase
     * @return un array con los metodos
     */
    public static String[] obtenerNombresMetodosSet(Class claseInstancia)
    {
        UtilidadesDatos.validarObjetoNulo("instancia",claseInstancia);

        String[] nombresMetodosSet = null;

        // Any public method whose name begins with "set" is listed, inherited ones included.
        Method[] todosLosMetodos = claseInstancia.getMethods();
        int length = todosLosMetodos.length;
        nombresMetodosSet = new String[length];
        int numeroMetodosSet = 0;
        String nombreMetodoActual;
        for(int i =0; i < length; i++)
        {
            nombreMetodoActual = todosLosMetodos[i].getName();
            if (nombreMetodoActual.startsWith("set"))
            {
                nombresMetodosSet[numeroMetodosSet++] = nombreMetodoActual;
            }
        }
        String[] retorno = new String[numeroMetodosSet];
        System.arraycopy(nombresMetodosSet,0,retorno,0,numeroMetodosSet);
        return retorno;
    }


    /**
     * Resolves the class by name through the constructor, then lists its setters.
     */
    public static String[] obtenerNombresMetodosSet(String nombreClaseInstancia)
    {
        UtilidadesReflection interno = new UtilidadesReflection (nombreClaseInstancia);
        return UtilidadesReflection.obtenerNombresMetodosSet(interno.clase);
    }

    /**
     * A partir de los metodos 'get' de la clase, devuelve un array de string con los
     * atributos correspondientes en formato de atributo en BD.
     * @param claseInstancia la clase donde va a sacar los metodos para pasarlo al formato de BD
     * @return un array de string con los nombres de los atributos
     */
    public static String[] obtenerNombresDeAtributosFormatoBD(Class claseInstancia)
    {
        UtilidadesDatos.validarObjetoNulo("instancia",claseInstancia);

        String[] nombresAtributosBD = null;

        Method[] todosLosMetodos = claseInstancia.getMethods();
        int length = todosLosMetodos.length;
        nombresAtributosBD = new String[length];
        int numeroAtributos = 0;
        String nombreMetodoActual;
        String nombreDeAtributo;
        for(int i =0; i < length; i++)
        {
            nombreMetodoActual = todosLosMetodos[i].getName();
            if (nombreMetodoActual.startsWith("get"))
            {
                // The prefix is cut off before conversion, so getClass contributes "Class", and
                // overloaded getters add the same name more than once.
                nombreDeAtributo = nombreMetodoActual.substring(3); // omite el get
                nombreDeAtributo = UtilidadesDatos.convertirNombreJavaAFormatoTabla(nombreDeAtributo);
                nombresAtributosBD[numeroAtributos++] = nombreDeAtributo;
            }
        }
        String[] retorno = new String[numeroAtributos];
        System.arraycopy(nombresAtributosBD,0,retorno,0,numeroAtributos);
        return retorno;
    }

    /**
     * Reads a public field, inherited ones included; any failure gives null, which cannot be told
     * apart from a field that holds null.
     */
    public static Object obtenerValorDeAtributoPublico(Object instancia,String nombreAtributo)
    {
        Object retorno = null;
        try
        {
            Field atributo;
            atributo = instancia.getClass().getField(nombreAtributo);
            retorno = atributo.get(instancia);
        }
        catch (IllegalAccessException ex)
        {
        }
        catch (IllegalArgumentException ex)
        {
        }
        catch (SecurityException ex)
        {
        }
        catch (NoSuchFieldException ex)
        {
        }
        return retorno;
    }

    /**
     * Drops underscores, upper-cases the character after an underscore and lower-cases every other
     * character. Trace for "FECHA_ALTA": "FECHA" becomes "fecha", the '_' is skipped, 'A' follows
     * '_' and stays upper-case, and "LTA" becomes "lta", giving "fechaAlta". A leading underscore
     * is kept, so "_ID" gives "_id".
     */
    public static String hacerNombreAtributoJavaDesdeNombreColumnaDB(String nombreColumna)
    {
        StringBuffer retorno = new StringBuffer();
        for (int i = 0; i< nombreColumna.length(); i++)
        {
            if (i>0)
            {
                if (nombreColumna.charAt(i-1)=='_')
                    retorno.append(String.valueOf(nombreColumna.charAt(i)).toUpperCase());
                else if (i==0 || nombreColumna.charAt(i)!='_' )
                    retorno.append(String.valueOf(nombreColumna.charAt(i)).toLowerCase());
            }
            else
                retorno.append(String.valueOf(nombreColumna.charAt(i)).toLowerCase());
        }
        return retorno.toString();
    }

    /**
     * Devuelve los nombres de los atributos declarados en la clase, en formato de BD.
     * @param claseInstancia la clase
     * @return un array de string con los nombres de los atributos
     */
    public static String[] obtenerNombresDeAtributosFormatoBDEnPK(Class claseInstancia)
    {
        UtilidadesDatos.validarObjetoNulo("instancia",claseInstancia);
        // getDeclaredFields includes private and static fields but not inherited ones, and its
        // order is not specified.
        Field[] campos = claseInstancia.getDeclaredFields();
        String[] retorno = new String[campos.length];
        for (int i = 0; i<campos.length;i++)
        {
            retorno[i] = UtilidadesDatos.convertirNombreJavaAFormatoTabla(campos[i].getName());
        }
        return retorno;

    }

}

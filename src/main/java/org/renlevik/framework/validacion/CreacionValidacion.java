/*
 * Builds an object of a named class from string inputs and checks them against a ReglasValidacion
 * set first. The strings come either from the HTTP request parameters that match the class's
 * declared field names or from a prepared map. obtenerObjeto drives the work: verificarParametros
 * runs the rules, and only if they all pass is each string converted for its field and handed to
 * generarVO. Every failure message goes into erroresEncontrados and each offending raw value into
 * valoresNoCorrespondientes, and the whole chain shares both. The result or the failure is cached,
 * so later calls return the same object or rethrow the same ValidacionException.
 */
package org.renlevik.framework.validacion;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import org.renlevik.framework.excepciones.ParametroInvalidoException;
import org.renlevik.framework.excepciones.ValidacionException;
import org.renlevik.framework.utilidades.UtilidadesReflection;

public class CreacionValidacion extends  UtilidadesReflection
                                                    implements Serializable {

  
    /**
     * Messages from both rule checks and type conversions, in the order found;
     * getErroresEncontrados hands it out only once contieneErrores is set.
     */
    private ArrayList erroresEncontrados;

    /**
     * Keyed by field name, so a field that fails a rule and then a conversion keeps one entry
     * holding its raw string.
     */
    private HashMap valoresNoCorrespondientes;
    
    private ReglasValidacion reglasValidacion;
    private Object objetoCreado;
    /**
     * Field name to raw value; mapearHash and verificarParametros cast each value to String, so
     * any other type fails with ClassCastException. For request-based instances it stays null
     * until mapearRequest builds it.
     */
    private HashMap valoresIniciales;
    
    private String nombreCalificadoClase;
    
    /**
     * Transient, so it is not serialized; when it is null, obtenerObjeto reads valoresIniciales
     * instead of the request.
     */
    private transient HttpServletRequest peticionOrigen;
    private boolean contieneErrores;
    private ValidacionException errorValidacion;

    /**
     * Null selects the generarVO call without constructor arguments.
     */
    private Object[] parametrosConstructor;    

    
    public CreacionValidacion(	HttpServletRequest peticionOrigen,
                             	ReglasValidacion reglasValidacion,                              
                             		Class clase) {
      this(	peticionOrigen,
      		reglasValidacion,
        	clase.getName());      
    
    }
    
    public CreacionValidacion(  HttpServletRequest peticionOrigen,                                
                                ReglasValidacion reglasValidacion,
                                String nombreCalificadoClase)
    {
    	this(peticionOrigen,
    	     reglasValidacion,
    	     nombreCalificadoClase,
    	     null);
    
    }

    
    /**
     * The only constructor that sets parametrosConstructor; the shorter request constructors pass
     * null here.
     */
    public CreacionValidacion(  HttpServletRequest peticionOrigen,                                
                                ReglasValidacion reglasValidacion,
                                String nombreCalificadoClase,
                                Object parametrosConstructor[])
    {
    	super(nombreCalificadoClase);
    
    	this.peticionOrigen = peticionOrigen;        
        this.nombreCalificadoClase = nombreCalificadoClase;
        this.reglasValidacion  = reglasValidacion;
        this.parametrosConstructor = parametrosConstructor;
      	this.erroresEncontrados = new ArrayList();
    	this.valoresNoCorrespondientes=new HashMap();
    }
    
    /**
     * peticionOrigen and parametrosConstructor stay null here, so obtenerObjeto builds the object
     * from the given map with generarVO(datos).
     */
    public CreacionValidacion(  HashMap valoresIniciales ,                                
                                ReglasValidacion reglasValidacion,
                                String nombreCalificadoClase)
    {
    	super(nombreCalificadoClase);
    
    	this.valoresIniciales = valoresIniciales;
        this.nombreCalificadoClase = nombreCalificadoClase;
        this.reglasValidacion  = reglasValidacion;
      	this.erroresEncontrados = new ArrayList();
    	this.valoresNoCorrespondientes=new HashMap();
    }
    
    
    
    /**
     * Maps only while no error is recorded and no object is cached; otherwise it returns the
     * cached object or rethrows the stored exception. Because mapearHash returns null when the
     * rules fail, the errors flag, not the object, decides whether this returns or throws.
     */
    public Object obtenerObjeto() throws ValidacionException
    {
    
        if ((!this.contieneErrores) && (this.objetoCreado == null))
          {
          	if (peticionOrigen!=null)
            	this.objetoCreado = mapearRequest();
            else            	
            	this.objetoCreado = mapearHash();            	
            if (this.contieneErrores)
              {
              
                // The exception carries the live erroresEncontrados list and is kept, so later
                // calls throw this same instance.
                this.errorValidacion =
                	new ValidacionException("El objeto no es valido");              
                this.errorValidacion.setErrores(this.erroresEncontrados);
                                
                throw this.errorValidacion;
                
              }
            else
              {
                return this.objetoCreado;
              }
            
          }
          else
          {            
              if (this.contieneErrores)
                {
                  throw this.errorValidacion;
                  
                }
              else
                {
                  return this.objetoCreado;
                  
                }
            
          }
        
    }    
    
    /**
     * Before any failure this returns a fresh empty list, not the internal one, so adding to it
     * has no effect on this object.
     */
    public Collection getErroresEncontrados()
    {
        
        if (this.contieneErrores)
          {
            return this.erroresEncontrados;
            
          }
          else
          {
            return new ArrayList();
            
          }
       
    }
    
    /**
     * Calls obtenerObjeto whenever no object is cached, so asking about errors can itself build
     * the object; the exception is swallowed and only the flag is reported.
     */
    public boolean isContieneErrores()
    {
        
        if (this.objetoCreado == null)
          {
            try
              {
                this.obtenerObjeto();   
                
              }
              catch (ValidacionException ex)
              {
                  this.contieneErrores=true;
               
              }              
              
          }
         
        return this.contieneErrores;
        
    }

    public String getNombreCalificadoClase()
    {

        return this.nombreCalificadoClase;

    }
    
    public ReglasValidacion getReglasValidacion()
    {
        return this.reglasValidacion;
    }   
    
   
    /**
     * Same as obtenerObjeto, including its caching and rethrow.
     */
    public Object getObjetoCreado() throws ValidacionException
    {        
        return this.obtenerObjeto();        
    }  

    public HashMap getValoresNoCorrespondientes()
    {
    	return this.valoresNoCorrespondientes;
    }   
    

    public ValidacionException getErrorValidacion()
    {
    	return this.errorValidacion;
    }     


	/**
	 * Copies, for every declared field of the target class, the request parameter of the same name
	 * into a new valoresIniciales, then delegates to mapearHash. For example, a field edad with no
	 * edad parameter is stored as null, and later both the rules and the conversion skip it.
	 */
	private Object mapearRequest()
	{
      	this.valoresIniciales=new HashMap();
		String metodoSet = "";
		int i, lngth;
		Field[] variables = this.clase.getDeclaredFields();
		this.nombreMetodos = new String[variables.length];

		lngth = variables.length;
		for (i = 0; i < lngth; i++)
		{
			metodoSet = hacerNombreSetDesdeNombreVariable(variables[i].getName());
			this.nombreMetodos[i] = metodoSet;
			String nombreCampo=variables[i].getName();
			String valorCampo=this.peticionOrigen.getParameter(nombreCampo);
			this.valoresIniciales.put(nombreCampo,valorCampo);
			
			
		}
		
		return mapearHash();
		
	}
	
	
	
	/**
	 * Needs a non-null reglasValidacion. Rule failures stop before conversion and yield null;
	 * conversion failures don't stop the loop, so every bad field is reported and generarVO is
	 * still called.
	 */
	private Object mapearHash()
	{
		verificarParametros(this.reglasValidacion.getReglas());
		
		if (this.contieneErrores==false)
		{
			String metodoSet = "";
			int i, lngth;
			Field[] variables = this.clase.getDeclaredFields();
			// datos and nombreMetodos share index i with the field array, so slot i belongs to
			// field i; fields without a value leave their slot null.
			Object[] datos = new Object[variables.length];
			this.nombreMetodos = new String[variables.length];

			lngth = variables.length;
			for (i = 0; i < lngth; i++)
			{
				metodoSet = hacerNombreSetDesdeNombreVariable(variables[i].getName());
				this.nombreMetodos[i] = metodoSet;
				String nombreCampo=variables[i].getName();
				String valorCampo=(String)this.valoresIniciales.get(nombreCampo);
				if (valorCampo != null) 
				{				
					datos[i] = hacerCastDesdeString(valorCampo,variables[i].getType());
					// Conversion reports failure through getUltimoError instead of throwing; the
					// error is reset after each capture so it is not charged to the next field.
					if (getUltimoError() != null)
					{
						this.contieneErrores = true;
						this.erroresEncontrados.add(getUltimoError());
						this.valoresNoCorrespondientes.put(nombreCampo,valorCampo); 						
						resetUltimoError();
					}
				}
			}		
			
			return (this.parametrosConstructor==null ? generarVO(datos) : generarVO(datos,this.parametrosConstructor) );
			
		}
		else
			return null;
		
	}



	/**
	 * A new rule set only matters before the first successful obtenerObjeto call, since the result
	 * is cached.
	 */
	public void setReglasValidacion(ReglasValidacion reglasValidacion)
	{
	
		this.reglasValidacion = reglasValidacion;
		
	}

	/**
	 * Each call appends to the same error list and map, so calling it again adds repeated
	 * messages. A field whose value is null skips all its rules, CAMPO_NO_VACIO included, while an
	 * empty string is still checked. Null reglas checks nothing.
	 */
	public void verificarParametros(ArrayList reglas) 
	{
		if (reglas != null)
			{
				int lngth = reglas.size();
				for (int i=0 ; i < lngth ; i++)
				{
					// Every element must be a ReglaValidacionSimple; each failing rule adds its
					// own message, so one field can contribute several.
					ReglaValidacionSimple actual = (ReglaValidacionSimple) reglas.get(i);
					String nombreCampo = actual.getNombreCampo();
					String valorCampo = (String)this.valoresIniciales.get(nombreCampo);
                    String nombreAUsuario = actual.getNombreCampoParaUsuario();
					if (valorCampo != null)
					{
						try { ValidadorCampos.validarCampo(nombreAUsuario,valorCampo,actual.getIdRegla(),actual.getValor1(),actual.getValor2());}
						catch(ParametroInvalidoException exception)
						{
							this.contieneErrores = true;
							this.erroresEncontrados.add(exception.getMessage());
							this.valoresNoCorrespondientes.put(nombreCampo,valorCampo); 							
						}
					}
				}
			}		
		
	}
    
}

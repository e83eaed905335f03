package org.renlevik.framework.utilidades.paginacion;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import org.renlevik.framework.excepciones.ParametroInvalidoException;
import org.renlevik.framework.utilidades.UtilidadesDatos;

/**
 * Clase que permite paginar Collections de tipo List, TreeSet o TreeMap
 * 
 */
public class Paginador
    extends AbstractCollection
    implements Paginable
{
    /** 
     * Collection que originalmente contiene los datos a paginar
     */
    private Collection datosPaginacion;
    
    /** 
     * Collection que contiene los últimos datos entregados de la paginación
     */
    private Collection ultimosDatosEntregados;
    
    /**Número de la página Actual */
    private int paginaActual;
    
    /**Número de registros por página*/
    private int numeroRegistrosPorPagina;
    
    /**Número de paginas totales*/
    private int numeroPaginas;                      
    
    /**Cantidad de elementos a paginar */
    private int cantidadElementos;
    
    /**Tipo de Collection que se desea paginar*/
    private int tipoDeCollection;              
    
    /** Posicion inicial general de la pagina actual */
    private int posicionInicialPaginaActual;
    
    /** Posicion final general de la pagina actual */                                            
    private int posicionFinalPaginaActual;                                                    
   
    /** Verdadero si hay mas pagina luego de la pagina que se está mostrando */
    private boolean tienePaginaSiguiente;         
                 
    /** Verdadero si hay pagina superior de la pagina que se está mostrando*/
    private boolean tienePaginaAnterior;                
    
    /**
     * Tells obtenerRegistros how to cut a page. LIST uses subList, and the two tree kinds walk an
     * iterator.
     */
    private static final int LIST = 1;
    private static final int TREE_MAP = 2;
    private static final int TREE_SET = 3;    
    
    /**
     *Setea los valores iniciales de la clase de acuerdo al tipo de estructura.
     */
    public Paginador( Collection datos, int numeroRegistrosPorPagina)
    {
        UtilidadesDatos.validarObjetoNulo("datos",datos);
                
        // Page size must be at least 1. It is also the divisor in numeroPaginas, so zero would
        // throw ArithmeticException.
        if( numeroRegistrosPorPagina < 1)
        {
            throw new ParametroInvalidoException("numeroRegistrosPorPagina debe ser mayor que cero");
        }
                    
        String nombreClase = datos.getClass().getName();
        
        // instanceof HashSet also rejects LinkedHashSet. HashMap itself is not a Collection, so
        // the name prefix can only match HashMap's own nested collection views. LinkedHashMap
        // views do not match it.
        if ((datos instanceof HashSet) || nombreClase.startsWith("java.util.HashMap"))
        {
                throw new ParametroInvalidoException("Tipo de Collection no paginable: HashSet ó HashMap");
        }          
                
        // The collection is kept by reference, not copied. Records added or removed later are not
        // counted until actualizarDatos is called.
        this.datosPaginacion = datos;
            
        // TreeSet is tested before List. Any other Collection type is rejected below.
        if( datos instanceof TreeSet)
        {
            this.tipoDeCollection = TREE_SET;
        }
        else
        if( datos instanceof List)
        {
            this.tipoDeCollection = LIST;
        }
        else
        if( nombreClase.startsWith("java.util.TreeMap") )
        {
            // TreeMap is not a Collection, so only its nested collection views, such as those from
            // keySet() or values(), can carry this class-name prefix.
            this.tipoDeCollection = TREE_MAP;
        }                                                
        else            
        {
            throw new ParametroInvalidoException("Tipo de Collection no soportado:"+datos.getClass().getName());
        }
            
        if( numeroRegistrosPorPagina < 1)
        {
            throw new ParametroInvalidoException("numeroRegistrosPorPagina debe ser mayor que cero ("+numeroRegistrosPorPagina+")");
        }
                                       
        this.cantidadElementos = this.datosPaginacion.size();            
        this.numeroRegistrosPorPagina = numeroRegistrosPorPagina;
        this.paginaActual = 1;
        this.posicionInicialPaginaActual = 0;
        this.posicionFinalPaginaActual = numeroRegistrosPorPagina ;    
        this.tienePaginaSiguiente = true;       
        this.tienePaginaAnterior = false;
            
        // There is only one page when the page size covers every record. With 10 per page and 10
        // records, 10 > 9, so there is no next page.
        if( posicionFinalPaginaActual > this.obtenerNumeroRegistros()-1 )
        {
            posicionFinalPaginaActual = this.obtenerNumeroRegistros()-1 ;
            tienePaginaSiguiente = false; 
        }    
            
        // Ceiling division: 25 records at 10 per page give 3 pages, 20 records give 2, and an
        // empty collection gives 0.
        numeroPaginas = (cantidadElementos % numeroRegistrosPorPagina == 0)
                    ? (cantidadElementos / numeroRegistrosPorPagina)
                    : (cantidadElementos / numeroRegistrosPorPagina + 1);
                            
        ultimosDatosEntregados = this.datosPaginacion;
    }

    /**
     * Permite obtener el número de la página actual
     * @return número de página
     */
    public int obtenerNumeroPaginaActual()
    {
        return paginaActual ;
    }
    
    /**
     * Permite obtener el número de páginas
     * @return número de páginas
     */
    public int obtenerNumeroPaginas()
    {
        return numeroPaginas;
    }
    
    /**
     * Permite obtener el número de registros ó tamaño del  conjunto de datos
     * @return cantidad de registros
     */
    public int obtenerNumeroRegistros()
    {
        return cantidadElementos;
    }
    
    /**
     * Ranges are half-open, with the start included and the end excluded. Out-of-range bounds are
     * pulled in rather than rejected: with 30 records, (-5, 100) becomes (0, 30), and a start past
     * the end yields an empty page. The current page number and navigation flags are not changed.
     */
    public Collection obtenerRangoRegistros( int posicionInicial, int posicionFinal)
    {
        if( posicionInicial < 0 )
        {
            posicionInicial = 0;
        }
        
        if( posicionFinal > obtenerNumeroRegistros() )
        {
            posicionFinal = obtenerNumeroRegistros();
        }
        
        if( posicionInicial > posicionFinal )
        {
            posicionInicial = posicionFinal ;         
        }

        ultimosDatosEntregados = obtenerRegistros( posicionInicial,  posicionFinal);   
        
        return ultimosDatosEntregados ;
    }
    
    private Collection obtenerRegistros(int posicionInicial, int posicionFinal)
    {        
        Collection respuesta = null;    
        
        switch(tipoDeCollection)
        {
            case LIST:
            {
                // subList returns a view backed by the original list, not a copy. A structural
                // change to the list afterwards makes the view fail on its next use.
                respuesta = ((List)datosPaginacion).subList(posicionInicial, posicionFinal ) ;                                                 
            }
            break;    
            
            case TREE_MAP:
            case TREE_SET:
            {                 
                // Tree-based data has no index access, so the page is copied into a new ArrayList
                // by walking from the first element.
                respuesta = new ArrayList();                    
                
                // The do-while below always reads one element. Without this check, an empty range
                // or empty data would call next() on an exhausted iterator and throw
                // NoSuchElementException.
                if( posicionInicial < posicionFinal )
                {
                    int i=0;
                    Iterator iTemp = datosPaginacion.iterator();
                    Object objeto = null;
                       
                    //Ubicarme en el registro de inicio
                    do
                    {
                        // The loop leaves objeto on the element at posicionInicial and i at
                        // posicionInicial + 1. For (2, 5) the loops add elements 2, 3 and 4.
                        objeto = iTemp.next();
                    }
                    while( i++ < posicionInicial);
                    
                    //insertar este primer elemento
                    respuesta.add( objeto );
                    
                    //Insertar el resto de elementos
                    while( i++ < posicionFinal )                    
                    {
                        objeto = iTemp.next();
                        respuesta.add( objeto );
                    }        
                }
                
            }
            break;    
        
        }//Fin switch procesar las Collections 
        
        return respuesta;        
             
    }
    
    /**
     * Permite obtener el conjunto de datos correspondientes a la primera página
     */ 
    public Collection obtenerPrimeraPagina()
    {
        paginaActual = 1; 
        posicionInicialPaginaActual = 0;     
        posicionFinalPaginaActual = numeroRegistrosPorPagina ;  
        tienePaginaSiguiente = true;
        tienePaginaAnterior = false;
        
        // The end is clamped to the record count, which is the exclusive bound obtenerRegistros
        // expects.
        if( posicionFinalPaginaActual >= this.obtenerNumeroRegistros() )
        {
            posicionFinalPaginaActual = this.obtenerNumeroRegistros() ; 
            tienePaginaSiguiente = false;   
        }
        
        ultimosDatosEntregados = obtenerRegistros( posicionInicialPaginaActual,  posicionFinalPaginaActual);   
          
        return ultimosDatosEntregados ;  
    }
    
    /**
     * Permite saber si es posible avanzar a la siguiente página
     * @return verdadero si es posible avanzar.
     */ 
    public boolean tieneSiguientePagina()
    {
        return tienePaginaSiguiente;
    }
    
    /**
     * Permite obtener el conjunto de datos correspondientes a la siguiente
     * página de registros correspondientes a la paginación que describe este objeto
     * @return conjunto de datos
     */ 
    public Collection obtenerSiguientePagina()
    {            
        Collection respuesta = null;        

        if( tieneSiguientePagina() == true )
        {                    
            // The start is computed before paginaActual is incremented, so leaving page 1 starts
            // at record numeroRegistrosPorPagina. With 10 per page and 25 records, page 2 covers
            // 10 to 20, and page 3 covers 20 to 25 and clears the next-page flag.
            posicionInicialPaginaActual = paginaActual * numeroRegistrosPorPagina;                                                
            paginaActual++;
            posicionFinalPaginaActual = posicionInicialPaginaActual + numeroRegistrosPorPagina ;    
             
            tienePaginaAnterior = true;            
            
            tienePaginaSiguiente = true;   
            if( posicionFinalPaginaActual >= this.obtenerNumeroRegistros() )
            {
                posicionFinalPaginaActual = this.obtenerNumeroRegistros() ; 
                tienePaginaSiguiente = false;   
            }
                                    
            respuesta = obtenerRegistros(posicionInicialPaginaActual, posicionFinalPaginaActual);
        }
        else
        {
            // Past the last page nothing moves. The empty list is immutable, so callers must not
            // add to it.
            respuesta = Collections.EMPTY_LIST;
        }     
            
        ultimosDatosEntregados = respuesta;      
           
        return respuesta;
    }

    /**
     * Permite obtener el conjunto de datos correspondientes a la última  página de
     * datos
     * @return Collection con los datos de la última página
     */
    public Collection obtenerUltimaPagina()
    {
        // The record-count check keeps empty data on page 1 with range (0, 0). Without it the page
        // would be 0, and the start would be -10 for 10 per page. With 25 records this lands on
        // page 3 (20 to 25), and with 20 records on page 2 (10 to 20).
        if( this.obtenerNumeroRegistros()%numeroRegistrosPorPagina == 0 &&
            this.obtenerNumeroRegistros() > 0 
        )
        {                                                       
            paginaActual = this.obtenerNumeroRegistros()/numeroRegistrosPorPagina;
        }
        else
        {
            paginaActual = (this.obtenerNumeroRegistros()/numeroRegistrosPorPagina)+1;
        }
        
        posicionInicialPaginaActual = ( paginaActual - 1) * numeroRegistrosPorPagina ;
        posicionFinalPaginaActual = posicionInicialPaginaActual + numeroRegistrosPorPagina ;       
        
        tienePaginaSiguiente = true;
        if( posicionFinalPaginaActual >= this.obtenerNumeroRegistros() )
        {
            posicionFinalPaginaActual = this.obtenerNumeroRegistros() ; 
            tienePaginaSiguiente = false;   
        }
        
        if( paginaActual == 1 )
        {
            this.tienePaginaAnterior = false;
        }
        else                     
        {
            this.tienePaginaAnterior = true;
        }
            
        ultimosDatosEntregados = obtenerRegistros(posicionInicialPaginaActual, posicionFinalPaginaActual);
        
        return ultimosDatosEntregados ;
    }    
    
    /**
     * Permite cambiar los registros existentes por otros
     */
    public void actualizarDatos(Collection datos)
    {
        UtilidadesDatos.validarObjetoNulo("datos",datos);
        
        String nombreClase = datos.getClass().getName();
        
        if ((datos instanceof HashSet) || nombreClase.startsWith("java.util.HashMap"))
        {
                throw new ParametroInvalidoException("Tipo de Collection no paginable: HashSet ó HashMap");
        }          
                
        this.datosPaginacion = datos;
            
        if( datos instanceof TreeSet)
        {
            this.tipoDeCollection = TREE_SET;
        }
        else
        if( datos instanceof List)
        {
            this.tipoDeCollection = LIST;
        }
        else
        if( nombreClase.startsWith("java.util.TreeMap") )
        {
            this.tipoDeCollection = TREE_MAP;
        }                                                
        else            
        {
            throw new ParametroInvalidoException("Tipo de Collection no soportado:"+datos.getClass().getName());            
        }
                                       
        this.cantidadElementos = this.datosPaginacion.size();            
        // Replacing the data keeps the page size and resets navigation to page 1, as the
        // constructor does.
        this.paginaActual = 1;
        this.posicionInicialPaginaActual = 0;
        this.posicionFinalPaginaActual = numeroRegistrosPorPagina ;    
        this.tienePaginaSiguiente = true;       
        this.tienePaginaAnterior = false;
            
        if( posicionFinalPaginaActual > this.obtenerNumeroRegistros()-1 )
        {
            posicionFinalPaginaActual = this.obtenerNumeroRegistros()-1 ;
            tienePaginaSiguiente = false; 
        }    
            
        numeroPaginas = (cantidadElementos % numeroRegistrosPorPagina == 0)
                    ? (cantidadElementos / numeroRegistrosPorPagina)
                    : (cantidadElementos / numeroRegistrosPorPagina + 1);
         
        this.ultimosDatosEntregados = datos;                    
    }
    
    /**
     * Permite saber si es posible retroceder a la página anterior
     * @return verdadero si es posible retroceder ó falso en caso contrario
     */ 
    public boolean tieneAnteriorPagina()
    {
       return tienePaginaAnterior;
    }
    
    /**          
     * Permite obtener el conjunto de datos correspondientes a la página anterior
     * de registros correspondientes a la paginación que describe este objeto
     * @return Collection con datos
     */ 
    public Collection obtenerAnteriorPagina()
    {
        Collection respuesta = null;        

        if( tieneAnteriorPagina() == true )
        {   
            // No end clamp is needed here. The page before one already reached always ends at or
            // before the start of that page, which lies inside the data.
            paginaActual -- ;    
            posicionInicialPaginaActual = ( paginaActual - 1) * numeroRegistrosPorPagina ;
            posicionFinalPaginaActual = posicionInicialPaginaActual + numeroRegistrosPorPagina ;             
            tienePaginaSiguiente = true;             
            if( paginaActual  == 1)
            {
                tienePaginaAnterior = false;
            }
            
            respuesta = obtenerRegistros(posicionInicialPaginaActual, posicionFinalPaginaActual);
        }
        else
        {
            respuesta = Collections.EMPTY_LIST;
        }    
            
        ultimosDatosEntregados = respuesta;         

        return ultimosDatosEntregados ;
    }

    /**
     * Permite obtener el tamaño del conjunto de datos paginados
     * @return tamaño del conjunto de datos paginados
     */
    public int size()
    {
        // Like iterator(), this covers the whole collection, not the current page. The
        // AbstractCollection methods built on them, such as contains, toArray and isEmpty,
        // therefore also see every record.
        return datosPaginacion.size();
    }

    /**
     * Permite obtener un iterador a partir del conjunto de datos paginados
     * @return iterador del conjunto de datos paginados
     */
    public Iterator iterator()
    {                
        return datosPaginacion.iterator();        
    }

    /**
     * Permite obtener el conjunto de datos originales que fueron paginados
     * @return conjunto de datos originales
     */
    public Collection obtenerCollectionOriginal()
    {        
        return this.datosPaginacion;        
    }
}

package org.renlevik.framework.utilidades.paginacion;

import java.util.Collection;
import java.util.Iterator;

/*******************************************************************************
 * Permite paginar un conjunto de datos un Collection
 **************************************************************************** 
 */
public interface Paginable {

    /**
     * Permite obtener el rango de registros correspondientes a la siguiente pagina
     * @return Collection con los registros de la siguiente página
     */
    public Collection obtenerSiguientePagina();

    /**
     * Permite obtener el rango de registros correspondientes a la pagina anterior
     * @return Collection con los registros de la página anterior
     */
    public Collection obtenerAnteriorPagina();

    /**
     * Permite obtener el número de la página actual
     * @return  número de la página actual
     */
    public int obtenerNumeroPaginaActual();

    /**
     * Permite obtener el numero de paginas del conjunto de datos paginados
     * @return número de páginas
     */
    public int obtenerNumeroPaginas();

    /**
     * Permite obtener el numero de registros del conjunto de datos paginados
     * @return número de registros
     */
    public int obtenerNumeroRegistros();

    /**
     * Permite obtener un rango de registros desde una posición inicial a una posición final
     * @param posicionInicial posición inicial del rango
     * @param posicionFinal posición final del rango
     * @return Collection con valores del rango pedido
     */
    public Collection obtenerRangoRegistros(int posicionInicial, int posicionFinal);

    /**
     * Permite obtener el rango de registros correspondiente a la primera página
     */
    public Collection obtenerPrimeraPagina();

    /**
     * Permite obtener el rango de registros de la última página
     */
    public Collection obtenerUltimaPagina();

    /**
     * Determina si es posible hacer una paginación  hacia adelante a partir de la
     * última página que se ha entregado
     * @return true si se puede obtener una página suscedora, caso contrario entrega false
     */
    public boolean tieneSiguientePagina();

    /**
     * Permite actualizar el conjunto de datos paginados
     * @param datos Collection con los datos
     */
    public void actualizarDatos(Collection datos);

    /**
     * Determina si es posible hacer una paginación  hacia atrás a partir de la
     * última página que se ha entregado
     * @return true si se puede obtener una página predecesora, caso contrario entrega false
     */
    public boolean tieneAnteriorPagina();

    /**
     * Permite obtener el tamaño del conjunto de datos paginados
     * @return número de registros
     */
    public int size();

    /**
     * Permite obtener el objeto Iterator de la colección de datos paginados
     * @return objeto Iterator
     */
    public Iterator iterator();

    /**
     * Permite obtener el objeto Collection original paginado
     * @return Collection de datos paginados
     */
    public Collection obtenerCollectionOriginal();
}

package org.renlevik.framework.utilidades.wrapperbean;

/**
 * Interfaz comun de los beans que envuelven valores numericos.
 */
public interface NumberBean {
    /**
     * Declares only toString. Reading the value needs the concrete bean's getValor.
     */
    public String toString();
}

/*
 * Mutable holder for a Double. The no-argument constructor leaves it null until
 * setValorRepresentado is called. While it is null, getValor throws RuntimeException and toString
 * returns an empty string.
 */
package org.renlevik.framework.utilidades.wrapperbean;

import java.io.Serializable;

public class DoubleBean implements NumberBean, Serializable {
    private Double valor;

    public DoubleBean() {
    }

    public DoubleBean(Double valor) {
        this.valor = valor;
    }

    public Double getValor() throws RuntimeException {
        if (valor == null) {
            throw new RuntimeException("Bean no inicializado");
        }
        return valor;
    }

    public void setValorRepresentado(Double valorRepresentado) {
        valor = valorRepresentado;
    }

    public String toString() {
        String retorno = "";
        if (valor != null) {
            retorno = valor.toString();
        }
        return retorno;
    }
}

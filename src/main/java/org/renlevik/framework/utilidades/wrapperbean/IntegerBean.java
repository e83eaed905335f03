/*
 * Mutable holder for an Integer. Passing null to the constructor or to setValorRepresentado leaves
 * it unset, and then getValor throws RuntimeException while toString returns an empty string.
 */
package org.renlevik.framework.utilidades.wrapperbean;

import java.io.Serializable;

public class IntegerBean implements NumberBean, Serializable {
    private Integer valor;

    public IntegerBean() {
    }

    public IntegerBean(Integer valor) {
        this.valor = valor;
    }

    public Integer getValor() throws RuntimeException {
        if (valor == null) {
            throw new RuntimeException("Bean no inicializado");
        }
        return valor;
    }

    public void setValorRepresentado(Integer valorRepresentado) {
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

/*
 * Mutable holder for a Boolean that refuses to hand out an unset value. getValor throws
 * RuntimeException while the value is null, and toString returns an empty string instead.
 */
package org.renlevik.framework.utilidades.wrapperbean;

import java.io.Serializable;

public class BooleanBean implements Serializable {
    private Boolean valor;

    /**
     * Shared instances: a change made through setValorRepresentado is seen by every holder of the
     * constant.
     */
    public static final BooleanBean VERDADERO = new BooleanBean(Boolean.TRUE);
    public static final BooleanBean FALSO = new BooleanBean(Boolean.FALSE);

    public BooleanBean() {
    }

    public BooleanBean(Boolean valor) {
        this.valor = valor;
    }

    public Boolean getValor() throws RuntimeException {
        if (valor == null) {
            throw new RuntimeException("Bean no inicializado");
        }
        return valor;
    }

    public void setValorRepresentado(Boolean valorRepresentado) {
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

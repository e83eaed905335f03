package org.renlevik.framework.seguridad.autorizacion;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface Autorizable extends Serializable
{

    /**
     * Autorizar
     * @param solicitud HttpServletRequest
     * @param respuesta HttpServletResponse
     * @return retorna un boolean indicando si se puede continuar o no
     */
    public boolean autorizar(HttpServletRequest solicitud, HttpServletResponse respuesta);
}

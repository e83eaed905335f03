package org.renlevik.framework.ejemplo;

import javax.ejb.SessionContext;

import org.renlevik.framework.base.BaseSession;

/** Session bean de productos: toda su logica la da BaseSession. */
public class ProductosSessionBean extends BaseSession {

    public void ejbCreate() {
        nombreDataSource = "inventario";
    }

    public void setSessionContext(SessionContext contexto) {
        sessionContext = contexto;
    }

    public void ejbActivate() { }
    public void ejbPassivate() { }
    public void ejbRemove() { }
}

/*
 * STAND-IN, not a real EJB container. The application server that hosts session beans is a host
 * program and is not rebuilt here. This class only gives the example and its tests the remote
 * object of a session bean: a proxy implementing the remote interface that creates the bean
 * (setSessionContext, ejbCreate) and hands each business call to the bean instance.
 */
package contenedorejb;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.ejb.EJBObject;
import javax.ejb.SessionBean;

public class ContenedorEJB {

    public static <T extends EJBObject> T crearObjetoRemoto(Class<T> interfazRemota, SessionBean bean) throws Exception {
        bean.setSessionContext(null);
        bean.getClass().getMethod("ejbCreate").invoke(bean);
        return interfazRemota.cast(Proxy.newProxyInstance(interfazRemota.getClassLoader(), new Class[] {interfazRemota},
                (proxy, metodo, argumentos) -> {
                    if (metodo.getDeclaringClass() == Object.class) {
                        return metodo.invoke(bean, argumentos);
                    }
                    if (metodo.getName().equals("remove")) {
                        bean.ejbRemove();
                        return null;
                    }
                    if (metodo.getDeclaringClass() == EJBObject.class) {
                        throw new UnsupportedOperationException(metodo.getName() + " no lo ofrece este sustituto");
                    }
                    Method delBean = bean.getClass().getMethod(metodo.getName(), metodo.getParameterTypes());
                    try {
                        return delBean.invoke(bean, argumentos);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                }));
    }
}

package org.renlevik.framework.servicelocator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Properties;

import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.jms.ConnectionFactory;
import javax.jms.Queue;
import javax.mail.Session;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;
import javax.sql.DataSource;

import org.renlevik.framework.excepciones.ServiceLocatorException;
import org.renlevik.framework.utilidades.UtilidadesDatos;

/**
 * ServiceLocator para los servicios EJB
 */
public class ServiceLocator
{
    private static ServiceLocator instancia;
    private InitialContext contexto = null;
    private static Hashtable referenciasDataSources = new Hashtable();
    private static Hashtable referenciasEJB = new Hashtable();
    private static Hashtable referenciasEJBLocal = new Hashtable();
    private static Hashtable referenciasMail = new Hashtable();
    private static Hashtable referenciasFabricasJMS = new Hashtable();
    private static Hashtable referenciasColasJMS = new Hashtable();

    /**
     * Constructor del Server Locator
     * @throws ServiceLocatorException cuando falla la conexión
     */
    private ServiceLocator() throws ServiceLocatorException
    {
        try
        {
            this.contexto = new InitialContext();
        }
        catch(NamingException e)
        {
            throw new ServiceLocatorException("No se ha podido crear el contexto");
        }
    }

    /**
     * Constructor del Service Locator
     * @param env Hashtable
     * @throws ServiceLocatorException Cuando falla la conexión
     */
    private ServiceLocator(Hashtable env) throws ServiceLocatorException
    {
        try
        {
            this.contexto = new InitialContext(env);
        }
        catch(NamingException e)
        {
            throw new ServiceLocatorException("No se ha podido crear el contexto");
        }
    }

    /**
     * Obtiene una instancia del ServiceLocator
     * @return una referencia a una instancia del ServiceLocator
     * @throws ServiceLocatorException cuando falla la conexión
     */
    public static synchronized ServiceLocator obtenerInstancia() throws ServiceLocatorException
    {
        if (instancia == null)
        {
            instancia = new ServiceLocator();
        }
        return instancia;
    }

    /**
     * Obtiene una nueva instancia del ServiceLocator
     * @return ServiceLocator Regresa una nueva instancia del servicelocator
     * @throws ServiceLocatorException Cuando falla la conexión
     */
    public static ServiceLocator obtenerNuevaInstancia() throws ServiceLocatorException
    {
        return new ServiceLocator();
    }

    /**
     * Obtiene una nueva instancia con los datos dados
     * @param propiedades Properties a utilizar
     * @throws ServiceLocatorException cuando falla la conexión
     * @return ServiceLocator
     */
    public static ServiceLocator obtenerInstancia(Properties propiedades) throws
            ServiceLocatorException
    {
        UtilidadesDatos.validarObjetoNulo("propiedades", propiedades);
        ServiceLocator nuevaInstancia = new ServiceLocator(propiedades);
        return nuevaInstancia;
    }

    /**
     * Obtiene una nueva instancia con los datos dados
     * @param login String
     * @param clave String
     * @throws ServiceLocatorException Cuando falla la conexión
     * @return ServiceLocator
     */
    public static ServiceLocator obtenerInstancia(String login, String clave) throws
            ServiceLocatorException
    {
        UtilidadesDatos.validarObjetoNulo("login", login);
        UtilidadesDatos.validarObjetoNulo("clave", clave);
        Properties props = new Properties();
        props.put(Context.SECURITY_PRINCIPAL, login);
        props.put(Context.SECURITY_CREDENTIALS,clave);
        ServiceLocator nuevaInstancia = new ServiceLocator(props);
        return nuevaInstancia;
    }

    /**
     * Obtiene un DataSource
     * @param nombreDataSource El nombre del DataSource a obtener
     * @throws ServiceLocatorException Cuando no se puede obtener el DataSource
     * @return DataSource con el dataSource pedido
     */
    public DataSource obtenerDataSource(String nombreDataSource) throws
            ServiceLocatorException
    {
        UtilidadesDatos.validarObjetoNulo("nombreDataSource", nombreDataSource);
        DataSource respuesta = (DataSource) referenciasDataSources.get(
                nombreDataSource);
        if (respuesta == null)
        {
            try
            {
                respuesta = (DataSource) contexto.lookup(
                        "java:comp/env/jdbc/" + nombreDataSource);
            }catch (NamingException e)
            {
                try
                {
                    respuesta = (DataSource) contexto.lookup(
                            "jdbc/" + nombreDataSource);
                }
                catch (NamingException e2)
                {
                    try
                    {
                        respuesta = (DataSource) contexto.lookup(
                                nombreDataSource);
                    }
                    catch (NamingException e3)
                    {
                        ServiceLocatorException ex = new ServiceLocatorException(
                                "No se ha encontrado el DataSource: " + nombreDataSource);
                        ex.setExcepcion(e3);
                        throw ex;
                    }
                }
            }
        }
        referenciasDataSources.put(nombreDataSource, respuesta);
        return respuesta;
    }

    /**
     * Obtiene el HOME del servicio correspondiente
     * @param nombre El nombre del servicio a encontrar
     * @param clazz La clase horigen de la interfaz
     * @throws ServiceLocatorException Cuando hay un error obteniendo el servicio
     * @return EJBHome con el home pedido
     */
    public EJBHome obtenerHome(String nombre, Class clazz) throws
            ServiceLocatorException
    {
        UtilidadesDatos.validarObjetoNulo("nombre", nombre);
        UtilidadesDatos.validarObjetoNulo("clazz", clazz);
        EJBHome respuesta = (EJBHome) referenciasEJB.get(nombre);
        if (respuesta == null)
        {
            Object oTemp = null;
            try
            {
                oTemp = contexto.lookup("java:comp/env/ejb/" + nombre);
            }
            catch (NamingException e)
            {
                try
                {
                    oTemp = contexto.lookup("ejb/" + nombre);
                }
                catch (NamingException e2)
                {
                    try
                    {
                        oTemp = contexto.lookup(nombre);
                    }
                    catch (NamingException e3)
                    {
                        ServiceLocatorException ex = new ServiceLocatorException(
                                "No se ha encontrado el EJB:" + nombre);
                        ex.setExcepcion(e3);
                        throw ex;
                    }
                }
            }
            try{
                respuesta = (EJBHome) PortableRemoteObject.
                            narrow(oTemp, clazz);
            }
            catch(ClassCastException e){
                throw new ServiceLocatorException("No se puede mapear el EJB:" + nombre + " a la clase" + clazz);
            }
            referenciasEJB.put(nombre, respuesta);
        }
        return respuesta;
    }

    /**
     * Obtiene el home local del servicio correspondiente
     * @param nombre El nombre del servicio a encontrar
     * @throws ServiceLocatorException Cuando hay un error encontrando el servicio
     * @return EJBLocalHome con el home local pedido
     */
    public EJBLocalHome obtenerHomeLocal(String nombre) throws
            ServiceLocatorException
    {
        UtilidadesDatos.validarObjetoNulo("nombre", nombre);
        EJBLocalHome respuesta = (EJBLocalHome) referenciasEJBLocal.get(nombre);
        if (respuesta == null)
        {
            Object oTemp = null;
            try
            {
                oTemp = contexto.lookup("java:comp/env/ejb/local/" + nombre);
            }
            catch (NamingException e)
            {
                try
                {
                    oTemp = contexto.lookup("java:comp/env/ejb/" + nombre);
                }
                catch (NamingException e2)
                {                    
                    try
                    {
                        oTemp = contexto.lookup("ejb/" + nombre);
                    }
                    catch(NamingException e3)
                    {
                        try
                        {
                            oTemp = contexto.lookup(nombre);
                        }
                        catch (NamingException e4)
                        {
                            ServiceLocatorException ex = new ServiceLocatorException(
                                    "No se ha encontrado el EJB:" + nombre);
                            ex.setExcepcion(e4);
                            throw ex;
                        }
                    }
                }
            }
            respuesta = (EJBLocalHome) oTemp;
            referenciasEJBLocal.put(nombre, respuesta);
        }
        return respuesta;
    }

    /**
     * Obtiene el servicio correspondiente al id proporcionado
     * @param id El id del servicio
     * @throws ServiceLocatorException Cuando no se puede obtener el servicio
     * @return EJBObject con el servicio pedido
     */
    public EJBObject obtenerServicio(String id) throws ServiceLocatorException
    {
        UtilidadesDatos.validarObjetoNulo("id", id);
        try
        {
            byte[] bytes = id.getBytes(StandardCharsets.ISO_8859_1);
            InputStream entrada = new ByteArrayInputStream(bytes);
            ObjectInputStream ois = new ObjectInputStream(entrada);
            // Solo se lee un id cuya raiz es un Handle; cualquier otra clase se rechaza antes de crearla
            ois.setObjectInputFilter(info -> info.depth() == 1 && info.serialClass() != null
                    && !Handle.class.isAssignableFrom(info.serialClass())
                    ? ObjectInputFilter.Status.REJECTED : ObjectInputFilter.Status.UNDECIDED);
            Handle handle = (Handle) ois.readObject();
            return handle.getEJBObject();
        }
        catch (Exception e)
        {
            throw new ServiceLocatorException("Ha ocurrido un error obteniendo el servicio " + id + ":" + e.getMessage());
        }

    }

    /**
     * Obtiene el id del servicio dado
     * @param servicio El servicio del cual se requiere obtener el id
     * @throws ServiceLocatorException Cuando no se puede generar el id
     * @return String equivalente al servicio dado
     */
    public String obtenerId(EJBObject servicio) throws ServiceLocatorException
    {
        UtilidadesDatos.validarObjetoNulo("servicio", servicio);
        try
        {
            Handle handle = servicio.getHandle();
            ByteArrayOutputStream salida = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(salida);
            oos.writeObject(handle);
            oos.flush();
            oos.close();
            // ISO-8859-1 mapea cada byte a un caracter, asi el id se puede volver a leer sin perdidas
            return new String(salida.toByteArray(), StandardCharsets.ISO_8859_1);
        }
        catch (RemoteException e)
        {
            throw new ServiceLocatorException("Ha ocurrido un error generando el id para el servicio dado:" + e.getMessage());
        }
        catch (IOException e)
        {
            throw new ServiceLocatorException("Ha ocurrido un error generando el id para el servicio dado:" + e.getMessage());
        }
    }

    /**
     * Obtiene la conexión de correo dada
     * @param nombreConexion String
     * @throws ServiceLocatorException Cuando no se puede obtener la conexion
     * @return Session
     */
    public Session obtenerConexionMail(String nombreConexion) throws
            ServiceLocatorException
    {
        UtilidadesDatos.validarObjetoNulo("nombreConexion", nombreConexion);
        Session respuesta = (Session) referenciasMail.get(nombreConexion);
        if (respuesta == null)
        {
            try
            {
                respuesta = (Session) contexto.lookup("java:comp/env/mail/" + nombreConexion);
            }
            catch (NamingException e)
            {
                try
                {
                    respuesta = (Session) contexto.lookup("mail/" + nombreConexion);
                }
                catch (NamingException e2)
                {
                    try
                    {
                        respuesta = (Session) contexto.lookup(nombreConexion);
                    }
                    catch (NamingException e3)
                    {
                        ServiceLocatorException ex = new ServiceLocatorException(
                                "No se ha encontrado la conexion de correo:" + nombreConexion);
                        ex.setExcepcion(e3);
                        throw ex;
                    }
                }
            }
        }
        referenciasMail.put(nombreConexion, respuesta);
        return respuesta;
    }

    /**
     * Obtiene la ConnectionFactory JMS para el nombre dado
     * @param nombreFabrica String
     * @throws ServiceLocatorException Cuando no se puede obtener la conexion
     * @return ConnectionFactory
     */
    public ConnectionFactory obtenerFabricaJMS(String nombreFabrica) throws
            ServiceLocatorException
    {
        UtilidadesDatos.validarObjetoNulo("nombreFabrica", nombreFabrica);
        ConnectionFactory respuesta = (ConnectionFactory) referenciasFabricasJMS.
                                      get(nombreFabrica);
        if (respuesta == null)
        {
            try
            {
                respuesta = (ConnectionFactory) contexto.lookup(
                        "java:comp/env/jms/" + nombreFabrica);

            }
            catch (NamingException e)
            {
                try
                {
                    respuesta = (ConnectionFactory) contexto.lookup(
                            "jms/" + nombreFabrica);
                }
                catch (NamingException e2)
                {
                    try
                    {
                        respuesta = (ConnectionFactory) contexto.lookup(
                                nombreFabrica);
                    }
                    catch (NamingException e3)
                    {
                        ServiceLocatorException s = new ServiceLocatorException(
                                "No se ha encontrado la fábrica: " + nombreFabrica);
                        s.setExcepcion(e3);
                        throw s;
                    }
                }
            }
        }
        referenciasFabricasJMS.put(nombreFabrica, respuesta);
        return respuesta;
    }

    /**
     * Obtiene la cola de mensajes dada
     * @param nombreCola String
     * @throws ServiceLocatorException Cuando no se puede obtener la cola
     * @return Queue
     */
    public Queue obtenerColaJMS(String nombreCola) throws ServiceLocatorException
    {
        UtilidadesDatos.validarObjetoNulo("nombreCola", nombreCola);
        Queue respuesta = (Queue) referenciasColasJMS.get(nombreCola);
        if (respuesta == null)
        {
            try
            {
                respuesta = (Queue) contexto.lookup("java:comp/env/jms/queue/" + nombreCola);
            }
            catch (NamingException e)
            {
                try
                {
                    respuesta = (Queue) contexto.lookup("jms/queue/" + nombreCola);
                }
                catch (NamingException e2)
                {                    
                    try
                    {
                        respuesta = (Queue) contexto.lookup(nombreCola);
                    }
                    catch (NamingException e3)
                    {
                        ServiceLocatorException s = new ServiceLocatorException(
                                "No se ha encontrado la cola: " + nombreCola);
                        s.setExcepcion(e3);
                        throw s;
                    }
                }
            }
        }
        referenciasColasJMS.put(nombreCola, respuesta);
        return respuesta;
    }
}

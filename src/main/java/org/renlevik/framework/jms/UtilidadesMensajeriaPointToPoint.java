package org.renlevik.framework.jms;

import java.io.Serializable;

import javax.jms.DeliveryMode;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.Session;

import org.renlevik.framework.excepciones.MensajeriaException;
import org.renlevik.framework.excepciones.ServiceLocatorException;
import org.renlevik.framework.servicelocator.ServiceLocator;
import org.renlevik.framework.utilidades.UtilidadesDatos;

/**
 * Utilidades para el env&iacute;o de mensajes JMS punto a punto.
 */

public class UtilidadesMensajeriaPointToPoint {
   /**
    * Env&iacute;a un mensaje a una cola JMS.
   * @param nombreFabricaColas Nombre de la f&aacute;brica de las colas JNDI tipo javax.jms.QueueConnectionFactory
   * @param nombreCola Nombre de la cola destino a la que se quiere enviar el mensaje
   * @param mensaje El mensaje propiamente 
   * @throws MensajeriaException Indica cualquier excepci&oacute;n que haya ocurrido durante el procesamiento.
    */
   public static void enviarMensaje(
                                    String nombreFabricaColas,
                                    String nombreCola,
                                    Serializable mensaje)
                             throws MensajeriaException {
     // Only the queue name and the message are checked. The factory name goes to the locator as
     // given.
     UtilidadesDatos.validarObjetoNulo("nombreCola", nombreCola);
     UtilidadesDatos.validarObjetoNulo("mensaje", mensaje);
     
     QueueConnection conexion = null;
     try {
        ServiceLocator colocadordeServicios = ServiceLocator.obtenerInstancia();

        QueueConnectionFactory fabricaDeColas = (QueueConnectionFactory)colocadordeServicios.obtenerFabricaJMS(nombreFabricaColas);
        Queue cola = colocadordeServicios.obtenerColaJMS(nombreCola);
        
        conexion = fabricaDeColas.createQueueConnection();        
        // The session is not transacted. The acknowledge mode only affects consumed messages, and
        // this session only sends.
        QueueSession sesion = conexion.createQueueSession(false, Session.CLIENT_ACKNOWLEDGE);
      
        QueueSender mensajero = sesion.createSender(cola);
        
        ObjectMessage msg=sesion.createObjectMessage();
        msg.setObject(mensaje);
        // mensaje persistente, prioridad 4, sin tiempo de expiraci&oacute;n
        mensajero.send(msg, DeliveryMode.PERSISTENT, Message.DEFAULT_PRIORITY, Message.DEFAULT_TIME_TO_LIVE);
        // Resources are closed in reverse order of creation: sender, then session, then
        // connection.
        mensajero.close();
        sesion.close();
        conexion.close();
      } catch (JMSException jmse) {
        MensajeriaException me= new MensajeriaException("Ha ocurrido un error al enviar el mensaje");
        // The original exception is kept through setExcepcion, so the text of the message can stay
        // generic. The ServiceLocatorException branch below does the same.
        me.setExcepcion(jmse);
        throw me;
      } catch (ServiceLocatorException sle) {
        MensajeriaException me= new MensajeriaException("Ha ocurrido un error al enviar el mensaje");
        me.setExcepcion(sle);
        throw me;
      } finally {
        // Si el envio fallo, cerrar la conexion cierra tambien la sesion y el mensajero
        if (conexion != null) {
          try {
            conexion.close();
          } catch (JMSException e) {
          }
        }
      }
   }
}

/*
 * Tests sending an object to a JMS queue found through JNDI, against an in-memory ActiveMQ broker.
 * The broker, its connection factory and the queue are bound once under java:comp/env/jms names,
 * so the short names fabricaPedidos and pedidos that the utility receives resolve through
 * ContextoJNDIPruebas. One test reads the message back with a plain consumer. The other checks the
 * error for an unbound queue and that a failed send leaves the broker's client count unchanged.
 */
package org.renlevik.framework.jms;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;

import javax.jms.Connection;
import javax.jms.MessageConsumer;
import javax.jms.ObjectMessage;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.command.ActiveMQQueue;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.renlevik.framework.excepciones.MensajeriaException;
import org.renlevik.framework.pruebas.ContextoJNDIPruebas;

class UtilidadesMensajeriaPointToPointTest {

    private static BrokerService broker;
    private static ActiveMQConnectionFactory fabrica;

    @BeforeAll
    static void iniciar() throws Exception {
        broker = new BrokerService();
        broker.setBrokerName("pruebas");
        broker.setPersistent(false);
        broker.setUseJmx(false);
        broker.start();
        // create=false makes the factory join the broker started above instead of starting another
        // in-VM broker.
        fabrica = new ActiveMQConnectionFactory("vm://pruebas?create=false");
        // Without this setting, ObjectMessage payloads are not deserialized on receive.
        fabrica.setTrustAllPackages(true);
        ContextoJNDIPruebas.enlazar("java:comp/env/jms/fabricaPedidos", fabrica);
        ContextoJNDIPruebas.enlazar("java:comp/env/jms/queue/pedidos", new ActiveMQQueue("pedidos"));
    }

    @AfterAll
    static void detener() throws Exception {
        broker.stop();
    }

    @Test
    void enviaUnObjetoALaCola() throws Exception {
        // An ArrayList keeps the payload Serializable, and it still compares by content after the
        // round trip.
        ArrayList pedido = new ArrayList(Arrays.asList("Agua", 3));
        UtilidadesMensajeriaPointToPoint.enviarMensaje("fabricaPedidos", "pedidos", pedido);
        Connection conexion = fabrica.createConnection();
        try {
            conexion.start();
            Session sesion = conexion.createSession(false, Session.AUTO_ACKNOWLEDGE);
            MessageConsumer consumidor = sesion.createConsumer(new ActiveMQQueue("pedidos"));
            // Waits at most 5000 ms. If nothing arrives, the null makes the next line fail.
            ObjectMessage recibido = (ObjectMessage) consumidor.receive(5000);
            assertEquals(pedido, recibido.getObject());
        } finally {
            conexion.close();
        }
    }

    @Test
    void colaInexistente() throws Exception {
        MensajeriaException error = assertThrows(MensajeriaException.class,
                () -> UtilidadesMensajeriaPointToPoint.enviarMensaje("fabricaPedidos", "noEnlazada", "x"));
        // The MensajeriaException must carry the underlying cause.
        assertNotNull(error.getExcepcion());

        // un mensaje que no se puede serializar no deja la conexion abierta
        int conexiones = broker.getBroker().getClients().length;
        // The client count taken before this send would rise by one if the failed send kept its
        // connection.
        assertThrows(RuntimeException.class, () -> UtilidadesMensajeriaPointToPoint.enviarMensaje("fabricaPedidos",
                "pedidos", new ArrayList(Arrays.asList(new Object()))));
        assertEquals(conexiones, broker.getBroker().getClients().length);
    }
}

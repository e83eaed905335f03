/*
 * Tests sending mail through JavaMail sessions looked up by JNDI name. iniciar starts a GreenMail
 * SMTP server on a loopback port and binds a session to it as "mail/pruebas". It also binds a
 * session to a port with no listener as "mail/caido". Both tests resolve these names, so iniciar
 * must run first; detener stops the server after every test.
 */
package org.renlevik.framework.utilidades;

import static org.junit.jupiter.api.Assertions.*;

import java.net.ServerSocket;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Properties;

import javax.mail.Session;
import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.renlevik.framework.excepciones.MailException;
import org.renlevik.framework.pruebas.ContextoJNDIPruebas;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

class UtilidadesCorreoTest {

    private static GreenMail servidor;

    /**
     * Builds a plain SMTP session to loopback on the given port. The 2000 ms connect timeout keeps
     * the unreachable-server case from blocking for long.
     */
    private static Session sesion(int puerto) {
        Properties propiedades = new Properties();
        propiedades.put("mail.smtp.host", "127.0.0.1");
        propiedades.put("mail.smtp.port", String.valueOf(puerto));
        propiedades.put("mail.smtp.connectiontimeout", "2000");
        return Session.getInstance(propiedades);
    }

    @BeforeAll
    static void iniciar() throws Exception {
        // Port 0 lets the system choose a free port, which is read back from getSmtp().getPort()
        // after start.
        servidor = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        servidor.start();
        ContextoJNDIPruebas.enlazar("java:comp/env/mail/pruebas", sesion(servidor.getSmtp().getPort()));
        int libre;
        // Opening and closing a socket on port 0 yields a port that was just free and has no
        // listener afterwards, so sends through "caido" fail to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            libre = socket.getLocalPort();
        }
        ContextoJNDIPruebas.enlazar("java:comp/env/mail/caido", sesion(libre));
    }

    @AfterAll
    static void detener() {
        servidor.stop();
    }

    @Test
    void enviaAVariosDestinatarios() throws Exception {
        // Months are zero-based here, so 11 is December; seconds are zero, so the Date survives
        // the header round trip for the exact match at 61.
        Date fecha = new GregorianCalendar(2026, 11, 17, 10, 30).getTime();
        // The ';'-separated recipient string must produce two received messages, one per address,
        // sharing one To header that lists both.
        UtilidadesCorreo.enviarMensaje("pruebas", "sistema@x.com", "ana@x.com;luis@x.com", "Pedido 7", "Su pedido salio", fecha);
        MimeMessage[] recibidos = servidor.getReceivedMessages();
        assertEquals(2, recibidos.length);
        assertEquals("Pedido 7", recibidos[0].getSubject());
        assertEquals("Su pedido salio", GreenMailUtil.getBody(recibidos[0]).trim());
        assertEquals(fecha, recibidos[0].getSentDate());
        assertEquals("ana@x.com, luis@x.com", recibidos[1].getHeader("To", ","));
    }

    @Test
    void servidorInalcanzable() {
        // The array overload, with a null subject and null date, still reaches the connection
        // attempt; the connect failure comes back wrapped as MailException with the cause kept in
        // getExcepcion.
        MailException error = assertThrows(MailException.class, () -> UtilidadesCorreo.enviarMensaje("caido", "a@x.com",
                new String[] {"b@x.com"}, null, "texto", null));
        assertNotNull(error.getExcepcion());
        // A JNDI name that was never bound also surfaces as MailException rather than a naming
        // error.
        assertThrows(MailException.class, () -> UtilidadesCorreo.enviarMensaje("noEnlazado", "a@x.com", "b@x.com", "s", "t", null));
    }
}

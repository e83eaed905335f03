/*
 * Tests ManejadorConexion against a one-shot loopback server. atender opens a ServerSocket on a
 * free port. A daemon thread accepts one client, queues the first line it reads, writes the given
 * reply lines and closes. The tests send through ManejadorConexion and then poll the queued line
 * with a timeout. cerrar closes the server after each test, so every test must call atender first.
 */
package org.renlevik.framework.red;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ManejadorConexionTest {

    private ServerSocket servidor;
    /**
     * Carries lines from the server thread to the test. Polling with a timeout keeps a test from
     * hanging if the server never reads.
     */
    private final BlockingQueue<String> recibidos = new ArrayBlockingQueue<>(10);

    /** Servidor de una conexion: guarda la linea recibida y responde las lineas dadas antes de cerrar. */
    private void atender(String... respuesta) throws Exception {
        // Port 0 picks a free port, and a backlog of 1 is enough for the single client.
        servidor = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Thread hilo = new Thread(() -> {
            try (Socket socket = servidor.accept()) {
                BufferedReader entrada = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                PrintWriter salida = new PrintWriter(socket.getOutputStream(), true);
                String linea = entrada.readLine();
                // A client that closes without sending makes readLine return null. That case is
                // recorded as <fin> so a test can tell it apart from a real line.
                recibidos.add(linea == null ? "<fin>" : linea);
                for (String r : respuesta) {
                    salida.println(r);
                }
            } catch (Exception e) {
                // Failures are queued as text rather than lost inside the thread, so the assertion
                // that polls shows them.
                recibidos.add("<error> " + e);
            }
        });
        // Daemon, so a server still blocked in accept does not keep the JVM alive.
        hilo.setDaemon(true);
        hilo.start();
    }

    @AfterEach
    void cerrar() throws Exception {
        servidor.close();
    }

    @Test
    void escribirMensaje() throws Exception {
        atender();
        ManejadorConexion.escribirMensaje("127.0.0.1", servidor.getLocalPort(), "HOLA");
        assertEquals("HOLA", recibidos.poll(5, TimeUnit.SECONDS));
    }

    @Test
    void escribirYRecibirMensaje() throws Exception {
        atender("uno", "dos");
        // The two reply lines come back joined by a newline, with no trailing one.
        assertEquals("uno\ndos", ManejadorConexion.escribirYRecibirMensaje("127.0.0.1", servidor.getLocalPort(), "PRECIO 7"));
        assertEquals("PRECIO 7", recibidos.poll(5, TimeUnit.SECONDS));
    }

    @Test
    void conversacionHastaLineaFinal() throws Exception {
        atender("eco", "a", "b", "FIN", "resto");
        ManejadorConexion conexion = new ManejadorConexion("127.0.0.1", String.valueOf(servidor.getLocalPort()));
        assertEquals("127.0.0.1:" + servidor.getLocalPort(), conexion.obtenerDireccionMaquinaCompleta());
        conexion.conectar();
        conexion.escribir("INICIO");
        assertEquals("eco", conexion.leer());
        // leerCompleto("FIN") joins the lines before FIN with no separator, so a and b give ab.
        // FIN itself is consumed, because the no-argument form then returns only resto, read until
        // the server closes.
        assertEquals("ab", conexion.leerCompleto("FIN"));
        assertEquals("resto", conexion.leerCompleto());
        conexion.desconectar();
        assertEquals("INICIO", recibidos.poll(5, TimeUnit.SECONDS));
    }

    @Test
    void puertosYMaquinasInvalidos() throws Exception {
        atender();
        // Ports must lie in 1..65535: 0 and 65536 are rejected while 65535 is accepted, and a
        // non-numeric port string is rejected as well.
        assertThrows(MaquinaNoValidaException.class, () -> new ManejadorConexion("127.0.0.1", 0));
        assertThrows(MaquinaNoValidaException.class, () -> new ManejadorConexion("127.0.0.1", 65536));
        assertThrows(MaquinaNoValidaException.class, () -> new ManejadorConexion("127.0.0.1", "80a"));
        new ManejadorConexion("127.0.0.1", 65535);
        // Connecting with no host or port set fails with the same exception type.
        assertThrows(MaquinaNoValidaException.class, () -> new ManejadorConexion().conectar());
        int cerrado;
        // Opening a socket and closing it at once yields a port that is most likely no longer
        // listening, so connecting to it must fail.
        try (ServerSocket libre = new ServerSocket(0)) {
            cerrado = libre.getLocalPort();
        }
        assertThrows(MaquinaNoValidaException.class, () -> new ManejadorConexion("127.0.0.1", cerrado).conectar());
    }
}

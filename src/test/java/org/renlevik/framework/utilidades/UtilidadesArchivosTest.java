/*
 * Tests the UtilidadesArchivos file helpers inside a JUnit temporary folder. It covers writing
 * with the default or a named charset, appending, copying, moving, sizes, checksums, line counts,
 * delimited output, folders, zip and unzip, and reading relative to an applet's document base.
 * ruta resolves every name inside that folder. The leak checks compare entry counts in
 * /proc/self/fd before and after a call, so they depend on a Linux-style /proc.
 */
package org.renlevik.framework.utilidades;

import static org.junit.jupiter.api.Assertions.*;

import java.applet.Applet;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.renlevik.framework.excepciones.ParametroInvalidoException;

class UtilidadesArchivosTest {

    /**
     * JUnit creates a fresh folder for each test and deletes it afterwards.
     */
    @TempDir
    File carpeta;

    private String ruta(String nombre) {
        return new File(carpeta, nombre).getAbsolutePath();
    }

    @Test
    void escribirLeerCopiarMover() throws Exception {
        UtilidadesArchivos.escribirArchivo(ruta("a.txt"), "uno\ndos");
        assertEquals("uno\ndos", UtilidadesArchivos.leerArchivo(ruta("a.txt")));
        // A null charset writes UTF-8, so ó takes two bytes; with ISO-8859-1 it becomes the single
        // byte F3.
        UtilidadesArchivos.escribirArchivo(new File(ruta("utf.txt")), "dós", null);
        assertArrayEquals("dós".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(new File(ruta("utf.txt")).toPath()));
        UtilidadesArchivos.escribirArchivo(new File(ruta("latin.txt")), "dós", "ISO-8859-1");
        assertArrayEquals(new byte[] {'d', (byte) 0xF3, 's'}, Files.readAllBytes(new File(ruta("latin.txt")).toPath()));

        UtilidadesArchivos.concatenarArchivo(ruta("a.txt"), "tres");
        // After tres is appended to uno\ndos the file must count three lines, so tres lands on a
        // line of its own.
        assertEquals(3, UtilidadesArchivos.obtenerCantidadDeLineasDeArchivo(ruta("a.txt"), true));
        UtilidadesArchivos.copiarArchivo(ruta("a.txt"), ruta("b.txt"));
        UtilidadesArchivos.moverArchivo(ruta("b.txt"), ruta("c.txt"));
        // The move removes its source, and the moved copy keeps the size of a.txt.
        assertFalse(new File(ruta("b.txt")).exists());
        assertEquals(UtilidadesArchivos.obtenerTamanoDeArchivo(ruta("a.txt")), UtilidadesArchivos.obtenerTamanoDeArchivo(ruta("c.txt")));
        assertThrows(IOException.class, () -> UtilidadesArchivos.obtenerTamanoDeArchivo(ruta("no.txt")));

        UtilidadesArchivos.crearArchivo(ruta("vacio.txt"), false);
        // crearArchivo with false refuses an existing file; with true it truncates that file to
        // zero bytes.
        assertThrows(IOException.class, () -> UtilidadesArchivos.crearArchivo(ruta("c.txt"), false));
        UtilidadesArchivos.crearArchivo(ruta("c.txt"), true);
        assertEquals(0, new File(ruta("c.txt")).length());
        UtilidadesArchivos.concatenarArchivo(ruta("c.txt"), "solo");
        // Appending to an empty file adds no leading line break, so the read text is exactly solo.
        assertEquals("solo", UtilidadesArchivos.leerArchivo(ruta("c.txt")));
    }

    @Test
    void sumasLineasYDelimitado() throws Exception {
        UtilidadesArchivos.escribirArchivo(ruta("n.txt"), "123456789");
        // The expected values are the well-known CRC-32 check value for 123456789 and the Adler-32
        // value for Wikipedia.
        assertEquals(0xCBF43926L, UtilidadesArchivos.calcularCRC32(ruta("n.txt")));
        UtilidadesArchivos.escribirArchivo(ruta("w.txt"), "Wikipedia");
        assertEquals(0x11E60398L, UtilidadesArchivos.calcularAdler32(ruta("w.txt")));
        // A missing file surfaces here as ParametroInvalidoException, not IOException.
        assertThrows(ParametroInvalidoException.class, () -> UtilidadesArchivos.calcularCRC32(ruta("no.txt")));

        UtilidadesArchivos.escribirArchivo(ruta("l.txt"), "a\n\nb\n \n");
        // The lines are a, empty, b and a single space. With true all four are counted. With false
        // one fewer is counted, so exactly one of the two blank-looking lines is left out.
        assertEquals(4, UtilidadesArchivos.obtenerCantidadDeLineasDeArchivo(ruta("l.txt"), true));
        assertEquals(3, UtilidadesArchivos.obtenerCantidadDeLineasDeArchivo(ruta("l.txt"), false));

        // GregorianCalendar months start at 0, so 11 appears as 12 in the day/month/year field.
        // Each row ends in \r\n, null becomes an empty field and 3.5 is written as is.
        Date fecha = new GregorianCalendar(2026, 11, 17).getTime();
        UtilidadesArchivos.escribirArchivo(new File(ruta("d.csv")),
                Arrays.asList(new Object[] {1, "Agua", fecha}, new Object[] {2, null, 3.5}), ";");
        assertEquals("1;Agua;17/12/2026\r\n2;;3.5\r\n", new String(Files.readAllBytes(new File(ruta("d.csv")).toPath()), StandardCharsets.UTF_8));
        UtilidadesArchivos.escribirArchivo(new File(ruta("t.tsv")), Arrays.asList(new Object[] {1, "Agua"}, new Object[] {2, "Cafe"}), "\t");
        assertEquals("1\tAgua\r\n2\tCafe\r\n", new String(Files.readAllBytes(new File(ruta("t.tsv")).toPath()), StandardCharsets.UTF_8));
        // An empty delimiter is rejected.
        assertThrows(ParametroInvalidoException.class, () -> UtilidadesArchivos.escribirArchivo(new File(ruta("e.csv")), Arrays.asList(), ""));
    }

    @Test
    void carpetasComprimirYDescomprimir() throws Exception {
        UtilidadesArchivos.crearCarpeta(ruta("x/y"));
        // Creating an existing folder a second time is accepted, while a path that names a file
        // fails.
        UtilidadesArchivos.crearCarpeta(ruta("x/y"));
        assertTrue(new File(ruta("x/y")).isDirectory());
        UtilidadesArchivos.escribirArchivo(ruta("x/uno.txt"), "contenido uno");
        UtilidadesArchivos.escribirArchivo(ruta("x/y/dos.txt"), "contenido dos");
        assertThrows(IOException.class, () -> UtilidadesArchivos.crearCarpeta(ruta("x/uno.txt")));

        File zip = new File(ruta("todo.zip"));
        // Compressing into a zip file that does not exist yet is rejected, which is why the file
        // is created empty first.
        assertThrows(ParametroInvalidoException.class,
                () -> UtilidadesArchivos.comprimirArchivos(new File[] {new File(ruta("x/uno.txt"))}, zip));
        UtilidadesArchivos.crearArchivo(zip.getAbsolutePath(), false);
        File[] archivos = {new File(ruta("x/uno.txt")), new File(ruta("x/y/dos.txt"))};
        UtilidadesArchivos.comprimirArchivos(archivos, zip);
        int abiertos = archivosAbiertos();
        UtilidadesArchivos.descomprimirArchivo(zip.getAbsolutePath(), ruta("salida"));
        assertTrue(archivosAbiertos() <= abiertos);
        for (File archivo : archivos) {
            // Entries keep each file's absolute path, so each extracted copy sits under salida
            // followed by the full source path.
            File copia = new File(ruta("salida") + File.separator + archivo.getAbsolutePath());
            assertArrayEquals(Files.readAllBytes(archivo.toPath()), Files.readAllBytes(copia.toPath()));
        }

        File malicioso = new File(ruta("malicioso.zip"));
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(malicioso))) {
            // One entry climbs out of the target with ../ and the other stays inside it. Only the
            // second may be written, under destino.
            out.putNextEntry(new ZipEntry("../fuera.txt"));
            out.write(1);
            out.closeEntry();
            out.putNextEntry(new ZipEntry("dentro/bien.txt"));
            out.write(2);
            out.closeEntry();
        }
        UtilidadesArchivos.descomprimirArchivo(malicioso, new File(ruta("destino")));
        assertFalse(new File(ruta("fuera.txt")).exists());
        assertTrue(new File(ruta("destino/dentro/bien.txt")).exists());
    }

    /** Descriptores de archivo abiertos por este proceso (otros hilos pueden cerrar los suyos entre dos cuentas). */
    private static int archivosAbiertos() {
        // Counts this process's open descriptors. Where /proc/self/fd is absent, list returns null
        // and the count throws.
        return new File("/proc/self/fd").list().length;
    }

    @Test
    void leerDesdeUnApplet() throws Exception {
        UtilidadesArchivos.escribirArchivo(ruta("datos.txt"), "a\nb");
        // The applet's document base points at the temp folder, so datos.txt resolves to the file
        // just written.
        URL base = carpeta.toURI().toURL();
        Applet applet = new Applet() {
            public URL getDocumentBase() {
                return base;
            }
        };
        int abiertos = archivosAbiertos();
        // Each line comes back preceded by a newline, so a and b give \na\nb. A missing file
        // yields an empty string instead of an error.
        assertEquals("\na\nb", UtilidadesArchivos.leerArchivoDesdeUnApplet(applet, "datos.txt"));
        assertTrue(archivosAbiertos() <= abiertos);
        assertEquals("", UtilidadesArchivos.leerArchivoDesdeUnApplet(applet, "no.txt"));
    }
}

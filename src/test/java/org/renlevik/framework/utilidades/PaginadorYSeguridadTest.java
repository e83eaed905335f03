/*
 * Tests Paginador over lists and sorted sets, and the encode/decode pair in UtilidadesSeguridad.
 * numeros builds 1..n so page contents are easy to read. The tests walk the pager forward and back
 * and check page counts, the current page, behaviour at both ends, range reads, data replacement
 * and rejected inputs.
 */
package org.renlevik.framework.utilidades;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;
import org.renlevik.framework.excepciones.ParametroInvalidoException;
import org.renlevik.framework.utilidades.paginacion.Paginador;

class PaginadorYSeguridadTest {

    /**
     * Returns [1, 2, ..., cantidad]; a cantidad of 0 or less gives an empty list.
     */
    private static List numeros(int cantidad) {
        List lista = new ArrayList();
        for (int i = 1; i <= cantidad; i++) {
            lista.add(i);
        }
        return lista;
    }

    @Test
    void paginasDeUnaLista() {
        Paginador paginador = new Paginador(numeros(7), 3);
        // Seven items in pages of three make three pages: 1-3, 4-6 and 7.
        assertEquals(3, paginador.obtenerNumeroPaginas());
        assertEquals(Arrays.asList(1, 2, 3), new ArrayList(paginador.obtenerPrimeraPagina()));
        assertTrue(paginador.tieneSiguientePagina());
        assertFalse(paginador.tieneAnteriorPagina());
        assertEquals(Arrays.asList(4, 5, 6), new ArrayList(paginador.obtenerSiguientePagina()));
        assertEquals(Arrays.asList(7), new ArrayList(paginador.obtenerSiguientePagina()));
        assertFalse(paginador.tieneSiguientePagina());
        // Stepping past the last page gives an empty page but leaves the current page at 3, so the
        // next step back returns the second page.
        assertTrue(paginador.obtenerSiguientePagina().isEmpty());
        assertEquals(3, paginador.obtenerNumeroPaginaActual());
        assertEquals(Arrays.asList(4, 5, 6), new ArrayList(paginador.obtenerAnteriorPagina()));
        assertEquals(Arrays.asList(1, 2, 3), new ArrayList(paginador.obtenerAnteriorPagina()));
        // Stepping back before the first page also gives an empty page.
        assertTrue(paginador.obtenerAnteriorPagina().isEmpty());
        assertEquals(Arrays.asList(7), new ArrayList(paginador.obtenerUltimaPagina()));
        // The start is zero-based and inclusive and the end is exclusive, so 1..4 gives 2, 3, 4.
        // An end past the size is cut at the last item, so 5..99 gives 6, 7.
        assertEquals(Arrays.asList(2, 3, 4), new ArrayList(paginador.obtenerRangoRegistros(1, 4)));
        assertEquals(Arrays.asList(6, 7), new ArrayList(paginador.obtenerRangoRegistros(5, 99)));
        assertEquals(7, paginador.size());

        // Six items make two pages, and the last page holds 4-6. Stepping back from the first page
        // again gives an empty page.
        paginador.actualizarDatos(numeros(6));
        assertEquals(2, paginador.obtenerNumeroPaginas());
        assertEquals(Arrays.asList(4, 5, 6), new ArrayList(paginador.obtenerUltimaPagina()));
        assertFalse(paginador.tieneSiguientePagina());
        assertEquals(Arrays.asList(1, 2, 3), new ArrayList(paginador.obtenerPrimeraPagina()));
        assertTrue(paginador.obtenerAnteriorPagina().isEmpty());
        // A list that fills exactly one page has no next page.
        assertFalse(new Paginador(numeros(3), 3).tieneSiguientePagina());
    }

    @Test
    void paginasDeUnConjuntoOrdenadoYRechazos() {
        // A TreeSet pages in sorted order, a to e, not in insertion order.
        Paginador paginador = new Paginador(new TreeSet(Arrays.asList("d", "a", "c", "b", "e")), 2);
        assertEquals(Arrays.asList("a", "b"), paginador.obtenerPrimeraPagina());
        assertEquals(Arrays.asList("c", "d"), paginador.obtenerSiguientePagina());
        assertEquals(Arrays.asList("e"), paginador.obtenerUltimaPagina());
        assertEquals(Arrays.asList(), new Paginador(new TreeSet(), 2).obtenerPrimeraPagina());
        // An unsorted HashSet and a page size of 0 are both rejected.
        assertThrows(ParametroInvalidoException.class, () -> new Paginador(new HashSet(), 2));
        assertThrows(ParametroInvalidoException.class, () -> new Paginador(numeros(2), 0));
    }

    @Test
    void codificarYDecodificar() {
        String codificada = UtilidadesSeguridad.encriptarCadena("/tmp/informe 2026.pdf");
        // The encoded text differs from the input and decodes back to it. The fixed expected
        // output for abc pins the exact encoding, and null decodes to null.
        assertNotEquals("/tmp/informe 2026.pdf", codificada);
        assertEquals("/tmp/informe 2026.pdf", UtilidadesSeguridad.desencriptarCadena(codificada));
        assertEquals("YWJj", UtilidadesSeguridad.encriptarCadena("abc"));
        assertNull(UtilidadesSeguridad.desencriptarCadena(null));
    }
}

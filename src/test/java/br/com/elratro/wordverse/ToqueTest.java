/*
 * Tests how touches on the letter grid behave. Each test starts the activity with iniciar(), sends
 * MotionEvents to the grid view and then checks the Navegacao state, the last saved word and the
 * on-screen labels. The scenarios are dragging across neighbouring cells, hit-testing with a pixel
 * offset, panning and pinch-zoom in navigation mode, and the random jump.
 */
package br.com.elratro.wordverse;

import android.view.MotionEvent;
import android.view.View;

import br.com.elratro.wordverse.interfacegrafica.MainActivity;
import br.com.elratro.wordverse.logica.Navegacao;
import br.com.elratro.wordverse.logica.Posicao;

import org.junit.Test;

import java.math.BigInteger;

import static org.junit.Assert.*;

public class ToqueTest extends Apoio {

    @Test
    public void arrastarSobreVizinhasSalvaAPalavra() {
        MainActivity main = iniciar();
        Navegacao n = main.getNavegacao();
        View grade = grade(main);
        char[][] letras = grade(main).getGrade().recorte().getLetras();
        tocar(grade, MotionEvent.ACTION_DOWN, pixel(n, 2, 3));
        tocar(grade, MotionEvent.ACTION_MOVE, pixel(n, 3, 3));
        tocar(grade, MotionEvent.ACTION_MOVE, pixel(n, 4, 4));
        tocar(grade, MotionEvent.ACTION_UP, pixel(n, 4, 4));
        // pixel() takes (x, y) while letras is indexed [y][x], so the touch at (2,3) reads
        // letras[3][2].
        assertEquals("" + letras[3][2] + letras[3][3] + letras[4][4], ultima().getPalavra());
        assertTrue(n.getSelecao().isEmpty());
        assertEquals(ultima().getPalavra(), texto(main.findViewById(R.id.palavra_rapida), R.id.item_palavra_palavra));
    }

    @Test
    public void celulaComDeslocamentoEVizinhasApenas() {
        MainActivity main = iniciar();
        Navegacao n = main.getNavegacao();
        // A non-zero offset checks that pixel() and the grid agree on which cell a shifted point
        // falls in.
        n.setOffset(60, -50);
        tocar(grade(main), MotionEvent.ACTION_DOWN, pixel(n, 2, 3));
        assertEquals("(2,3)", n.getSelecao().get(0).toString());
        // (4,3) is two columns from (2,3) and not adjacent, so the selection keeps its single
        // cell.
        tocar(grade(main), MotionEvent.ACTION_MOVE, pixel(n, 4, 3));
        assertEquals(1, n.getSelecao().size());
        // (3,2) is a diagonal neighbour of (2,3), so it is appended as the second cell.
        tocar(grade(main), MotionEvent.ACTION_MOVE, pixel(n, 3, 2));
        assertEquals("(3,2)", n.getSelecao().get(1).toString());
        // Outside the cut nothing is selected.
        tocar(grade(main), MotionEvent.ACTION_DOWN, new float[]{-5000, -5000});
        // A fresh ACTION_DOWN outside the cut neither starts a new selection nor clears the old
        // one.
        assertEquals(2, n.getSelecao().size());
    }

    @Test
    public void navegarMoveEAproximaAGrade() {
        MainActivity main = iniciar();
        Navegacao n = main.getNavegacao();
        main.findViewById(R.id.btn_navegar).performClick();
        int t = n.tamanhoReal();
        tocar(grade(main), MotionEvent.ACTION_DOWN, new float[]{300, 300});
        // Dragging left by 2t+10 pixels and down by t is expected to give x 2 with 10 pixels of
        // leftover offset and y -1.
        tocar(grade(main), MotionEvent.ACTION_MOVE, new float[]{300 - 2 * t - 10, 300 + t});
        assertEquals(BigInteger.valueOf(2), n.getX());
        assertEquals(BigInteger.valueOf(-1), n.getY());
        assertEquals(10, n.getOffsetX());
        assertEquals("x: 2\ny: -1", texto(main.getWindow().getDecorView(), R.id.txt_coordenadas));
        // Panning must not save a word.
        assertNull(ultima());

        MotionEvent.PointerProperties[] dedos = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        // Both pointers would otherwise have id 0, so the second one gets id 1.
        dedos[1].id = 1;
        MotionEvent.PointerCoords[] perto = {coords(100, 100), coords(200, 100)}, longe = {coords(100, 100), coords(500, 100)};
        grade(main).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, dedos, perto, 0, 0, 1, 1, 0, 0, 0, 0));
        // The fingers move from 100 to 400 pixels apart, and the test expects zoom 1.3.
        grade(main).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 2, dedos, longe, 0, 0, 1, 1, 0, 0, 0, 0));
        assertEquals(1.3f, n.getZoom(), 0.001f);

        // A second click leaves navigation mode, so a touch selects a cell again.
        main.findViewById(R.id.btn_navegar).performClick();
        tocar(grade(main), MotionEvent.ACTION_DOWN, pixel(n, 1, 1));
        assertEquals(1, n.getSelecao().size());
    }

    private static MotionEvent.PointerCoords coords(float x, float y) {
        MotionEvent.PointerCoords c = new MotionEvent.PointerCoords();
        c.x = x;
        c.y = y;
        return c;
    }

    @Test
    public void aleatorioLevaAOutroLugar() {
        MainActivity main = iniciar();
        main.findViewById(R.id.btn_random).performClick();
        idle();
        Navegacao n = main.getNavegacao();
        // At least one coordinate must be non-zero after the jump.
        assertFalse(n.getX().signum() == 0 && n.getY().signum() == 0);
        assertEquals(String.format("x: %s\ny: %s", n.getX(), n.getY()), texto(main.getWindow().getDecorView(), R.id.txt_coordenadas));
    }
}

/*
 * Tests how a selection becomes a stored word and how words are judged. Saving a selection reads
 * its letters from the grid, tags it, rates it, stores it and notifies the navigation listeners.
 * The tagging and rating rules are checked on paths built by hand. A stored path is mapped back
 * onto a grid cut at other coordinates and must spell the same word. Words tagged INVALIDA are
 * listed only when the setting allows.
 */
package br.com.elratro.wordverse;

import br.com.elratro.wordverse.logica.Grade;
import br.com.elratro.wordverse.logica.Navegacao;
import br.com.elratro.wordverse.logica.NavegacaoListener;
import br.com.elratro.wordverse.logica.Posicao;
import br.com.elratro.wordverse.palavra.Avaliador;
import br.com.elratro.wordverse.palavra.GerenciadorPalavras;
import br.com.elratro.wordverse.palavra.Palavra;
import br.com.elratro.wordverse.palavra.PalavrasRating;
import br.com.elratro.wordverse.palavra.Tag;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

public class PalavraTest extends Apoio {

    /**
     * Holds the count of salvar notifications. It is a one-element array so the anonymous listener
     * can add to it.
     */
    private final int[] salvas = {0};

    /**
     * Builds a Navegacao whose listener does nothing except count salvar calls.
     */
    private Navegacao navegacao() {
        Navegacao n = new Navegacao(RuntimeEnvironment.getApplication());
        n.addListener(new NavegacaoListener() {
            public void coordenadasAlteradas(BigInteger x, BigInteger y) {}
            public void offSet(int x, int y) {}
            public void zoomAlterado(float incremento) {}
            public void salvar() { salvas[0]++; }
            public void selecao(List<Posicao> selecao) {}
        });
        return n;
    }

    @Test
    public void selecaoSalvaUmaVez() {
        Navegacao n = navegacao();
        Grade grade = new Grade(n);
        char[][] letras = grade.recorte().getLetras();
        n.iniciarSelecao(new Posicao(4, 5));
        n.moverSelecao(new Posicao(3, 4));
        n.moverSelecao(new Posicao(2, 4));
        grade.salvarPalavra(n);
        Palavra p = ultima();
        // The letters are indexed by row and then column, so the cell (x 4, y 5) is letras[5][4].
        assertEquals("" + letras[5][4] + letras[4][3] + letras[4][2], p.getPalavra());
        // Three letters earn PEQUENA. The path turns, so it gets no RETA, and it runs toward
        // smaller x, which earns EDCB as the SOLAR case does.
        assertEquals(Arrays.asList(Tag.PEQUENA, Tag.EDCB), p.getTags().subList(0, 2));
        assertEquals(new PalavrasRating().rating(p), p.getRating());
        assertEquals(definicoes().get("COR"), p.getCor());
        assertEquals("forma_circulo", p.getForma());
        // The stored x is relative to the grid's centre: start column 4 minus half the number of
        // columns.
        assertEquals(BigInteger.valueOf(4 - n.getColunas() / 2), new BigInteger(p.getX()));
        assertEquals(1, salvas[0]);

        grade.salvarPalavra(n);
        assertEquals(1, new GerenciadorPalavras(bd()).get("1 = 1").length);
        // Saving the same selection again adds no row and sends no second notification.
        assertEquals(1, salvas[0]);
    }

    private Palavra avaliada(String letras, int... caminho) {
        // The int arguments are read in pairs, each pair an x and a y. The word sits at "0","0",
        // so only the path's shape affects the result.
        Posicao[] celulas = new Posicao[caminho.length / 2];
        for (int i = 0; i < celulas.length; i++) celulas[i] = new Posicao(caminho[2 * i], caminho[2 * i + 1]);
        Palavra p = new Palavra("0", "0", Arrays.asList(celulas), letras);
        new Avaliador().avaliar(p);
        p.setRating(new PalavrasRating().rating(p));
        return p;
    }

    @Test
    public void regrasDeTagsEEstrelas() {
        // ANA runs diagonally, so it is straight, short and a palindrome, and it gets 3 stars.
        Palavra ana = avaliada("ANA", 0, 0, 1, 1, 2, 2);
        assertEquals(Arrays.asList(Tag.PEQUENA, Tag.PALINDROMO, Tag.RETA), ana.getTags());
        assertEquals(3, ana.getRating());
        // CASAS turns twice, so it earns no tags, yet it still gets 3 stars.
        Palavra torta = avaliada("CASAS", 0, 0, 1, 0, 1, 1, 2, 1, 3, 1);
        assertTrue(torta.getTags().isEmpty());
        assertEquals(3, torta.getRating());
        // SOLAR runs straight toward smaller x, which gives RETA and EDCB, and it earns 5 stars.
        assertEquals(Arrays.asList(Tag.RETA, Tag.EDCB), avaliada("SOLAR", 0, 0, -1, 0, -2, 0, -3, 0, -4, 0).getTags());
        assertEquals(5, avaliada("SOLAR", 0, 0, -1, 0, -2, 0, -3, 0, -4, 0).getRating());
        // Only the path toward smaller y earns EDCB. The same word running toward larger y does
        // not.
        assertTrue(avaliada("LUA", 0, 0, 0, -1, 0, -2).getTags().contains(Tag.EDCB));
        assertFalse(avaliada("LUA", 0, 0, 0, 1, 0, 2).getTags().contains(Tag.EDCB));
        assertEquals(Arrays.asList(Tag.PEQUENA, Tag.RETA), avaliada("AB", 0, 0, 1, 0).getTags());
        assertEquals(1, avaliada("AB", 0, 0, 1, 0).getRating());
        // The path's x runs from 0 to 3 and its y from 0 to 1, giving a centre of 1 and 0, so
        // fractions are dropped.
        assertEquals(BigInteger.ONE, torta.centroX());
        assertEquals(BigInteger.ZERO, torta.centroY());
    }

    @Test
    public void caminhoRelativoCaiNasLetrasDaPalavra() {
        Navegacao n = navegacao();
        Grade grade = new Grade(n);
        grade.recorte();
        n.iniciarSelecao(new Posicao(10, 10));
        n.moverSelecao(new Posicao(11, 11));
        n.moverSelecao(new Posicao(11, 12));
        n.moverSelecao(new Posicao(12, 12));
        grade.salvarPalavra(n);
        Palavra p = ultima();

        BigInteger x = BigInteger.valueOf(3), y = BigInteger.valueOf(-2);
        // A second grid of 15 by 17 is cut around x 3, y -2. Reading the mapped cells there must
        // spell the word, so the letters follow the absolute position.
        Grade outra = new Grade(RuntimeEnvironment.getApplication(), x, y, 15, 17);
        char[][] letras = outra.recorte().getLetras();
        StringBuilder lidas = new StringBuilder();
        for (Posicao c : new GerenciadorPalavras(bd()).caminhoRelativo(p, x, y, 15, 17)) lidas.append(letras[c.getY()][c.getX()]);
        assertEquals(p.getPalavra(), lidas.toString());
        // With x at 10 to the 30th, the path lies outside the cut, and the mapping is empty.
        assertTrue(new GerenciadorPalavras(bd()).caminhoRelativo(p, BigInteger.TEN.pow(30), y, 15, 17).isEmpty());
    }

    @Test
    public void invalidasSoComAOpcao() {
        palavra("CASA", 0, 0, Tag.VALIDA);
        palavra("XQZ", 0, 1, Tag.INVALIDA);
        palavra("NOVA", 0, 2);
        // NOVA has no tag and is listed. XQZ, tagged INVALIDA, stays hidden until INVALIDAS is on.
        assertEquals(2, new GerenciadorPalavras(bd()).get().length);
        definir("INVALIDAS", true);
        assertEquals(3, new GerenciadorPalavras(bd()).get().length);
    }
}

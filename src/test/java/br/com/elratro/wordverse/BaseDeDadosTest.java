/*
 * Checks that the app's stored data survives a round trip. Settings loaded on a first start carry
 * their defaults, saved settings come back from the table with the last write winning, achievement
 * counters follow the words saved with each tag, and a word's date and time read back as written.
 * Each check reads through a fresh definicoes() or a new object over bd(), so a value only passes
 * if it was really written and then read back.
 */
package br.com.elratro.wordverse;

import br.com.elratro.wordverse.database.Conquistas;
import br.com.elratro.wordverse.interfacegrafica.Conquista;
import br.com.elratro.wordverse.interfacegrafica.FormaDrawer;
import br.com.elratro.wordverse.logica.Data;
import br.com.elratro.wordverse.logica.Definicoes;
import br.com.elratro.wordverse.palavra.Palavra;
import br.com.elratro.wordverse.palavra.Palavras;
import br.com.elratro.wordverse.palavra.Tag;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.*;

public class BaseDeDadosTest extends Apoio {

    @Test
    public void primeiroInicioTemOsPadroes() {
        Definicoes d = definicoes().carregar("X", "Y", "OFFSETX", "ZOOM", "COR", "FORMA", "TUTORIAL", "PREMIUM");
        assertEquals(0, d.bigInteger("X").intValue());
        assertEquals(0, d.integer("OFFSETX"));
        assertEquals(1f, d.flutuante("ZOOM"), 0f);
        assertEquals(0, d.integer("TUTORIAL"));
        assertFalse(d.logico("PREMIUM"));
        // The default colour is stored in the same text form that cor().hex() produces, so parsing
        // it and printing it again gives the same string.
        assertEquals(d.get("COR"), d.cor("COR").hex());
        // The default FORMA has to name a form that FormaDrawer resolves to a real, non-zero id.
        assertNotEquals(0, new FormaDrawer(RuntimeEnvironment.getApplication()).nomeParaId(d.get("FORMA")));
        assertNull(d.get("NADA"));
    }

    @Test
    public void definicoesVoltamDaTabela() {
        Definicoes d = definicoes();
        d.put("COR", "#123456");
        d.put("NOVA", 7);
        d.salvar();
        // COR is saved twice. The fresh read below must see the second value, so a later salvar
        // overwrites the key and does not keep the first value.
        d.put("COR", "#654321");
        d.salvar();
        assertEquals("#654321", definicoes().get("COR"));
        assertEquals(7, definicoes().integer("NOVA"));
        // Saving only COR and NOVA still leaves X at its default "0" when a new instance loads it.
        assertEquals("0", definicoes().get("X"));
    }

    @Test
    public void conquistasContamAsPalavrasSalvas() {
        List<Conquista> antes = new Conquistas(bd()).pegar();
        // Before any word exists, each achievement starts at count 0 and level 0.
        assertTrue(antes.size() >= 4);
        for (Conquista c : antes) {
            assertEquals(0, c.getAtual());
            assertEquals(0, c.nivelAtual());
        }
        palavra("OVO", 0, 0, Tag.VALIDA);
        palavra("CASA", 0, 1, Tag.VALIDA, Tag.COMPARTILHADA);
        palavra("XYZW", 0, 2, Tag.INVALIDA, Tag.COMPARTILHADA);
        List<Conquista> depois = new Conquistas(bd()).pegar();
        // valid words, shared words, valid palindromes, stars of valid words
        assertEquals(2, depois.get(0).getAtual());
        assertEquals(1, depois.get(0).nivelAtual());
        assertEquals(10, depois.get(0).metaAtual());
        // XYZW is shared but invalid, so it raises the shared count to 2 while the valid-word
        // count above stays at 2.
        assertEquals(2, depois.get(1).getAtual());
        assertEquals(1, depois.get(2).getAtual());
        // The star count adds up only the two valid words, OVO and CASA, which are rated 3 each.
        assertEquals(3 + 3, depois.get(3).getAtual());
    }

    @Test
    public void horaDaTardeVoltaDaTabela() {
        Palavras palavras = new Palavras(bd());
        Palavra palavra = palavra("CASA", 0, 0);
        // The word is removed and then saved again, so the row that ultima() reads is the one
        // carrying the new date.
        palavras.deletar(palavra);
        palavra.setData(new Data("17/12/2026 15:30"));
        palavras.salvar(new Object[]{palavra});
        // An hour after noon must come back exactly as written, so the stored form keeps the
        // 24-hour clock.
        assertEquals("17/12/2026 15:30", ultima().getData().toString());
    }
}

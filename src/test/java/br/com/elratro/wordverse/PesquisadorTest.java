/*
 * Checks that saved words are validated by a web search. A local HTTP server answers from a word
 * list, so a word on the list saves as valid and one missing from it saves as invalid. With the
 * server down, or with Wi-Fi-only set and no Wi-Fi, the result stays null. A result already stored
 * in Resultados marks the word again when it is saved once more.
 */
package br.com.elratro.wordverse;

import android.net.ConnectivityManager;
import android.net.Network;
import android.widget.CheckBox;

import br.com.elratro.wordverse.interfacegrafica.MainActivity;
import br.com.elratro.wordverse.interfacegrafica.PopUpOpcoes;
import br.com.elratro.wordverse.palavra.Palavra;
import br.com.elratro.wordverse.palavra.Palavras;
import br.com.elratro.wordverse.palavra.Resultados;
import br.com.elratro.wordverse.palavra.Tag;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PesquisadorTest extends Apoio {

    private static String letras(char[][] grade, int linha) {
        // Returns columns 1 to 3 of the given grid row as a three-letter string.
        return new String(Arrays.copyOfRange(grade[linha], 1, 4));
    }

    @Test
    public void palavrasSaoMarcadasPelaPesquisa() throws Exception {
        MainActivity main = iniciar();
        char[][] grade = grade(main).getGrade().recorte().getLetras();
        Path lista = Files.createTempFile("palavras", ".txt");
        // The list holds row 2's letters in lower case between two other entries.
        Files.write(lista, Arrays.asList("abc", letras(grade, 2).toLowerCase(), "xyz"));
        HttpServer servidor = stubs.ServidorPesquisa.iniciar(0, lista);
        // Port 0 lets the system pick a free port, and the search URL uses whichever port it
        // chose.
        definir("PESQUISA", "http://localhost:" + servidor.getAddress().getPort() + "/pesquisa?q=");

        Palavra valida = salvar(main, 2);
        assertEquals(Boolean.TRUE, ultima().isValida());
        // The search result for the word is kept as a single entry of 1.
        assertEquals(Collections.singletonList(1L), new Resultados(bd()).pegar(valida.getPalavra()));
        assertEquals(Boolean.FALSE, salvar(main, 4).isValida());

        servidor.stop(0);
        // Once the server is stopped, a new word gets no answer, so its validity stays null.
        assertNull(salvar(main, 6).isValida());
        new Palavras(bd()).deletar(valida);
        // Saved again with the server down, the word is still marked valid and tagged VALIDA,
        // using its stored result.
        assertEquals(Boolean.TRUE, salvar(main, 2).isValida());
        assertTrue(ultima().getTags().contains(Tag.VALIDA));
        assertNull(new Palavras(bd()).pegar("PALAVRA = '" + letras(grade, 6) + "'").get(0).isValida());

        // Wi-Fi only, set in Opções after a first save, holds on the next save with no Wi-Fi.
        ConnectivityManager rede = main.getSystemService(ConnectivityManager.class);
        // Every Wi-Fi network is removed from the shadow connectivity manager, so the device
        // reports no Wi-Fi.
        for (Network network : rede.getAllNetworks()) {
            if (rede.getNetworkInfo(network).getType() == ConnectivityManager.TYPE_WIFI) shadowOf(rede).removeNetwork(network);
        }
        PopUpOpcoes opcoes = new PopUpOpcoes(main);
        opcoes.show();
        ((CheckBox) opcoes.findViewById(R.id.opcoes_box_wifi)).setChecked(true);
        clicar(opcoes, R.id.popup_btn_ok);
        new Palavras(bd()).deletar(ultima());
        // With Wi-Fi-only set and no Wi-Fi, even the row 2 word, which has a stored result, saves
        // with null validity.
        assertNull(salvar(main, 2).isValida());
    }
}

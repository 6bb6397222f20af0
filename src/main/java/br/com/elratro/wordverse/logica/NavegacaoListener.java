/*
 * Callbacks through which Navegacao reports changes to coordinates, drag offset, zoom and
 * selection, and a saved word.
 */
package br.com.elratro.wordverse.logica;

import java.math.BigInteger;
import java.util.List;

public interface NavegacaoListener {

    void coordenadasAlteradas(BigInteger x,BigInteger y);

    void offSet(int x,int y);

    void zoomAlterado(float incremento);

    void salvar();

    void selecao(List<Posicao> selecao);

}

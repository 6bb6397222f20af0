/*
 * Labels a word can carry, each tied to an Android string resource id that getNome returns for
 * showing its text.
 */
package br.com.elratro.wordverse.palavra;

import br.com.elratro.wordverse.R;

public enum Tag {
    VALIDA(R.string.tag_valida),
    INVALIDA(R.string.tag_invalida),
    EDCB(R.string.tag_edcb),
    RETA(R.string.tag_reta),
    COMPARTILHADA(R.string.tag_compartilhada),
    PALINDROMO(R.string.tag_palindromo),
    PEQUENA(R.string.tag_pequena);

    private int nome;

    Tag(int nome) {
        this.nome = nome;
    }

    public int getNome() {
        return nome;
    }
}

package br.com.elratro.wordverse.palavra;

/**
 * Stars of a word: one per letter beyond the second, one more for each of RETA, PALINDROMO and
 * EDCB, at most 5.
 */
public class PalavrasRating {

    public int rating(Palavra palavra){
        int estrelas = Math.max(0, palavra.getPalavra().length() - 2);
        for(Tag tag : new Tag[]{Tag.RETA, Tag.PALINDROMO, Tag.EDCB}){
            if(palavra.getTags().contains(tag)) estrelas++;
        }
        return Math.min(5, estrelas);
    }
}

package br.com.elratro.wordverse.palavra;

import br.com.elratro.wordverse.logica.Posicao;

import java.util.List;

/**
 * Sets the tags that are known when a word is saved.
 */
public class Avaliador {

    public void avaliar(Palavra palavra){
        String letras = palavra.getPalavra();
        List<Posicao> caminho = palavra.getCaminho();
        if(letras.length() <= 3) palavra.getTags().add(Tag.PEQUENA);
        if(letras.length() > 1 && new StringBuilder(letras).reverse().toString().equals(letras)) palavra.getTags().add(Tag.PALINDROMO);
        if(reta(caminho)) palavra.getTags().add(Tag.RETA);
        Posicao primeira = caminho.get(0), ultima = caminho.get(caminho.size() - 1);
        // "Está de cabeça para baixo": it ends left of where it starts, or straight above it.
        if(ultima.getX() < primeira.getX() || (ultima.getX() == primeira.getX() && ultima.getY() < primeira.getY())){
            palavra.getTags().add(Tag.EDCB);
        }
    }

    private boolean reta(List<Posicao> caminho){
        Posicao direcao = null;
        for(int i = 1;i < caminho.size();i++){
            Posicao passo = caminho.get(i - 1).diferenca(caminho.get(i));
            if(direcao != null && (passo.fx() != direcao.fx() || passo.fy() != direcao.fy())) return false;
            direcao = passo;
        }
        return true;
    }
}

package br.com.elratro.wordverse.palavra;

import br.com.elratro.wordverse.database.BaseDeDados;
import br.com.elratro.wordverse.database.Definicoes;
import br.com.elratro.wordverse.logica.Posicao;

import java.math.BigInteger;
import java.util.LinkedList;
import java.util.List;

public class GerenciadorPalavras {

    private Palavras palavras;
    private Definicoes definicoes;

    public GerenciadorPalavras(BaseDeDados dados) {
        palavras = new Palavras(dados);
        definicoes = new Definicoes(dados);
    }

    public Palavra[] get(String condicao){
        return palavras.pegar(condicao).toArray(new Palavra[0]);
    }

    /**
     * The grid's words: invalid ones only while the INVALIDAS option is on.
     */
    public Palavra[] get(){
        List<String[]> invalidas = definicoes.pegar("NOME IN ('INVALIDAS')");
        boolean mostrar = !invalidas.isEmpty() && Boolean.parseBoolean(invalidas.get(0)[1]);
        return get(mostrar ? "1 = 1" : "TAGS NOT LIKE '%INVALIDA%'");
    }

    public void salvar(Palavra palavra){
        palavras.salvar(new Object[]{palavra});
    }

    /**
     * The word's cells in a cut of linhas x colunas centred on (x, y), by Grade's own mapping; empty
     * when the word lies far outside the cut.
     */
    public List<Posicao> caminhoRelativo(Palavra palavra, BigInteger x, BigInteger y, int linhas, int colunas){
        List<Posicao> saida = new LinkedList<>();
        BigInteger coluna = new BigInteger(palavra.getX()).subtract(x).add(BigInteger.valueOf(colunas / 2)),
                   linha = new BigInteger(palavra.getY()).subtract(y).add(BigInteger.valueOf(linhas / 2));
        BigInteger limite = BigInteger.valueOf(colunas + linhas + palavra.getPalavra().length());
        if(coluna.abs().compareTo(limite) > 0 || linha.abs().compareTo(limite) > 0) return saida;
        for(Posicao passo : palavra.getCaminho()){
            saida.add(new Posicao(coluna.intValue() + passo.getX(), linha.intValue() + passo.getY()));
        }
        return saida;
    }
}

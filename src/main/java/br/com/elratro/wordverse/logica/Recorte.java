package br.com.elratro.wordverse.logica;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * A cut of the grid centred on (x, y), with the paths of the words drawn over it. A path, its form
 * and its colour share one index.
 */
public class Recorte {

    private final BigInteger x, y;
    private final char[][] letras;
    private final Integer[][] ids;
    private final List<Posicao[]> caminhos = new ArrayList<>();
    private final List<String> formas = new ArrayList<>();
    private final List<Cor> cores = new ArrayList<>();

    public Recorte(BigInteger x, BigInteger y, char[][] letras) {
        this.x = x;
        this.y = y;
        this.letras = letras;
        this.ids = new Integer[getLinhas()][getColunas()];
    }

    public BigInteger getX() { return x; }

    public BigInteger getY() { return y; }

    public int getLinhas() { return letras.length; }

    public int getColunas() { return letras.length == 0 ? 0 : letras[0].length; }

    public char[][] getLetras() { return letras; }

    public Integer[][] getIds() { return ids; }

    public List<Posicao[]> getCaminhos() { return caminhos; }

    public List<String> getFormas() { return formas; }

    public List<Cor> getCores() { return cores; }

    /**
     * Marks the id on each cell of the path that lies inside the cut.
     */
    public void addPalavra(Integer id, Cor cor, String forma, List<Posicao> caminho) {
        caminhos.add(caminho.toArray(new Posicao[0]));
        formas.add(forma);
        cores.add(cor);
        for(Posicao p : caminho){
            if(p.getY() >= 0 && p.getY() < getLinhas() && p.getX() >= 0 && p.getX() < getColunas()){
                ids[p.getY()][p.getX()] = id;
            }
        }
    }
}

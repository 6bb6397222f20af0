/*
 * Holds one word: its anchor in world coordinates as decimal text, its cell offsets, its letters,
 * its look, its rating, its date and its tags. centroX and centroY combine the anchor with the
 * span of the offsets to find the middle of the word on the grid.
 */
package br.com.elratro.wordverse.palavra;

import br.com.elratro.wordverse.logica.Data;
import br.com.elratro.wordverse.logica.Posicao;

import java.math.BigInteger;
import java.util.LinkedList;
import java.util.List;

/**
 * A saved word: the world coordinates of its first letter, the path of its cells relative to that
 * letter, and its letters.
 */
public class Palavra {

    /**
     * Null until the word is saved or read back from PALAVRAS.
     */
    private Integer id;
    /**
     * Decimal text that is turned into BigInteger, so coordinates are not limited to the int
     * range.
     */
    private String x, y;
    private List<Posicao> caminho;
    private String palavra;
    private String cor, forma;
    private int rating;
    private Data data;
    /**
     * getTags returns this list itself, so Avaliador and other callers add tags to it directly.
     */
    private List<Tag> tags = new LinkedList<>();

    public Palavra(String x, String y, List<Posicao> caminho, String letras) {
        this.x = x;
        this.y = y;
        this.caminho = caminho;
        this.palavra = letras;
    }

    public Integer getId() { return id; }

    public void setId(Integer id) { this.id = id; }

    public String getX() { return x; }

    public String getY() { return y; }

    public List<Posicao> getCaminho() { return caminho; }

    public String getPalavra() { return palavra; }

    public String getCor() { return cor; }

    public void setCor(String cor) { this.cor = cor; }

    public String getForma() { return forma; }

    public void setForma(String forma) { this.forma = forma; }

    public int getRating() { return rating; }

    public void setRating(int rating) { this.rating = rating; }

    public Data getData() { return data; }

    public void setData(Data data) { this.data = data; }

    public List<Tag> getTags() { return tags; }

    /**
     * TRUE or FALSE once the search has answered, null before.
     */
    public Boolean isValida() {
        // VALIDA is checked first, so a word carrying both tags counts as valid.
        if(tags.contains(Tag.VALIDA)) return Boolean.TRUE;
        if(tags.contains(Tag.INVALIDA)) return Boolean.FALSE;
        return null;
    }

    public BigInteger centroX() {
        // min and max start at 0, so the anchor cell always counts in the span, even when no
        // offset is (0,0).
        int min = 0, max = 0;
        for(Posicao p : caminho){ min = Math.min(min, p.getX()); max = Math.max(max, p.getX()); }
        // For example, x "10" with offsets 0 to 4 gives 10 + (0+4)/2 = 12. With offsets -3 to 0,
        // integer division gives -3/2 = -1.
        return new BigInteger(x).add(BigInteger.valueOf((min + max) / 2));
    }

    public BigInteger centroY() {
        int min = 0, max = 0;
        for(Posicao p : caminho){ min = Math.min(min, p.getY()); max = Math.max(max, p.getY()); }
        return new BigInteger(y).add(BigInteger.valueOf((min + max) / 2));
    }
}

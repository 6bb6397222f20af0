/*
 * An immutable pair of integer grid coordinates, used for selections and word paths.
 */
package br.com.elratro.wordverse.logica;

public class Posicao {

    private final int x,y;

    public Posicao(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Returns the Chebyshev distance: (0,0) to (3,-1) gives 3, and a null argument gives 0.
     */
    public int distancia(Posicao posicao){
        if(posicao == null) return 0;
        int a = Math.abs(posicao.x - this.x),b = Math.abs(posicao.y - this.y);
        return a > b ? a : b;
    }

    public Posicao diferenca(Posicao posicao){
        // The vector from this position to the argument.
        return new Posicao(posicao.x - x,posicao.y - y);
    }

    public int getX() { return x; }

    public int getY() { return y; }

    /**
     * fx and fy return the sign of each coordinate as -1, 0 or 1.
     */
    public int fx(){ return x > 0 ? 1 : x < 0 ? -1 : 0; }

    public int fy(){ return y > 0 ? 1 : y < 0 ? -1 : 0; }

    @Override
    public String toString() {
        return "(" + x + "," + y + ")";
    }
}

/*
 * Tracks the viewport over the letter grid: the world coordinates of its centre, the pixel drag
 * not yet worth a whole block, the zoom, the screen size and the current cell selection. Each
 * change is passed to the registered NavegacaoListeners. Rows and columns follow from the screen
 * size divided by the zoomed block size, plus MARGEM.
 */
package br.com.elratro.wordverse.logica;

import android.content.Context;

import java.math.BigInteger;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class Navegacao {

    /**
     * Size in pixels of one cell at zoom 1.
     */
    public final int TAMANHO_BLOCO = 90;
    public static final int MARGEM = 3;

    private Context contexto;
    private int altura,largura,offsetX,offsetY;
    private float zoom;
    private BigInteger x,y;
    private LinkedList<NavegacaoListener> listeners;
    private List<Posicao> selecao;

    public Navegacao(Context contexto) {
        this.contexto = contexto;
        x = BigInteger.ZERO;
        y = BigInteger.ZERO;
        // Placeholder size used until setDimensoes supplies the real one.
        altura = 2000;
        largura = 2000;
        offsetX = 0;
        offsetY = 0;
        zoom = 1f;
        listeners = new LinkedList<>();
        selecao = new LinkedList<>();
    }

    public List<Posicao> getSelecao() { return selecao; }

    public int getOffsetX() { return offsetX; }

    public int getOffsetY() { return offsetY; }

    public BigInteger getX() { return x; }

    public BigInteger getY() { return y; }

    public float getZoom() { return zoom; }

    public int getLargura() { return largura; }

    public int getAltura() { return altura; }

    public int tamanhoReal() { return (int) (zoom * TAMANHO_BLOCO); }

    /**
     * With altura 2000 at zoom 1, this gives 2000/90 + 3 = 25 rows; at zoom 0.5 the block is 45
     * pixels and the result is 47.
     */
    public int getLinhas() { return altura / tamanhoReal() + MARGEM; }

    public int getColunas() { return largura / tamanhoReal() + MARGEM; }

    public Context getContexto() { return contexto; }

    public void addListener(NavegacaoListener listener){ listeners.add(listener); }

    public void setDimensoes(int altura,int largura){
        this.altura = altura;
        this.largura = largura;
        // Listeners are told the coordinates, which are unchanged, so they can rebuild for the new
        // size.
        for(NavegacaoListener listener : listeners){ listener.coordenadasAlteradas(x,y); }
    }

    public void setCoordenadas(BigInteger x,BigInteger y){
        this.x = x;
        this.y = y;
        for(NavegacaoListener listener : listeners){ listener.coordenadasAlteradas(this.x,this.y); }
    }

    // Whole blocks of accumulated offset become coordinate changes
    public void moverOffset(int offsetX,int offsetY){
        this.offsetX += offsetX;
        this.offsetY += offsetY;
        // With 90-pixel blocks, an accumulated offsetX of 200 gives rx=2, leaves 20, and moves x
        // by 2. Integer division truncates toward zero, so -200 gives -2 with -20 left.
        int rx = this.offsetX / tamanhoReal(),ry = this.offsetY / tamanhoReal();
        if(Math.abs(rx) > 0 || Math.abs(ry) > 0){
            this.offsetX -= tamanhoReal() * rx;
            this.offsetY -= tamanhoReal() * ry;
            setCoordenadas(this.x.add(BigInteger.valueOf(rx)),this.y.add(BigInteger.valueOf(ry)));
        }
        // Listeners get offSet with the leftover pixels, after any coordinate change.
        for(NavegacaoListener listener : listeners){ listener.offSet(this.offsetX,this.offsetY); }
    }

    public void setOffset(int offsetX,int offsetY){
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public void addZoom(float incremento) {
        // Steps larger than 0.5 either way, and results outside 0.5 to 2, are ignored. Listeners
        // receive the increment, not the new zoom.
        if(incremento < -0.5 || incremento > 0.5) return;
        float fim = zoom + incremento;
        if(fim < 0.5 || fim > 2) return;
        zoom = fim;
        for(NavegacaoListener listener : listeners){ listener.zoomAlterado(incremento); }
    }

    /**
     * setZoom and setOffset change state without notifying the listeners.
     */
    public void setZoom(float zoom) { this.zoom = zoom; }

    public void random(){
        Random random = new Random();
        // Each coordinate is drawn from -999 to 999.
        setCoordenadas(BigInteger.valueOf(random.nextInt(1999) - 999),BigInteger.valueOf(random.nextInt(1999) - 999));
    }

    public void iniciarSelecao(Posicao inicio){
        if(inicio == null) return;
        this.selecao = new LinkedList<>();
        this.selecao.add(inicio);
        for(NavegacaoListener listener : listeners){
            listener.selecao(this.selecao);
        }
    }

    // Going back over a selected position cuts the selection from that point on
    public void moverSelecao(Posicao posicao){
        if(posicao == null) return;
        boolean excluir = false;
        // Matching an earlier cell removes it and everything after it, so with A,B,C,D selected
        // and B touched again, only A is left before B is re-appended.
        for(int i = 0;i < selecao.size();i++){
            if(posicao.distancia(selecao.get(i)) == 0){
                excluir = true;
            }
            if(excluir){
                selecao.remove(i);
                i--;
            }
        }
        if(selecao.size() > 0){
            // A new cell is appended only if it touches the last one, diagonals included; any
            // farther jump is ignored.
            Posicao dp = selecao.get(selecao.size() - 1).diferenca(posicao);
            if(Math.abs(dp.getX()) > 1 || Math.abs(dp.getY()) > 1)return;
        }
        this.selecao.add(posicao);
        for(NavegacaoListener listener : listeners){
            listener.selecao(this.selecao);
        }
    }

    public void limparSelecao(){
        this.selecao = new LinkedList<>();
        for(NavegacaoListener listener : listeners){
            listener.selecao(this.selecao);
        }
    }

    public void setCoordenadas(String x, String y){ setCoordenadas(new BigInteger(x),new BigInteger(y)); }

    /**
     * Grade calls this after a word is stored, so listeners can react to the save.
     */
    public void aoSalvar(){
        for(NavegacaoListener listener : listeners){
            listener.salvar();
        }
    }

}

/*
 * Holds one achievement's display data, a current count and a series of goal thresholds. From
 * these it works out which level the count has reached and which goal to show next.
 */
package br.com.elratro.wordverse.interfacegrafica;

public class Conquista {
    private String imagem;
    private int[] metas;
    private int atual;
    String titulo;
    String descricao;
    String query;

    /**
     * The metas varargs array is kept by reference, so an array passed in by the caller is shared,
     * not copied.
     */
    public Conquista(String imagem, String titulo, String descricao, String query, int atual, int... metas) {
        this.imagem = imagem;
        this.titulo = titulo;
        this.descricao = descricao;
        this.query = query;
        this.metas = metas;
        this.atual = atual;
    }

    public void setAtual(int atual) {
        this.atual = atual;
    }

    /**
     * Scans the goals in array order and returns the index of the first goal still above atual.
     * When every goal is met, it stays on the last index. With metas {10, 50, 100}, atual 30 gives
     * 1 and atual 120 gives 2. Empty metas gives -1.
     */
    public int nivelAtual(){
        for (int i=0; i<metas.length; i++) {
            if(metas[i]>atual){
                return i;
            }
        }
        return metas.length-1;
    }

    /**
     * With empty metas this throws ArrayIndexOutOfBoundsException, because nivelAtual returns -1.
     */
    public int metaAtual(){
        return metas[nivelAtual()];
    }

    public String getTitulo() {
        return titulo;
    }

    public String getDescricao() {
        return descricao;
    }

    public int getAtual() {
        return atual;
    }

    public String getImagem() {
        return imagem;
    }

    public String getQuery() {
        return query;
    }
}

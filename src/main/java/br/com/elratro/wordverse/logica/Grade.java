/*
 * Holds a window of letters over an unbounded world grid centred on x,y. Each cell's letter is
 * hashed from its absolute coordinates, so a cell gets the same letter every time it is generated.
 * Cells are filled lazily by recorte, which also attaches the saved words laid out relative to the
 * window. mover shifts the window and keeps the letters already generated when the move is small.
 * salvarPalavra turns the navigation's cell selection into a stored Palavra.
 */
package br.com.elratro.wordverse.logica;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;

import br.com.elratro.wordverse.database.BaseDeDados;
import br.com.elratro.wordverse.palavra.Avaliador;
import br.com.elratro.wordverse.palavra.GerenciadorPalavras;
import br.com.elratro.wordverse.palavra.Palavra;
import br.com.elratro.wordverse.palavra.PalavrasRating;

import java.math.BigInteger;
import java.util.LinkedList;
import java.util.List;

public class Grade {

    /**
     * x and y are the world coordinates of the window's centre cell.
     */
    private BigInteger x,y;

    private int colunas,linhas;
    /**
     * Indexed as [row][column]; a char of 0 marks a cell whose letter is not generated yet.
     */
    private char[][] grade;

    private Palavra[] palavras;

    private GeradorLetra gerador;

    private GerenciadorPalavras gp;
    /**
     * Set only by the Navegacao constructor; salvarPalavra reads it.
     */
    private Definicoes definicoes;

    public Grade(Navegacao navegacao){
        this(navegacao.getContexto(),navegacao.getX(),navegacao.getY(),navegacao.getLinhas(),navegacao.getColunas());
        definicoes = new Definicoes(navegacao.getContexto());
    }

    public Grade(Context context, BigInteger x, BigInteger y, int linhas, int colunas){
        this.x = x;
        this.y = y;
        this.linhas = linhas;
        this.colunas = colunas;
        grade = new char[linhas][colunas];
        gerador = new GeradorLetra();
        gp = new GerenciadorPalavras(new BaseDeDados(context));
        palavras();
    }

    public void palavras(){
        palavras = gp.get();
    }

    private void gerarLetra(int x,int y){
        if(grade[y][x] != 0) return;
        // With x=10 and colunas=11, column 0 maps to world column 10 + (0 - 5) = 5, and the hash
        // key looks like "5X-3".
        BigInteger nx = this.x.add(BigInteger.valueOf(x - colunas / 2)),
                   ny = this.y.add(BigInteger.valueOf(y - linhas / 2));
        grade[y][x] = gerador.gerar(nx.toString() + "X" + ny.toString());
    }

    private void completar(){
        for(int y = 0;y < linhas;y++){
            for(int x = 0;x < colunas;x++){
                gerarLetra(x,y);
            }
        }
    }

    // Keeps the letters already generated when the move is small; otherwise starts an empty grid
    public void mover(BigInteger x, BigInteger y, int linhas, int colunas) {
        // Identical size and position leave the grid untouched. A size change starts an empty grid
        // at the new position. A same-size move goes on to copy what it can.
        boolean igual_tamanho = this.linhas == linhas && this.colunas == colunas,
                igual_posicao = this.x.equals(x) && this.y.equals(y);
        if(igual_tamanho && igual_posicao) return;
        char[][] nova_grade = new char[linhas][colunas];
        if(!igual_tamanho){
            this.grade = nova_grade;
            this.linhas = linhas;
            this.colunas = colunas;
            this.x = x;
            this.y = y;
            return;
        }
        BigInteger dx = x.subtract(this.x),dy = y.subtract(this.y);
        // Old letters are copied only when both deltas are under 100; otherwise the new grid stays
        // empty and completar regenerates every cell.
        if(dx.abs().compareTo(BigInteger.valueOf(100)) < 0 && dy.abs().compareTo(BigInteger.valueOf(100)) < 0) {
            // This branch runs only when the sizes match, so both offsets are 0 here.
            int offset_x = (this.colunas - colunas) / 2, offset_y = (this.linhas - linhas) / 2;
            for (int gy = 0, gyo; gy < linhas; gy++) {
                for (int gx = 0, gxo; gx < colunas; gx++) {
                    // With dx=1, new column gx takes old column gx+1. Cells that map outside the
                    // old grid stay 0 and are generated later.
                    gxo = gx + dx.intValue() + offset_x;
                    gyo = gy + dy.intValue() + offset_y;
                    boolean valido_x = gxo >= 0 && gxo < this.colunas,
                            valido_y = gyo >= 0 && gyo < this.linhas;
                    if (!valido_x || !valido_y) continue;
                    nova_grade[gy][gx] = this.grade[gyo][gxo];
                }
            }
        }
        this.grade = nova_grade;
        this.linhas = linhas;
        this.colunas = colunas;
        this.x = x;
        this.y = y;
    }

    public void mover(String x,String y){
        mover(new BigInteger(x),new BigInteger(y),linhas,colunas);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for(int y = 0;y < linhas;y++) {
            for (int x = 0; x < colunas; x++) {
                sb.append( grade[y][x]);
                sb.append(" ");
            }
            sb.append("\n");
        }
        return sb.toString();
    }

    public Recorte recorte(){
        // Every cell must hold a letter before the snapshot is taken.
        completar();
        Recorte saida = new Recorte(x,y,grade);
        for(Palavra palavra : palavras){
            saida.addPalavra(palavra.getId(),new Cor(palavra.getCor()),palavra.getForma(),gp.caminhoRelativo(palavra,x,y,linhas,colunas));
        }
        return saida;
    }

    public void salvarPalavra(Navegacao navegacao){
        List<Posicao> selecao = navegacao.getSelecao(),caminho = new LinkedList<>();
        // A selection needs at least two cells to form a word.
        if(selecao.size() < 2) return;
        int tamanho = selecao.size();
        StringBuilder letras = new StringBuilder();
        Posicao inicio = selecao.get(0);
        for(int i = 0;i < tamanho;i++){
            Posicao atual = selecao.get(i);
            // Letters are read in selection order, and the path is stored relative to the first
            // selected cell. The positions are grid indices and must lie inside the current grid.
            Posicao relativa = new Posicao(atual.getX() - inicio.getX(),atual.getY() - inicio.getY());
            letras.append(grade[atual.getY()][atual.getX()]);
            caminho.add(relativa);
        }
        // The word is anchored at the world coordinates of its first cell, found with the same
        // centring as gerarLetra.
        BigInteger nx = x.add(BigInteger.valueOf(inicio.getX() - colunas / 2)),
                ny = y.add(BigInteger.valueOf(inicio.getY() - linhas / 2));
        Palavra palavra = new Palavra(nx.toString(),ny.toString(),caminho,letras.toString());
        // Color and shape come from the COR and FORMA settings.
        palavra.setCor(definicoes.carregar("COR").cor("COR").hex());
        palavra.setForma(definicoes.carregar("FORMA").get("FORMA"));
        new Avaliador().avaliar(palavra);
        palavra.setRating(new PalavrasRating().rating(palavra));
        palavra.setData(new Data());
        try{
            gp.salvar(palavra);
            navegacao.aoSalvar();
        }catch (SQLiteConstraintException e){
            e.printStackTrace();
        }
        // The word list is reloaded whether or not the save went through.
        palavras();
    }

}

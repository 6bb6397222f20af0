package br.com.elratro.wordverse.logica;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the grid. Selecting: a drag over neighbouring letters saves them as a word.
 * Navigating: one finger moves the grid, two fingers pinch to zoom.
 */
public class Toque implements View.OnTouchListener {

    /**
     * A change of PIXELS_ZOOM in the fingers' distance is one whole unit of zoom; the change is
     * handed on once it makes a step of PASSO_ZOOM.
     */
    private static final float PIXELS_ZOOM = 1000f, PASSO_ZOOM = 0.1f;

    private final Navegacao navegacao;
    private final Grade grade;
    private boolean navegando;
    private float ultimoX, ultimoY, distancia;

    public Toque(Navegacao navegacao, Grade grade) {
        this.navegacao = navegacao;
        this.grade = grade;
    }

    public void setNavegando(boolean navegando) { this.navegando = navegando; }

    @Override
    public boolean onTouch(View view, MotionEvent evento) {
        if(navegando) navegar(evento);
        else selecionar(evento);
        return true;
    }

    private void selecionar(MotionEvent evento) {
        switch(evento.getActionMasked()){
            case MotionEvent.ACTION_DOWN:
                navegacao.iniciarSelecao(celula(evento.getX(), evento.getY()));
                break;
            case MotionEvent.ACTION_MOVE:
                navegacao.moverSelecao(celula(evento.getX(), evento.getY()));
                break;
            case MotionEvent.ACTION_UP:
                grade.salvarPalavra(navegacao);
                navegacao.limparSelecao();
                break;
        }
    }

    private void navegar(MotionEvent evento) {
        switch(evento.getActionMasked()){
            case MotionEvent.ACTION_DOWN:
                ultimoX = evento.getX();
                ultimoY = evento.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                distancia = distancia(evento);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays goes on moving the grid from where it is.
                int fica = evento.getActionIndex() == 0 ? 1 : 0;
                ultimoX = evento.getX(fica);
                ultimoY = evento.getY(fica);
                break;
            case MotionEvent.ACTION_MOVE:
                if(evento.getPointerCount() > 1){
                    float incremento = (distancia(evento) - distancia) / PIXELS_ZOOM;
                    if(Math.abs(incremento) >= PASSO_ZOOM){
                        navegacao.addZoom(Math.max(-0.5f, Math.min(0.5f, incremento)));
                        distancia = distancia(evento);
                    }
                } else {
                    navegacao.moverOffset((int) (ultimoX - evento.getX()), (int) (ultimoY - evento.getY()));
                    ultimoX = evento.getX();
                    ultimoY = evento.getY();
                }
                break;
        }
    }

    private float distancia(MotionEvent evento) {
        return (float) Math.hypot(evento.getX(0) - evento.getX(1), evento.getY(0) - evento.getY(1));
    }

    /**
     * The cell under a point, as GradeView.pintar places the cut: centred on the view and shifted
     * by the offset. Null outside the cut.
     */
    private Posicao celula(float x, float y) {
        int tamanho = navegacao.tamanhoReal(), colunas = navegacao.getColunas(), linhas = navegacao.getLinhas();
        int coluna = (int) Math.floor((x - (navegacao.getLargura() - colunas * tamanho) / 2 + navegacao.getOffsetX()) / tamanho),
            linha = (int) Math.floor((y - (navegacao.getAltura() - linhas * tamanho) / 2 + navegacao.getOffsetY()) / tamanho);
        if(coluna < 0 || coluna >= colunas || linha < 0 || linha >= linhas) return null;
        return new Posicao(coluna, linha);
    }
}

/*
 * A SurfaceView that draws the word grid. It keeps a Grade driven by Navegacao and a RecortePaint
 * that renders the grid's current cut into one bitmap; pintar centres that bitmap on the surface
 * and shifts it by the navigation offset. Navigation events set how much is rebuilt: zoom moves
 * the grid and builds a new renderer, coordinates go through forcar, offsets only repaint, and
 * selection or save adds the selection to the cut. surfaceCreated reads the display size into
 * Navegacao and starts a painting thread. Each paint locks the holder's canvas, draws, then posts
 * it.
 */
package br.com.elratro.wordverse.interfacegrafica;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import br.com.elratro.wordverse.logica.Definicoes;
import br.com.elratro.wordverse.logica.Grade;
import br.com.elratro.wordverse.logica.Navegacao;
import br.com.elratro.wordverse.logica.NavegacaoListener;
import br.com.elratro.wordverse.logica.Posicao;
import br.com.elratro.wordverse.logica.Recorte;

import java.math.BigInteger;
import java.util.List;

public class GradeView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    private final Navegacao navegacao;
    private SurfaceHolder surfaceHolder;
    private Paint paint;
    private boolean threadRunning = false;
    private Canvas canvas;
    private final Grade grade;
    private Definicoes definicoes;
    /**
     * This renderer for the current cut is replaced when the grid size or position changes. For
     * selections it is updated in place through setRecorte.
     */
    private RecortePaint rp;

    public GradeView(Context context, Navegacao navegacao) {
        super(context);
        this.navegacao = navegacao;
        grade = new Grade(navegacao);
        surfaceHolder = getHolder();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        definicoes = new Definicoes(context);
        paint.setAntiAlias(false);
        // The renderer is built after Grade so that grade.recorte() reflects the grid created from
        // navegacao.
        this.rp = new RecortePaint(context, navegacao.tamanhoReal(), grade.recorte());
        setFocusable(true);
        setClickable(true);
        getHolder().addCallback(this);
        listeners();
    }

    private void listeners(){
        navegacao.addListener(new NavegacaoListener() {
            @Override
            public void zoomAlterado(float incremento) {
                // Zoom changes the row and column counts, so the grid is moved with the new
                // dimensions before the renderer is rebuilt at the new real size.
                grade.mover(navegacao.getX(), navegacao.getY(), navegacao.getLinhas(), navegacao.getColunas());
                rp = new RecortePaint(getContext(), navegacao.tamanhoReal(), grade.recorte());
                pintar();
            }

            @Override
            public void coordenadasAlteradas(BigInteger x, BigInteger y) {
                // forcar then moves the grid again with the full dimensions and rebuilds the
                // renderer.
                grade.mover(x.toString(), y.toString());
                forcar();
            }

            @Override
            public void offSet(int offSetX, int offSetY) {
                // An offset change only shifts where pintar places the bitmap, so nothing is
                // rebuilt.
                pintar();
            }

            @Override
            public void selecao(List<Posicao> selecao) {
                Recorte recorte = grade.recorte();
                // The selection is added to the cut as a word with id -1, drawn in the colour and
                // shape stored under the COR and FORMA settings.
                recorte.addPalavra(-1, definicoes.carregar("COR").cor("COR"), definicoes.carregar("FORMA").get("FORMA"), navegacao.getSelecao() );
                rp.setRecorte(recorte);
                pintar();
            }

            @Override
            public void salvar() {
                Recorte recorte = grade.recorte();
                // A save redraws the current selection onto the cut in the same way as selecao.
                recorte.addPalavra(-1, definicoes.carregar("COR").cor("COR"), definicoes.carregar("FORMA").get("FORMA"), navegacao.getSelecao() );
                rp.setRecorte(recorte);
                pintar();
            }
        });
    }

    public void pintar(){
        trancar();
        // lockCanvas gives null while the surface is not ready. In that case painting is skipped
        // and there is nothing to unlock.
        if (canvas == null){return;}
        canvas.drawColor(RecortePaint.FUNDO);
        Bitmap imagemPronta = rp.getImagemPronta();
        // This centres the bitmap. For example, a screen 1080 wide and a bitmap 1000 wide give
        // diffX 40. The offset is then subtracted, so a positive offset moves the image left or
        // up.
        int diffX = (navegacao.getLargura() - imagemPronta.getWidth())/2;
        int diffY = (navegacao.getAltura() - imagemPronta.getHeight())/2;
        canvas.drawBitmap(imagemPronta, diffX - navegacao.getOffsetX(), diffY - navegacao.getOffsetY(), paint);
        postar();
    }

    public void forcar(){
        // A zoom or screen size set without notice (a restored ZOOM) takes effect here.
        grade.mover(navegacao.getX(), navegacao.getY(), navegacao.getLinhas(), navegacao.getColunas());
        grade.palavras();
        Recorte recorte = grade.recorte();
        rp = new RecortePaint(getContext(), navegacao.tamanhoReal(), recorte);
        pintar();
    }

    public void trancar(){
        canvas = surfaceHolder.lockCanvas();
    }

    public void postar(){
        // The canvas is posted only while the surface is still valid.
        if (surfaceHolder.getSurface().isValid()) {
            surfaceHolder.unlockCanvasAndPost(canvas);
        }
    }
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Thread t = new Thread(this);
        threadRunning = true;
        t.start();
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Height is passed before width, matching setDimensoes' parameter order.
        navegacao.setDimensoes(metrics.heightPixels, metrics.widthPixels);
        grade.mover(navegacao.getX(), navegacao.getY() , navegacao.getLinhas(), navegacao.getColunas());

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag ends the paint loop in run.
        threadRunning = false;
    }

    @Override
    public void run() {
       while (threadRunning) {
           try {
               pintar();
               Thread.sleep(1000);
           }catch (final Exception e){
               post(new Runnable() {
                   @Override
                   public void run() {
                       new PopUpErro(getContext(), e).show();
                   }
               });
           }
           threadRunning = false;
       }
    }

    public Grade getGrade() {
        return grade;
    }
}

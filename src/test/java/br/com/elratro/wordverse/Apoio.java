/*
 * Gives the Robolectric tests shared helpers: start MainActivity with the search running inline
 * and the grid surface created, run pending main-looper work, reach dialogs and views, change
 * settings, save words straight to the database, and drag across the grid through the same pixel
 * mapping the view uses. The drag helpers depend on pixel matching Toque.celula.
 */
package br.com.elratro.wordverse;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.elratro.wordverse.database.BaseDeDados;
import br.com.elratro.wordverse.interfacegrafica.GradeView;
import br.com.elratro.wordverse.interfacegrafica.MainActivity;
import br.com.elratro.wordverse.logica.Definicoes;
import br.com.elratro.wordverse.logica.Navegacao;
import br.com.elratro.wordverse.palavra.Avaliador;
import br.com.elratro.wordverse.palavra.GerenciadorPalavras;
import br.com.elratro.wordverse.palavra.Palavra;
import br.com.elratro.wordverse.palavra.Palavras;
import br.com.elratro.wordverse.palavra.PalavrasRating;
import br.com.elratro.wordverse.palavra.Tag;
import br.com.elratro.wordverse.logica.Data;
import br.com.elratro.wordverse.logica.Posicao;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.LinkedList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: starting the app as Android does, touching the grid, and words to work on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class Apoio {

    protected MainActivity iniciar(Intent intent) {
        // The search runs at once, on this thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // setup runs the activity through create, start and resume.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The device creates the grid's surface once the window shows, with the screen's size.
        for (SurfaceHolder.Callback callback : ((ShadowSurfaceView) Shadow.extract(grade(main))).getFakeSurfaceHolder().getCallbacks()) {
            // The surface is never read here, so null stands for the holder passed to each
            // callback.
            callback.surfaceCreated(null);
        }
        // Runs the work the startup posted to the main looper, including the search's
        // onPostExecute.
        idle();
        return main;
    }

    protected MainActivity iniciar() {
        return iniciar(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    protected static void idle() {
        // Most helpers call this after an action, so its effects are complete before the test
        // checks them.
        shadowOf(getMainLooper()).idle();
    }

    protected static GradeView grade(MainActivity main) {
        // Assumes that the grid view is the first child of layout_principal.
        return (GradeView) ((LinearLayout) main.findViewById(R.id.layout_principal)).getChildAt(0);
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Dialog> T dialogo() {
        // The cast is unchecked, so asking for the wrong Dialog type fails with a
        // ClassCastException at the caller.
        return (T) ShadowDialog.getLatestDialog();
    }

    protected static void clicar(Dialog dialogo, int id) {
        // The idle lets any work the click posted finish before the test goes on.
        dialogo.findViewById(id).performClick();
        idle();
    }

    protected static String texto(View raiz, int id) {
        return ((TextView) raiz.findViewById(id)).getText().toString();
    }

    protected static Definicoes definicoes() {
        return new Definicoes(RuntimeEnvironment.getApplication());
    }

    protected static void definir(String nome, Object valor) {
        Definicoes d = definicoes();
        d.put(nome, valor);
        d.salvar();
    }

    protected static BaseDeDados bd() {
        // Each call opens a new helper on the same database file, so separate calls see the same
        // rows.
        return new BaseDeDados(RuntimeEnvironment.getApplication());
    }

    protected static Palavra ultima() {
        return new Palavras(bd()).ultima();
    }

    /**
     * Saves a word laid left to right from (x, y), with the tags the app gives it.
     */
    protected static Palavra palavra(String letras, int x, int y, Tag... tags) {
        List<Posicao> caminho = new LinkedList<>();
        // Cells (0,0), (1,0) and so on make a straight row. For "CASA", Avaliador adds RETA and no
        // other tag, so the rating is (4-2) + 1 = 3.
        for (int i = 0; i < letras.length(); i++) caminho.add(new Posicao(i, 0));
        Palavra palavra = new Palavra("" + x, "" + y, caminho, letras);
        new Avaliador().avaliar(palavra);
        // The extra tags are added before the rating, so RETA, PALINDROMO or EDCB given here still
        // raise the stars.
        for (Tag tag : tags) palavra.getTags().add(tag);
        palavra.setRating(new PalavrasRating().rating(palavra));
        palavra.setCor("#F93644");
        palavra.setForma("forma_estrela");
        palavra.setData(new Data());
        // PALAVRA is UNIQUE, so saving the same letters twice in one test throws.
        new GerenciadorPalavras(bd()).salvar(palavra);
        return palavra;
    }

    /**
     * The centre of a grid cell in the grid view's pixels, as GradeView.pintar places it.
     */
    protected static float[] pixel(Navegacao n, int coluna, int linha) {
        int t = n.tamanhoReal();
        // This is the inverse of Toque.celula. For example, with width 1080, 10 columns, size 100
        // and offset 0, column 1 gives 40 + 100 + 50 = 190, and celula maps it back to
        // floor(150/100) = 1.
        return new float[]{(n.getLargura() - n.getColunas() * t) / 2 - n.getOffsetX() + coluna * t + t / 2,
                (n.getAltura() - n.getLinhas() * t) / 2 - n.getOffsetY() + linha * t + t / 2};
    }

    /**
     * Drags across columns 1 to 3 of a grid row, as the player saves a word.
     */
    protected static Palavra salvar(MainActivity main, int linha) {
        Navegacao n = main.getNavegacao();
        View grade = grade(main);
        // DOWN on column 1, MOVE over columns 2 and 3, then UP saves the three neighbouring cells
        // as one word, provided the grid is not in navigation mode.
        tocar(grade, MotionEvent.ACTION_DOWN, pixel(n, 1, linha));
        tocar(grade, MotionEvent.ACTION_MOVE, pixel(n, 2, linha));
        tocar(grade, MotionEvent.ACTION_MOVE, pixel(n, 3, linha));
        tocar(grade, MotionEvent.ACTION_UP, pixel(n, 3, linha));
        // This is the newest row in PALAVRAS, which is the dragged word only if the drag saved
        // one.
        return ultima();
    }

    protected static void tocar(View view, int acao, float[] pixel) {
        // A single-pointer event with down time, event time and meta state all 0.
        MotionEvent evento = MotionEvent.obtain(0, 0, acao, pixel[0], pixel[1], 0);
        view.dispatchTouchEvent(evento);
        // The event goes back to the pool once it has been dispatched.
        evento.recycle();
        idle();
    }
}

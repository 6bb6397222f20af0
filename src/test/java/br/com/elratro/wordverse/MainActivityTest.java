/*
 * Drives MainActivity under Robolectric the way a user would: tapping buttons, list rows and
 * dialog controls, then checking labels, the dialog now on top, the intents started and the stored
 * settings. Small helpers read the coordinate label, open a menu row and return the dialog it
 * brings up, and render the colour button to read its colour and form. Another helper takes the
 * next started activity. The tests call idle() after clicks and before asserting, and words saved
 * with palavra() before iniciar() are what the screens list.
 */
package br.com.elratro.wordverse;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.SeekBar;

import br.com.elratro.wordverse.interfacegrafica.*;
import br.com.elratro.wordverse.logica.Definicoes;
import br.com.elratro.wordverse.logica.Navegacao;
import br.com.elratro.wordverse.palavra.Palavra;
import br.com.elratro.wordverse.palavra.Tag;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends Apoio {

    private static View raiz(Dialog d) {
        return d.getWindow().getDecorView();
    }

    private static String rotulo(MainActivity main) {
        return texto(main.getWindow().getDecorView(), R.id.txt_coordenadas);
    }

    /**
     * Taps the menu button, clicks row linha of the options list, checks that the menu closed and
     * returns the dialog that replaced it. Row numbers follow the order that menuAbreCadaTela
     * checks.
     */
    private static <T extends Dialog> T menu(MainActivity main, int linha) {
        main.findViewById(R.id.btn_menu).performClick();
        idle();
        PopUpMenu menu = dialogo();
        ((ListView) menu.findViewById(R.id.menu_opcoes)).performItemClick(null, linha, linha);
        idle();
        assertFalse(menu.isShowing());
        return dialogo();
    }

    /**
     * The colour and form that the colour button shows.
     */
    private static String botaoCores(MainActivity main) {
        Drawable fundo = main.findViewById(R.id.btn_cores).getBackground();
        // The background is drawn into a 10 by 10 bitmap and sampled at its centre. The mask drops
        // the alpha, so the text reads "#RRGGBB" followed by the resource name of the form.
        Bitmap imagem = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        fundo.setBounds(0, 0, 10, 10);
        fundo.draw(new Canvas(imagem));
        return String.format("#%06X %s", imagem.getPixel(5, 5) & 0xFFFFFF, main.getResources().getResourceEntryName(shadowOf(fundo).getCreatedFromResId()));
    }

    private static Intent iniciada(MainActivity main) {
        // Robolectric removes the intent from its queue, so each call returns the next activity
        // started after the one before.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void primeiroInicioEOTutorial() {
        MainActivity main = iniciar();
        assertEquals("x: 0\ny: 0", rotulo(main));
        assertEquals("#1299E2 forma_circulo", botaoCores(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());
        // With no word yet, the quick-word slot takes no room, so it can't be tapped.
        assertEquals(0, main.findViewById(R.id.palavra_rapida).getWidth());
        InfoTutorial tutorial = dialogo();
        // The tutorial dialog holds 7 radio entries.
        assertEquals(7, ((ViewGroup) tutorial.findViewById(R.id.informativo_radio)).getChildCount());
        assertEquals(main.getString(R.string.tutorial_1), texto(raiz(tutorial), R.id.informativo_txt));
        // Tapping the text area moves the tutorial on to its second text.
        clicar(tutorial, R.id.informativo_layout);
        assertEquals(main.getString(R.string.tutorial_2), texto(raiz(tutorial), R.id.informativo_txt));
        int mostrados = ShadowDialog.getShownDialogs().size();
        iniciar();
        // A second start shows no new dialog, so the tutorial appears only on the first start.
        assertEquals(mostrados, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void voltaOndeParou() {
        ActivityController<MainActivity> controle = Robolectric.buildActivity(MainActivity.class).setup();
        Navegacao n = controle.get().getNavegacao();
        n.setCoordenadas("12", "-7");
        n.moverOffset(30, 20);
        n.addZoom(0.5f);
        // Pausing is what writes the navigation state. For example, moverOffset(30, 20) gives
        // OFFSETX 30, and addZoom(0.5f) on the default zoom of 1 gives 1.5.
        controle.pause();
        Definicoes d = definicoes().carregar("X", "Y", "OFFSETX", "ZOOM");
        assertEquals("12", d.get("X"));
        assertEquals(30, d.integer("OFFSETX"));
        MainActivity outra = iniciar();
        assertEquals("x: 12\ny: -7", rotulo(outra));
        assertEquals(1.5f, outra.getNavegacao().getZoom(), 0f);
        assertEquals(20, outra.getNavegacao().getOffsetY());
        // The grid is drawn at the restored zoom, 1.5 x 90 pixels a cell.
        RecortePaint desenho = ReflectionHelpers.getField(grade(outra), "rp");
        assertEquals(outra.getNavegacao().getColunas() * 135, desenho.getImagemPronta().getWidth());
    }

    @Test
    public void linkAbreNasCoordenadas() {
        MainActivity main = iniciar(new Intent(Intent.ACTION_VIEW, Uri.parse("http://puzzle-share.example?x=123456789012345678901234&y=-45")));
        // The 24-digit x is shown in full, and the label breaks after its 17th digit.
        assertEquals("x: 12345678901234567\n8901234\ny: -45", rotulo(main));
        iniciar(new Intent(Intent.ACTION_VIEW, Uri.parse("http://puzzle-share.example?x=1a&y=2")));
        // A non-numeric x such as "1a" opens the error dialog instead of moving the grid.
        assertTrue(dialogo() instanceof PopUpErro);
    }

    @Test
    public void coordenadasDigitadasOuSorteadas() {
        MainActivity main = iniciar();
        main.findViewById(R.id.txt_coordenadas).performClick();
        idle();
        PopUpCoordenadas c = dialogo();
        ((EditText) c.findViewById(R.id.ir_txt_x)).setText("77");
        ((EditText) c.findViewById(R.id.ir_txt_y)).setText("-8");
        clicar(c, R.id.popup_btn_ok);
        assertEquals("x: 77\ny: -8", rotulo(main));
        assertFalse(c.isShowing());

        // Menu row 2 opens the same coordinates dialog. Pressing Done on the y field applies the
        // values and closes it, just as OK does.
        c = menu(main, 2);
        ((EditText) c.findViewById(R.id.ir_txt_x)).setText("5");
        ((EditText) c.findViewById(R.id.ir_txt_y)).setText("6");
        ((EditText) c.findViewById(R.id.ir_txt_y)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        assertEquals("x: 5\ny: 6", rotulo(main));
        assertFalse(c.isShowing());

        c = menu(main, 2);
        clicar(c, R.id.ir_btn_aleatorio);
        // The random button fills in 7-digit values, which may be negative and never start with 0.
        assertTrue(texto(raiz(c), R.id.ir_txt_x).matches("-?[1-9][0-9]{6}"));
        ((SeekBar) c.findViewById(R.id.ir_seek)).setProgress(2);
        assertEquals("3", texto(raiz(c), R.id.ir_seek_valor));
        // Moving the seek bar alone redraws both fields, with the digit count it shows. Progress 2
        // shows "3" and gives 3-digit values.
        assertTrue(texto(raiz(c), R.id.ir_txt_x).matches("-?[1-9][0-9]{2}"));
        assertTrue(texto(raiz(c), R.id.ir_txt_y).matches("-?[1-9][0-9]{2}"));
    }

    @Test
    public void menuAbreCadaTela() {
        MainActivity main = iniciar();
        // The classes are listed in menu row order, 0 to 7.
        Class<?>[] telas = {PopUpPalavras.class, InfoPremium.class, PopUpCoordenadas.class, PoupUpEstatisticas.class,
                PopUpBadges.class, InfoTutorial.class, InfoAvaliar.class, PopUpOpcoes.class};
        for (int i = 0; i < telas.length; i++) {
            Dialog tela = menu(main, i);
            assertEquals(telas[i], tela.getClass());
            assertTrue(tela.isShowing());
            // Each dialog is closed, so the next menu click starts with no dialog on top.
            tela.dismiss();
            idle();
        }
    }

    private static String[] linhas(ListAdapter adapter, ViewGroup pai, int id) {
        String[] saida = new String[adapter.getCount()];
        // Each row view is built with no recycled view, and the text is read from the view with
        // the given id.
        for (int i = 0; i < saida.length; i++) saida[i] = texto(adapter.getView(i, null, pai), id);
        return saida;
    }

    @Test
    public void listaDePalavras() {
        palavra("CASA", 0, 0, Tag.VALIDA);
        palavra("CAMA", 5, 5);
        palavra("BOLA", 9, 9);
        MainActivity main = iniciar();
        // A press held past the long-press time opens the list, and lifting the finger opens nothing else.
        View rapida = main.findViewById(R.id.palavra_rapida);
        tocar(rapida, MotionEvent.ACTION_DOWN, new float[]{1, 1});
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + ViewConfiguration.getTapTimeout()));
        tocar(rapida, MotionEvent.ACTION_UP, new float[]{1, 1});
        PopUpPalavras lista = dialogo();
        ListView l = lista.findViewById(R.id.palavras_lista);
        // The list is alphabetical, even though the words were saved as CASA, CAMA, BOLA.
        assertArrayEquals(new String[]{"BOLA", "CAMA", "CASA"}, linhas(l.getAdapter(), l, R.id.item_palavra_palavra));
        ((EditText) lista.findViewById(R.id.palavras_txt_pesquisa)).setText("ca");
        // The lowercase search "ca" matches the uppercase words, so the filter ignores case.
        assertArrayEquals(new String[]{"CAMA", "CASA"}, linhas(l.getAdapter(), l, R.id.item_palavra_palavra));
        View linha = l.getAdapter().getView(1, null, l);
        // After filtering, row 1 is CASA, the only word saved as VALIDA, so its valid icon shows,
        // along with 3 stars.
        assertEquals(View.VISIBLE, linha.findViewById(R.id.item_palavra_ic_valida).getVisibility());
        assertEquals(3f, ((RatingBar) linha.findViewById(R.id.item_palavra_rating)).getRating(), 0f);
        // Choosing a row closes the list and opens that word's detail.
        l.performItemClick(null, 1, 0);
        idle();
        assertFalse(lista.isShowing());
        assertEquals("CASA", texto(raiz(dialogo()), R.id.palavra_txt_palavra));
    }

    private static PopUpPalavra detalhe(MainActivity main) {
        // Tapping the quick-word slot opens the detail of the word it shows.
        main.findViewById(R.id.palavra_rapida).performClick();
        idle();
        return dialogo();
    }

    @Test
    public void detalheDaPalavra() {
        palavra("CASA", 10, -4, Tag.VALIDA);
        MainActivity main = iniciar();
        PopUpPalavra p = detalhe(main);
        assertEquals("CASA", texto(raiz(p), R.id.palavra_txt_palavra));
        // For a word saved at x 10, the detail shows x 11, and the same y.
        assertEquals("x: 11", texto(raiz(p), R.id.palavra_txt_x));
        assertEquals("y: -4", texto(raiz(p), R.id.palavra_txt_y));
        assertTrue(texto(raiz(p), R.id.palavra_data).matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d"));
        assertEquals("Reta, Válida", texto(raiz(p), R.id.palavra_tags));
        assertEquals(3f, ((RatingBar) p.findViewById(R.id.palavra_rating)).getRating(), 0f);
        assertEquals(View.VISIBLE, p.findViewById(R.id.palavra_img_valida).getVisibility());

        clicar(p, R.id.palavra_btn_google);
        // The search button starts an intent whose data holds the word in quotes.
        assertTrue(iniciada(main).getDataString().contains("q=\"CASA\""));
        clicar(p, R.id.palavra_btn_localizar);
        // Locating closes the detail and moves the grid to the coordinates that the detail showed.
        assertFalse(p.isShowing());
        assertEquals("x: 11\ny: -4", rotulo(main));

        p = detalhe(main);
        clicar(p, R.id.palavra_btn_share);
        PopUpShare share = dialogo();
        // OK in the share dialog starts a chooser. Closing the dialog afterwards marks the stored
        // word as COMPARTILHADA.
        clicar(share, R.id.popup_btn_ok);
        assertEquals(Intent.ACTION_CHOOSER, iniciada(main).getAction());
        clicar(share, R.id.popup_btn_fechar);
        assertTrue(ultima().getTags().contains(Tag.COMPARTILHADA));

        clicar(detalhe(main), R.id.palavra_btn_excuir);
        // Deleting the only word leaves ultima() with nothing to return.
        assertNull(ultima());
    }

    @Test
    public void compartilhar() {
        MainActivity main = iniciar();
        main.getNavegacao().setCoordenadas("3", "4");
        main.findViewById(R.id.btn_compartilhar).performClick();
        idle();
        PopUpShare share = dialogo();
        BitmapDrawable imagem = (BitmapDrawable) ((ImageView) share.findViewById(R.id.share_img)).getDrawable();
        // The shared image is 900 pixels wide, and the text ends with a link to the current
        // coordinates 3 and 4.
        assertEquals(900, imagem.getBitmap().getWidth());
        assertTrue(texto(raiz(share), R.id.share_txt).endsWith("http://puzzle-share.example?x=3&y=4"));
        clicar(share, R.id.popup_btn_ok);
        // The chooser carries the SEND intent in EXTRA_INTENT. Its text ends with the coordinates,
        // and its stream points to an image file that is not empty.
        Intent enviar = iniciada(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, enviar.getAction());
        assertTrue(enviar.getStringExtra(Intent.EXTRA_TEXT).endsWith("x=3&y=4"));
        assertTrue(new File(((Uri) enviar.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);

        PopUpMenu menu = new PopUpMenu(main);
        menu.show();
        idle();
        // The menu's share button sends the same kind of intent, typed image/jpg, and closes the
        // menu.
        clicar(menu, R.id.popup_btn_compartilhar);
        enviar = iniciada(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpg", enviar.getType());
        assertFalse(menu.isShowing());

        // When the image can't be written, the share says why instead of doing nothing.
        File arquivo = new File(main.getExternalCacheDir(), "share.jpg");
        // Deleting the file and then making a directory in its place leaves a path that cannot be
        // written as a file. Both steps must succeed for the failure below to be tested.
        assertTrue(arquivo.delete() && arquivo.mkdir());
        clicar(share, R.id.popup_btn_ok);
        assertTrue(dialogo() instanceof PopUpErro);
    }

    @Test
    public void coresSoComPremium() {
        MainActivity main = iniciar();
        salvar(main, 3);
        main.findViewById(R.id.btn_cores).performClick();
        idle();
        // Without PREMIUM, the colour button opens the premium offer instead of the colour picker.
        assertTrue(dialogo() instanceof InfoPremium);
        definir("PREMIUM", true);
        main.findViewById(R.id.btn_cores).performClick();
        idle();
        PopUpCores cores = dialogo();
        // The green bar starts at 0x99, the middle byte of the default #1299E2.
        assertEquals(0x99, ((SeekBar) cores.findViewById(R.id.seek_green)).getProgress());
        EditText hex = cores.findViewById(R.id.txt_cor);
        assertEquals("#1299E2", hex.getText().toString());
        hex.append("G");
        // A character that is not hex is rejected, and the field text stays unchanged.
        assertEquals("#1299E2", hex.getText().toString());
        hex.setText("#AA3311");
        // Typing a hex colour moves the bars. #AA3311 puts red at 0xAA.
        assertEquals(0xAA, ((SeekBar) cores.findViewById(R.id.seek_red)).getProgress());
        ((ViewGroup) cores.findViewById(R.id.cores_padrao)).getChildAt(0).performClick();
        ((ViewGroup) ((ViewGroup) cores.findViewById(R.id.cores_padrao)).getChildAt(0)).getChildAt(0).performClick();
        // Opening the first preset group and then picking its first swatch sets #F93644.
        assertEquals("#F93644", hex.getText().toString());
        ((ViewGroup) ((ViewGroup) cores.findViewById(R.id.cores_formas)).getChildAt(2)).getChildAt(0).performClick();
        ((CheckBox) cores.findViewById(R.id.cores_chk_mudando)).setChecked(true);
        clicar(cores, R.id.popup_btn_ok);
        Definicoes d = definicoes().carregar("COR", "FORMA", "COR_ALEATORIA");
        assertEquals("#F93644", d.get("COR"));
        assertEquals("forma_estrela", d.get("FORMA"));
        assertTrue(d.logico("COR_ALEATORIA"));
        // OK stores the colour, the form and the random-colour flag, and redraws the colour button
        // to match.
        assertEquals("#F93644 forma_estrela", botaoCores(main));
        // Settings saved by other screens after a word save outlast the app's own save.
        PopUpOpcoes opcoes = menu(main, 7);
        ((CheckBox) opcoes.findViewById(R.id.opcoes_box_wifi)).setChecked(true);
        clicar(opcoes, R.id.popup_btn_ok);
        // Tapping the quick slot after the options are saved must not write back the older
        // settings the activity holds.
        main.findViewById(R.id.palavra_rapida).performClick();
        d = definicoes().carregar("WIFI", "COR_ALEATORIA");
        assertTrue(d.logico("WIFI"));
        assertTrue(d.logico("COR_ALEATORIA"));

        // With random colour on, the word is saved in the current colour #F93644. A new COR is
        // then stored for the next word.
        assertEquals("#F93644", salvar(main, 1).getCor());
        assertNotEquals("#F93644", definicoes().get("COR"));
    }

    @Test
    public void premiumSemLojaFicaDesligado() {
        MainActivity main = iniciar();
        new InfoPremium(main).show();
        idle();
        // With no store available under Robolectric, the premium dialog shows a toast containing
        // "unavailable", and PREMIUM stays false.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("unavailable"));
        assertFalse(definicoes().logico("PREMIUM"));
    }

    @Test
    public void estatisticasEConquistas() {
        palavra("CASA", 0, 0, Tag.VALIDA);
        palavra("OVO", 0, 1, Tag.VALIDA, Tag.COMPARTILHADA);
        palavra("XYZ", 0, 2, Tag.INVALIDA);
        MainActivity main = iniciar();
        PoupUpEstatisticas e = menu(main, 3);
        ListView l = e.findViewById(R.id.menu_opcoes);
        // XYZ is tagged INVALIDA. The total score of 6 is the 3 points each of CASA and OVO, and
        // the average of 3 is 6 / 2, so two words are counted.
        assertArrayEquals(new String[]{"Palavras encontradas: 1", "Palavras pequenas: 1", "Pontuação total: 6",
                "Maior palavra: \"CASA\" (4)", "Mais pontuada: \"OVO\" (3)", "Tamanho médio: 4",
                "Pontuação média: 3", "Compartilhadas: 1"}, linhas(l.getAdapter(), l, R.id.item_menu_palavra));
        e.dismiss();

        PopUpBadges badges = menu(main, 4);
        ViewGroup grade = badges.findViewById(R.id.lyt_badge_grid);
        assertEquals(4, grade.getChildCount());
        assertEquals("Explorador", texto(raiz(badges), R.id.lyt_badge_titulo));
        // The first badge shows the same count of 2 out of a goal of 10, at level 1, as the first
        // achievement in the database test.
        assertEquals("2/10", texto(grade.getChildAt(0), R.id.badge_txt_meta));
        assertEquals(1f, ((RatingBar) grade.getChildAt(0).findViewById(R.id.badge_rating)).getRating(), 0f);
        // Tapping the second badge switches the title and description to that badge.
        grade.getChildAt(1).performClick();
        assertEquals("Divulgador", texto(raiz(badges), R.id.lyt_badge_titulo));
        assertEquals("Compartilhe 5 palavras", texto(raiz(badges), R.id.lyt_badge_descricao));
    }

    @Test
    public void avaliarAbreALoja() {
        MainActivity main = iniciar();
        InfoAvaliar avaliar = menu(main, 6);
        ((ViewGroup) avaliar.findViewById(R.id.informativo_lyt_opcoes)).getChildAt(0).performClick();
        // The first rating option opens the store page for the app's package.
        assertEquals("market://details?id=br.com.elratro.wordverse", iniciada(main).getDataString());
    }

    @Test
    public void opcoes() {
        palavra("CASA", 0, 0, Tag.VALIDA);
        palavra("XYZ", 0, 1, Tag.INVALIDA);
        MainActivity main = iniciar();
        // With INVALIDAS off, only the valid word's path is drawn on the grid.
        assertEquals(1, grade(main).getGrade().recorte().getCaminhos().size());
        PopUpOpcoes o = menu(main, 7);
        ((CheckBox) o.findViewById(R.id.opcoes_box_wifi)).setChecked(true);
        ((CheckBox) o.findViewById(R.id.opcoes_box_invalidas)).setChecked(true);
        ((CheckBox) o.findViewById(R.id.opcoes_box_adds)).setChecked(true);
        // The ads box needs premium, so it unchecks itself and opens the offer. ADDS_OFF therefore
        // stays false after OK.
        assertFalse(((CheckBox) o.findViewById(R.id.opcoes_box_adds)).isChecked());
        assertTrue(dialogo() instanceof InfoPremium);
        clicar(o, R.id.popup_btn_ok);
        Definicoes d = definicoes().carregar("WIFI", "INVALIDAS", "ADDS_OFF");
        assertTrue(d.logico("WIFI"));
        assertTrue(d.logico("INVALIDAS"));
        assertFalse(d.logico("ADDS_OFF"));
        grade(main).forcar();
        // After forcar(), the grid reads the new setting, and the invalid word's path is drawn as
        // well.
        assertEquals(2, grade(main).getGrade().recorte().getCaminhos().size());

        o = menu(main, 7);
        assertTrue(((CheckBox) o.findViewById(R.id.opcoes_box_invalidas)).isChecked());
        View confirmar = o.findViewById(R.id.opcoes_lyt_deletar);
        assertEquals(View.INVISIBLE, confirmar.getVisibility());
        clicar(o, R.id.opcoes_deletar_iniciar);
        // Deleting takes two steps: the first button only reveals the confirmation row.
        assertEquals(View.VISIBLE, confirmar.getVisibility());
        clicar(o, R.id.opcoes_deletar_confirmar);
        assertNull(ultima());
        // Confirming removes every word and leaves the quick-word slot empty.
        assertEquals(0, ((ViewGroup) ((ViewGroup) main.findViewById(R.id.palavra_rapida)).getChildAt(0)).getChildCount());
    }
}

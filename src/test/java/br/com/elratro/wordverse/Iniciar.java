/*
 * Launches the whole app once under Robolectric and writes a picture of it. The activity starts
 * from a plain launcher intent, or from a view intent that carries the link. The grid's drawing
 * surface is backed by a bitmap, and the grid's surface callbacks are called by hand. Then the
 * window and that bitmap are drawn into one PNG, and the coordinate label is printed.
 */
package br.com.elratro.wordverse;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import br.com.elratro.wordverse.interfacegrafica.GradeView;
import br.com.elratro.wordverse.interfacegrafica.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.lang.reflect.Proxy;

/**
 * Starts the app with Robolectric as its Android host (not part of the test run):
 * mvn test -Dtest=Iniciar [-Dlink='http://puzzle-share.example?x=5&y=7']
 * The grid's surface is a bitmap here; the window with it goes to target/wordverse.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Iniciar {

    @Test
    public void iniciar() throws Exception {
        String link = System.getProperty("link");
        // Without the link property, the app starts as the launcher would start it. With the
        // property, the link's x and y arrive through a VIEW intent.
        Intent intent = link == null ? new Intent(Intent.ACTION_MAIN) : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().visible().get();
        GradeView grade = Apoio.grade(main);

        // The device's surface: a bitmap of the grid's size.
        final Bitmap superficie = Bitmap.createBitmap(grade.getWidth(), grade.getHeight(), Bitmap.Config.ARGB_8888);
        // The proxy answers only lockCanvas, with a canvas over the bitmap, and getSurface. Every
        // other SurfaceHolder call returns null.
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(), new Class<?>[]{SurfaceHolder.class},
                (proxy, metodo, args) -> metodo.getName().equals("lockCanvas") ? new Canvas(superficie)
                        : metodo.getName().equals("getSurface") ? new Surface() : null);
        // The field name must match the grid's own holder field, or the grid would keep drawing
        // through its real holder instead of the bitmap.
        ReflectionHelpers.setField(grade, "surfaceHolder", holder);
        // Surface creation comes before the size change, and the size passed in is the grid's own,
        // so the bitmap and the drawing area match.
        grade.surfaceCreated(holder);
        grade.surfaceChanged(holder, PixelFormat.RGBA_8888, grade.getWidth(), grade.getHeight());
        Thread.sleep(1500);
        grade.pintar();

        View janela = main.getWindow().getDecorView();
        Bitmap imagem = Bitmap.createBitmap(janela.getWidth(), janela.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(imagem);
        // Drawing the window leaves out what the grid painted on its surface. The bitmap is
        // therefore drawn on top at the grid's position in the window.
        janela.draw(canvas);
        int[] onde = new int[2];
        grade.getLocationInWindow(onde);
        canvas.drawBitmap(superficie, onde[0], onde[1], null);
        try (FileOutputStream saida = new FileOutputStream("target/wordverse.png")) {
            imagem.compress(Bitmap.CompressFormat.PNG, 100, saida);
        }
        // The label's line breaks become spaces, so both coordinates print on one line.
        System.out.println(Apoio.texto(janela, R.id.txt_coordenadas).replace('\n', ' ') + "  ->  target/wordverse.png");
    }
}

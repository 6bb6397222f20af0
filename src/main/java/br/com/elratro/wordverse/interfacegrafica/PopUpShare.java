/*
 * Renders a grid region as an image and offers it for sharing. The constructor builds a Grade from
 * the coordinates and size, then draws its recorte into a bitmap up front. onCreate shows that
 * bitmap and a caption with the coordinates. Confirming calls compartilhar, which writes the
 * bitmap to a JPEG in the external cache and opens a send chooser carrying the image and caption.
 * compartilhar reads the caption from texto, so it needs onCreate to have run first.
 */
package br.com.elratro.wordverse.interfacegrafica;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.elratro.wordverse.R;
import br.com.elratro.wordverse.logica.Grade;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;

public class PopUpShare extends PopUp {
    private BigInteger x;
    private BigInteger y;
    private RecortePaint rp;
    private Grade grade;

    private ImageView imagem;
    private TextView texto;

    private boolean compartilhada;

    public PopUpShare(Context context, BigInteger x, BigInteger y, int cols, int lines) {
        super(context, R.layout.janela_compartilhar, R.string.popup_share_titulo);

        grade = new Grade( context, x, y, cols, lines);
        // Each cell is 100 pixels square, so the bitmap is cols*100 by lines*100 pixels, for
        // example 1000x700 for 10 columns and 7 lines.
        rp = new RecortePaint(context, 100, grade.recorte());

        this.x = x;
        this.y = y;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        imagem = findViewById(R.id.share_img);
        imagem.setDrawingCacheEnabled(false);

        // The preview shows the same bitmap object that compartilhar later compresses.
        imagem.setImageBitmap(rp.getImagemPronta());

        texto = findViewById(R.id.share_txt);
        // Each coordinate appears twice, once in the readable line and once in the link's query
        // string.
        texto.setText(String.format("WordVerse\nx:%s y:%s\nhttp://puzzle-share.example?x=%s&y=%s", x.toString(), y.toString(), x.toString(), y.toString()));
    }

    @Override
    protected void confirmar() {
        compartilhar();
    }

    @Override
    protected void compartilhar() {
        try {
            Bitmap bitmap = rp.getImagemPronta();

            // The file name is fixed, so each share overwrites the previous image.
            File cache = new File(getContext().getExternalCacheDir(), "share.jpg");

            FileOutputStream fileOutputStream = new FileOutputStream(cache);
            // Quality 100 keeps the JPEG as sharp as the format allows; JPEG has no alpha, so
            // translucent pixels are flattened.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();

            // The image is passed as a file URI, so the receiving app opens the path itself and
            // the file has to be readable by every app.
            cache.setReadable(true,false);

            Intent intent = new Intent(Intent.ACTION_SEND);
            // Starting an activity from a context that is not an Activity requires a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(cache));
            intent.setType("image/jpg");
            intent.putExtra(Intent.EXTRA_TEXT, texto.getText().toString());
            getContext().startActivity(Intent.createChooser(intent, "Share image via"));

            // Set only when the chooser opened without an exception; it does not show whether the
            // user completed a share.
            compartilhada = true;
        }catch (Exception e) {
            // Any failure, such as writing the file or starting the chooser, shows an error popup
            // and leaves compartilhada false.
            new PopUpErro(getContext(), e).show();
        }
    }

    /**
     * Sets the same rendered bitmap as the device wallpaper; an IOException is only printed.
     */
    private void wallpaper() {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(getContext());
        try {
            wallpaperManager.setBitmap(rp.getImagemPronta());
        }catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean isCompartilhada() {
        return compartilhada;
    }
}

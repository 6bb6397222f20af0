/*
 * Turns drawable resources into tinted images. A resource name is resolved to its id, the drawable
 * is loaded and tinted with a Cor's decimal colour, and criar renders it into a square bitmap.
 */
package br.com.elratro.wordverse.interfacegrafica;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import br.com.elratro.wordverse.logica.Cor;

public class FormaDrawer {
    private Context context;

    public FormaDrawer(Context context) {
        this.context = context;
    }

    /**
     * Per Resources.getIdentifier, this returns 0 when no drawable of that name exists in this
     * app's package.
     */
    public int nomeParaId(String imagem){
        return context.getResources().getIdentifier(imagem, "drawable", context.getPackageName());
    }

    public Drawable getDrawable(int drawable, Cor cor){
        Drawable d = ContextCompat.getDrawable(context, drawable);
        // Before Lollipop the drawable is wrapped so DrawableCompat can tint it. It is also
        // mutated so the tint does not spread to other drawables sharing the same resource state.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            d = DrawableCompat.wrap(d).mutate();
        }
        DrawableCompat.setTint(d, cor.getDecimal());
        return d;
    }

    public Bitmap criar(int drawable, int dimensao, Cor cor) {
        Drawable f = getDrawable(drawable, cor);
        // The square ARGB bitmap is dimensao pixels on each side, and setBounds stretches the
        // drawable to fill it all.
        Bitmap bitmap = Bitmap.createBitmap(dimensao, dimensao, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        f.setBounds(0, 0, dimensao, dimensao);
        f.draw(canvas);
        return bitmap;
    }
}

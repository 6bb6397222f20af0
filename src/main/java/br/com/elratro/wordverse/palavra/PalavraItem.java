package br.com.elratro.wordverse.palavra;

import android.content.Context;
import android.widget.LinearLayout;

import br.com.elratro.wordverse.interfacegrafica.PalavraAdapter;

/**
 * The quick-word slot: one word shown as a row of the word list.
 */
public class PalavraItem extends LinearLayout {

    public PalavraItem(Context context) {
        super(context);
    }

    public void setPalavra(Palavra palavra){
        removeAllViews();
        if(palavra != null) addView(new PalavraAdapter(getContext(), palavra).getView(0, null, this));
    }
}

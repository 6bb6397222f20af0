/*
 * An Informativo popup with one page that asks the user to rate the app, plus a button that opens
 * the app's store listing. intent tries the market: scheme first. If no app handles that scheme,
 * it falls back to the web listing.
 */
package br.com.elratro.wordverse.interfacegrafica;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import br.com.elratro.wordverse.R;

public class InfoAvaliar extends Informativo {
    public InfoAvaliar(Context context) {
        super(context, R.string.info_avaliar_titulo);
        addPagina(R.drawable.tutorial_inicio, context.getString(R.string.info_avaliar_texto));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first, because it finds the options layout that addOpcao adds
        // to.
        super.onCreate(savedInstanceState);
        Button button = new Button(getContext());
        button.setText(getContext().getString(R.string.info_avaliar_botao));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent();
            }
        });
        addOpcao(button);
    }

    public void intent(){
        Uri uri = Uri.parse("market://details?id=" + getContext().getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the listing out of the back stack, and MULTIPLE_TASK together with it
        // lets the listing open in its own task.
        myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            getContext().startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getContext().getPackageName())));
        }
    }
}

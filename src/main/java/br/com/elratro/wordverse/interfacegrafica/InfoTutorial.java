/*
 * A tutorial popup titled with the app name, built from seven pages that each pair an illustration
 * with a tutorial string. Informativo shows the pages in the order they are added here, with one
 * radio button per page.
 */
package br.com.elratro.wordverse.interfacegrafica;

import android.content.Context;

import br.com.elratro.wordverse.R;

public class InfoTutorial extends Informativo {
    public InfoTutorial(Context context) {
        super(context, R.string.app_name);
        addPagina(R.drawable.tutorial_inicio, context.getString(R.string.tutorial_1));
        addPagina(R.drawable.tutorial_mover_pronto, context.getString(R.string.tutorial_2));
        addPagina(R.drawable.tutorial_encontrar_pronto, context.getString(R.string.tutorial_3));
        addPagina(R.drawable.tutorial_pontuar, context.getString(R.string.tutorial_4));
        addPagina(R.drawable.ic_menu_share, context.getString(R.string.tutorial_5));
        addPagina(R.drawable.tutorial_cores, context.getString(R.string.tutorial_6));
        addPagina(R.drawable.tutorial_conquistas, context.getString(R.string.tutorial_7));

    }
}

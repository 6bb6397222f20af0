/*
 * Shows a list of word statistics in a dialog that reuses the menu layout's ListView. An anonymous
 * BaseAdapter holds a fixed array of Estatistica entries. Each entry pairs an SQL query over
 * PALAVRAS with a format string resource, and all of them share one BaseDeDados. For each row,
 * getView asks the entry for its result text and inserts it into the formatted string.
 */
package br.com.elratro.wordverse.interfacegrafica;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import br.com.elratro.wordverse.R;
import br.com.elratro.wordverse.database.BaseDeDados;
import br.com.elratro.wordverse.logica.Estatistica;

public class PoupUpEstatisticas extends PopUp {

    public PoupUpEstatisticas(Context context) {
        super(context, R.layout.janela_menu, R.string.popup_estatisticas_titulo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ListView listagem = findViewById(R.id.menu_opcoes);
        listagem.setAdapter(adapter());
    }

    private BaseAdapter adapter() {
        return new BaseAdapter() {
            // One database helper is created per adapter and passed to every statistic.
            private BaseDeDados bd = new BaseDeDados(getContext());

            // Every query keeps TAGS LIKE '%VALIDA%' AND NOT LIKE '%INVALIDA%' because INVALIDA
            // contains VALIDA. The first test alone would also match invalid words, and the second
            // drops them, including words tagged both ways. The first two counts split valid words
            // at length 3: "casa" (4) falls in the first and "sol" (3) in the second. The two
            // ranking queries order by length or rating, descending, and break ties by the larger
            // ID. The averages are rounded to 0 and 1 decimal places.
            private Estatistica[] estatisticas = new Estatistica[] {
                    new Estatistica("SELECT COUNT(1) FROM PALAVRAS WHERE LENGTH(PALAVRA)>3 AND TAGS LIKE '%VALIDA%' AND TAGS NOT LIKE '%INVALIDA%'", R.string.estatistica_palavras, bd),
                    new Estatistica("SELECT COUNT(1) FROM PALAVRAS WHERE LENGTH(PALAVRA)<=3 AND TAGS LIKE '%VALIDA%' AND TAGS NOT LIKE '%INVALIDA%'", R.string.estatistica_pequenas, bd),
                    new Estatistica("SELECT SUM(RATING) FROM PALAVRAS WHERE TAGS LIKE '%VALIDA%' AND TAGS NOT LIKE '%INVALIDA%'", R.string.estatistica_pontuacao, bd),
                    new Estatistica("SELECT '\"'||PALAVRA||'\" ('||LENGTH(PALAVRA)||')' FROM PALAVRAS WHERE TAGS LIKE '%VALIDA%' AND TAGS NOT LIKE '%INVALIDA%' ORDER BY LENGTH(PALAVRA) DESC,ID DESC", R.string.estatistica_maior, bd),
                    new Estatistica("SELECT '\"'||PALAVRA||'\" ('||RATING||')' FROM PALAVRAS WHERE TAGS LIKE '%VALIDA%' AND TAGS NOT LIKE '%INVALIDA%' ORDER BY RATING DESC,ID DESC", R.string.estatistica_maispontuada, bd),
                    new Estatistica("SELECT ROUND(AVG(LENGTH(PALAVRA)),0) FROM PALAVRAS WHERE TAGS LIKE '%VALIDA%' AND TAGS NOT LIKE '%INVALIDA%'", R.string.estatistica_tamanhomedio, bd),
                    new Estatistica("SELECT ROUND(AVG(RATING),1) FROM PALAVRAS WHERE TAGS LIKE '%VALIDA%' AND TAGS NOT LIKE '%INVALIDA%'", R.string.estatistica_pontuacaomedia, bd),
                    new Estatistica("SELECT COUNT(1) FROM PALAVRAS WHERE TAGS LIKE '%VALIDA%' AND TAGS NOT LIKE '%INVALIDA%' AND TAGS LIKE '%COMPARTILHADA%'", R.string.estatistica_compartilhadas, bd),
            };

            @Override
            public int getCount() {
                // The array is fixed, so the list always has eight rows.
                return this.estatisticas.length;
            }

            @Override
            public Object getItem(int position) {
                return estatisticas[position];
            }

            @Override
            public long getItemId(int position) {
                // Rows never move, so the position serves as a stable ID.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled rows are reused; a new row is inflated only when the ListView has none
                // to offer.
                if(convertView == null)
                    convertView = getLayoutInflater().inflate(R.layout.item_menu, null);

                TextView item = convertView.findViewById(R.id.item_menu_palavra);

                // getResultado is called every time the row is bound, including when it scrolls
                // back into view.
                String resultado = this.estatisticas[position].getResultado();
                // The resource string must have a placeholder for the result. For example, a count
                // of 42 replaces a %s in the statistic's label.
                item.setText(String.format(getContext().getString(this.estatisticas[position].getFormato()), resultado));

                return convertView;
            }
        };
    }
}

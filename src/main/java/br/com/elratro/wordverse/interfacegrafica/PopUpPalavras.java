/*
 * Lists saved words with a prefix search and lets the user pick one. Tapping a row stores it and
 * dismisses the dialog, so callers read getSelecionada from their dismiss listener. It stays null
 * if the dialog closes without a pick.
 */
package br.com.elratro.wordverse.interfacegrafica;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import br.com.elratro.wordverse.R;
import br.com.elratro.wordverse.database.BaseDeDados;
import br.com.elratro.wordverse.palavra.GerenciadorPalavras;
import br.com.elratro.wordverse.palavra.Palavra;

public class PopUpPalavras extends PopUp
{
    private ListView lista;
    private GerenciadorPalavras gp;
    private Palavra selecionada;

    public PopUpPalavras(Context context)
    {
        super(context, R.layout.janela_palavras, R.string.popup_palavras_titulo);
        gp = new GerenciadorPalavras(new BaseDeDados(context));
        selecionada = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        lista = findViewById(R.id.palavras_lista);

        // Fills the list before any typing; each keystroke then reruns query with the whole field
        // text.
        query("");

        final EditText texto = findViewById(R.id.palavras_txt_pesquisa);

        texto.addTextChangedListener(new TextWatcher()
        {
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                PopUpPalavras.this.query(texto.getText().toString());
            }

            public void afterTextChanged(Editable s)
            {
            }
        });
    }

    public Palavra getSelecionada()
    {
        return selecionada;
    }

    private void query(String pesquisa)
    {
        // With no search text the newest words come first by ID. Otherwise rows are ordered by
        // rating, then alphabetically: "casa" gives PALAVRA LIKE 'CASA%' ORDER BY RATING
        // DESC,PALAVRA.
        String condicao = pesquisa.length() == 0 ? "ORDER BY ID DESC" : "ORDER BY RATING DESC,PALAVRA";

        // Quotes are doubled so the search text stays inside the SQL literal
        final Palavra[] palavras = gp.get("PALAVRA LIKE '" + pesquisa.toUpperCase().replace("'", "''") + "%' " + condicao);
        lista.setAdapter(new PalavraAdapter(getContext(), palavras));
        // Adapter and click listener are replaced together on each query, so position i always
        // indexes the array the list is showing.
        lista.setOnItemClickListener(new AdapterView.OnItemClickListener()
                                     {
                                         @Override
                                         public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
                                         {
                                             selecionada = palavras[i];
                                             PopUpPalavras.this.dismiss();
                                         }
                                     }
        );
    }
}

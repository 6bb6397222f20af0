/*
 * Shows one saved word with its coordinates, tags, date, validity and rating, and offers actions
 * on it. These are a web search, writing its center into the X and Y settings, deleting it, and
 * sharing it. Every database change goes through the one BaseDeDados held in bd. Locate and delete
 * close the dialog, and whoever listens for that dismissal decides what follows.
 */
package br.com.elratro.wordverse.interfacegrafica;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import br.com.elratro.wordverse.R;
import br.com.elratro.wordverse.database.BaseDeDados;
import br.com.elratro.wordverse.palavra.Palavra;
import br.com.elratro.wordverse.palavra.Palavras;
import br.com.elratro.wordverse.palavra.Tag;

import java.util.List;

public class PopUpPalavra extends PopUp
{
    private Palavra palavra;
    private BaseDeDados bd;

    public PopUpPalavra(Context context, Palavra palavra)
    {
        super(context, R.layout.janela_palavra, R.string.popup_palavra_titulo);
        this.palavra = palavra;
        this.bd = new BaseDeDados(getContext());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        TextView txtPalavra = findViewById(R.id.palavra_txt_palavra);
        TextView txtX = findViewById(R.id.palavra_txt_x);
        TextView txtY = findViewById(R.id.palavra_txt_y);
        TextView txtData = findViewById(R.id.palavra_data);
        TextView txtTags = findViewById(R.id.palavra_tags);
        RatingBar rating = findViewById(R.id.palavra_rating);
        final Button btnShare = findViewById(R.id.palavra_btn_share);
        Button btnLocalizar = findViewById(R.id.palavra_btn_localizar);
        Button btnExcluir = findViewById(R.id.palavra_btn_excuir);
        Button btnGoogle = findViewById(R.id.palavra_btn_google);
        ImageView imgValida = findViewById(R.id.palavra_img_valida);

        txtPalavra.setText(palavra.getPalavra());
        txtX.setText("x: " + palavra.centroX().toString());
        txtY.setText("y: " + palavra.centroY().toString());
        txtTags.setText(emString(palavra.getTags()));
        txtData.setText(palavra.getData().texto(getContext().getString(R.string.formato_data)));

        // isValida may be null. The rating is set only for words known to be valid, and null hides
        // the validity icon instead of choosing one of the two images.
        if (Boolean.TRUE.equals(palavra.isValida()))
        {
            rating.setRating(palavra.getRating());
        }

        Boolean valida = palavra.isValida();

        if (valida != null)
        {
            imgValida.setImageResource(valida ? R.drawable.ic_valida : R.drawable.ic_invalida);
            imgValida.setVisibility(View.VISIBLE);
        }
        else
            imgValida.setVisibility(View.INVISIBLE);

        btnGoogle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The word is wrapped in double quotes for an exact-phrase search with
                // safe=active, so the query reads q="WORD"&safe=active.
                String url = String.format("https://www.google.com/search?q=\"%s\"&safe=active", palavra.getPalavra());

                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                getContext().startActivity(i);
            }
        });

        btnLocalizar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Overwrites the X and Y rows of DEFINICOES with the word's center, then closes;
                // when opened from the menu, that close triggers mainActivity.onResume().
                bd.comando(String.format("UPDATE DEFINICOES SET VALOR = '%s' WHERE NOME = '%s'", palavra.centroX().toString(), "X"));
                bd.comando(String.format("UPDATE DEFINICOES SET VALOR = '%s' WHERE NOME = '%s'", palavra.centroY().toString(), "Y"));

                dismiss();
            }
        });

        btnExcluir.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Palavras palavras = new Palavras(bd);
                palavras.deletar(palavra);
                dismiss();
            }
        });

        btnShare.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens the share dialog on the word's center; once it closes, the word is tagged
                // only if isCompartilhada reports a share.
                final PopUpShare share = new PopUpShare(getContext(), palavra.centroX(), palavra.centroY(), 9,9);
                share.setOnDismissListener(new DialogInterface.OnDismissListener()
                {
                    @Override
                    public void onDismiss(DialogInterface dialog)
                    {
                        if(share.isCompartilhada())
                        {
                            // Appends ",COMPARTILHADA" to the comma-separated TAGS; the NOT LIKE
                            // guard keeps a second share from adding it twice.
                            bd.comando("UPDATE PALAVRAS SET TAGS = TAGS||',COMPARTILHADA' WHERE TAGS NOT LIKE '%COMPARTILHADA%' AND ID = " + palavra.getId());
                        }
                    }
                });
                share.show();
            }
        });
    }

    /**
     * Joins the tags' names, looked up as string resources from getNome, with ", ". Two tags give
     * "A, B", and an empty list gives "".
     */
    private String emString(List<Tag> tags)
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < tags.size(); i++)
        {
            if (i > 0) sb.append(", ");
            sb.append(getContext().getString(tags.get(i).getNome()));
        }
        return sb.toString();
    }
}

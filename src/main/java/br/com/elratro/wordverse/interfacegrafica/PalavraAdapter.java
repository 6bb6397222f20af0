/*
 * Adapter that shows an array of Palavra as a list, one item_palavra row per word with its text, a
 * valid or invalid icon and a rating.
 */
package br.com.elratro.wordverse.interfacegrafica;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import br.com.elratro.wordverse.R;
import br.com.elratro.wordverse.palavra.Palavra;

public class PalavraAdapter extends BaseAdapter {

	private final Context context;
	private Palavra[] palavras;

	public PalavraAdapter(Context context, Palavra... palavras) {
		this.palavras = palavras;
		this.context = context;
	}

	@Override
	public int getCount() {
		return palavras.length;
	}

	@Override
	public Object getItem(int position) {
		return palavras[position];
	}

	@Override
	public long getItemId(int position) {
		return palavras[position].getId().intValue();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when the list offers no recycled row; recycled rows keep their old values,
		// so every field is set below.
		if (convertView == null)
			convertView = LayoutInflater.from(this.context).inflate(R.layout.item_palavra, parent, false);

		Palavra palavra = this.palavras[position];

		TextView txtPalavra = convertView.findViewById(R.id.item_palavra_palavra);
		ImageView icValida = convertView.findViewById(R.id.item_palavra_ic_valida);
		RatingBar rating = convertView.findViewById(R.id.item_palavra_rating);

		Boolean valida = palavra.isValida();

		// Reset first so a recycled row never keeps the previous word's stars; only valid words
		// get a rating.
		rating.setRating(0);

		// Null validity hides the icon, but INVISIBLE keeps its space, so the text stays in the
		// same place.
		if (valida == null) {
			icValida.setVisibility(View.INVISIBLE);
		} else {
			icValida.setVisibility(View.VISIBLE);
			icValida.setImageResource(valida ? R.drawable.ic_valida : R.drawable.ic_invalida);
			if (valida)
				rating.setRating(palavra.getRating());
		}

		txtPalavra.setText(palavra.getPalavra());

		return convertView;
	}
}

/*
 * Dialog listing achievements. The constructor loads them from the database, and onCreate adds one
 * badge view per achievement to the grid and shows the first one as selected. Clicking a badge
 * redraws the selection area with a copy of that badge, its title and its description. badgeView
 * builds both the grid badges and the selected copy.
 */
package br.com.elratro.wordverse.interfacegrafica;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import br.com.elratro.wordverse.R;
import br.com.elratro.wordverse.database.BaseDeDados;
import br.com.elratro.wordverse.database.Conquistas;

import java.util.List;

public class PopUpBadges extends PopUp {

	private GridLayout grid;
	private Conquistas conquistas;
	private List<Conquista> lista;

	public PopUpBadges(Context context) {
		super(context, R.layout.janela_badges, R.string.popup_conquistas_titulo);
		this.conquistas = new Conquistas(new BaseDeDados(context));
		this.lista = this.conquistas.pegar();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.grid = findViewById(R.id.lyt_badge_grid);

		for (final Conquista conquista : lista) {
			View badge = this.badgeView(conquista, grid);
			badge.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					selecionado(conquista);
				}
			});
		}

		// Expects at least one achievement; with an empty list, get(0) throws
		// IndexOutOfBoundsException.
		this.selecionado(lista.get(0));
	}

	private Drawable icone(String resource) {
		Resources resources = this.getContext().getResources();

		LayerDrawable badge = (LayerDrawable) resources.getDrawable(R.drawable.badge_layout);

		// The icon is looked up by resource name among the drawables; an unknown name yields id 0,
		// which getDrawable rejects.
		Drawable imagem = resources.getDrawable(resources.getIdentifier(resource, "drawable", this.getContext().getPackageName()));

		// The image is tinted with the badge colour and then placed in the badge_imagem layer of
		// the frame.
		DrawableCompat.setTint(imagem, this.getContext().getResources().getColor(R.color.badge));
		badge.setDrawableByLayerId(R.id.badge_imagem, imagem);

		return badge;
	}
	private View badgeView(Conquista conquista, ViewGroup grupo) {
		View badge = this.getLayoutInflater().inflate(R.layout.badge_layout,  null);

		TextView txtMeta = badge.findViewById(R.id.badge_txt_meta);
		TextView txtTitulo = badge.findViewById(R.id.badge_txt_titulo);
		ImageView imgBadge = badge.findViewById(R.id.badge_img_badge);
		RatingBar rbRating = badge.findViewById(R.id.badge_rating);

		imgBadge.setImageDrawable(this.icone(conquista.getImagem()));
		// Shows progress as current over goal, e.g. 3/10.
		txtMeta.setText(conquista.getAtual() + "/" + conquista.metaAtual());
		// Titles longer than 13 characters break after the 13th with a hyphen: a 16-character
		// title becomes 13 characters, "-", a newline, then 3 characters. Titles of 13 or fewer
		// stay unchanged.
		txtTitulo.setText(conquista.getTitulo().replaceAll("^(.{13})(.+)$", "$1-\n$2"));
		rbRating.setRating(conquista.nivelAtual());

		grupo.addView(badge);

		return badge;
	}
	private void selecionado(Conquista conquista) {
		LinearLayout selecionadoLayout = findViewById(R.id.lyt_badge_selecionado);
		TextView txtTitulo = findViewById(R.id.lyt_badge_titulo);
		TextView txtDescricao = findViewById(R.id.lyt_badge_descricao);

		// Cleared first so only one selected badge is ever shown.
		selecionadoLayout.removeAllViews();
		View badge = this.badgeView(conquista, selecionadoLayout);
		// The title is hidden in this copy because txtTitulo shows it in full.
		badge.findViewById(R.id.badge_txt_titulo).setVisibility(View.GONE);

		txtTitulo.setText(conquista.getTitulo());
		// The description is a format string, and the goal is passed as text to fill it.
		txtDescricao.setText(String.format(conquista.getDescricao(), conquista.metaAtual() + ""));
	}
}

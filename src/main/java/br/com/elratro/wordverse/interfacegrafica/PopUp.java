/*
 * Abstract dialog base: onCreate builds a common frame with a title and OK, close and share
 * buttons, then inflates the subclass layout into its container. Subclasses call super.onCreate
 * first and then find their own views. They may override confirmar or cancelar, which by default
 * both just dismiss. Sharing captures the container as a JPEG and sends it through a chooser.
 */
package br.com.elratro.wordverse.interfacegrafica;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.elratro.wordverse.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class PopUp extends Dialog {
	private View conteudo;
	private int layoutFilho;
	private int titulo;

	public PopUp(Context context, int layoutFilho, int titulo) {
		super(context);
		this.layoutFilho = layoutFilho;
		this.titulo = titulo;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			// Must come before setContentView, because Android rejects window features requested
			// after the content is set.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.popup_layout);

			LinearLayout linearLayout = findViewById(R.id.popup_lyt_container);
			// This holds the container, not the child layout: inflate with a non-null root
			// attaches the child and returns the root.
			conteudo = getLayoutInflater().inflate(layoutFilho, linearLayout);

			((TextView)  findViewById(R.id.popup_txt_titulo)).setText(this.titulo);

			findViewById(R.id.popup_btn_ok).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					confirmar();
				}
			});
			findViewById(R.id.popup_btn_fechar).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cancelar();
				}
			});
			findViewById(R.id.popup_btn_compartilhar).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						compartilhar();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			});
			int orientation = this.getContext().getResources().getConfiguration().orientation;

			ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				WindowManager window = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
				DisplayMetrics metrics = new DisplayMetrics();
				window.getDefaultDisplay().getMetrics(metrics);
				// In landscape the container is limited to half the screen height.
				layoutParams.height = metrics.heightPixels / 2;
			}
		} catch (Exception e) {
			// Any failure while building the frame is shown in an error popup instead of crashing.
			new PopUpErro(this.getContext(), e).show();
		}
	}

	protected void confirmar() {
		this.dismiss();
	}

	protected void cancelar() {
		this.dismiss();
	}

	protected void compartilhar() throws IOException {
		View view = this.findViewById(R.id.popup_lyt_container);
		view.setDrawingCacheEnabled(true);

		// Copies the cached bitmap before the cache is disabled, since disabling it discards that
		// bitmap.
		Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);

		// The file name is fixed, so each share overwrites the previous image.
		File path = new File(this.getContext().getExternalCacheDir(), "share.jpg");

		FileOutputStream stream = new FileOutputStream(path);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		stream.flush();
		stream.close();

		// Made readable by all so the receiving app can open the file URI.
		path.setReadable(true,false);
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		// Needed because the dialog's context may not be an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(path));
		intent.putExtra(Intent.EXTRA_TEXT, this.getContext().getString(R.string.site));
		intent.setType("image/jpg");
		this.getContext().startActivity(Intent.createChooser(intent, this.getContext().getString(R.string.share_intent_titulo)));
		this.dismiss();
	}
}

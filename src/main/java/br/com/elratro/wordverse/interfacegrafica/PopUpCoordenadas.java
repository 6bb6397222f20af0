/*
 * Dialog for entering x and y coordinates, prefilled from Navegacao. A seek bar sets a size n,
 * shown as progress plus one. Each seek change, and each press of the random button, fills both
 * fields with BigRandom.gerar(n). OK, or the keyboard's done action on y, passes both texts to
 * Navegacao and closes the dialog.
 */
package br.com.elratro.wordverse.interfacegrafica;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import br.com.elratro.wordverse.R;
import br.com.elratro.wordverse.logica.BigRandom;
import br.com.elratro.wordverse.logica.Navegacao;

public class PopUpCoordenadas extends PopUp {
	private SeekBar seek;
	private EditText x;
	private EditText y;
	private Navegacao navegacao;

	public PopUpCoordenadas(Context context, Navegacao navegacao) {
		super(context, R.layout.janela_coordenadas, R.string.popup_coordenadas_titulo);
		this.navegacao = navegacao;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		x = findViewById(R.id.ir_txt_x);
		y = findViewById(R.id.ir_txt_y);

		x.setText(navegacao.getX().toString());
		y.setText(navegacao.getY().toString());

		final TextView seekTxt = findViewById(R.id.ir_seek_valor);
		seek = findViewById(R.id.ir_seek);

		// Progress 6 shows as 7. It is set before the listener is attached, so opening the dialog
		// does not generate values.
		seek.setProgress(6);
		seekTxt.setText("7");

		seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
				seekTxt.setText((i + 1) + "");
				random();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});

		Button button = findViewById(R.id.ir_btn_aleatorio);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				random();
			}
		});

		y.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
				if (i == EditorInfo.IME_ACTION_DONE) {
					navegacao.setCoordenadas(x.getText().toString(), y.getText().toString());
					dismiss();
				}
				// Returns false even after handling done, so the editor's default action still
				// runs.
				return false;
			}
		});
	}

	private void random() {
		x.setText(BigRandom.gerar(seek.getProgress() + 1));
		y.setText(BigRandom.gerar(seek.getProgress() + 1));
	}
	@Override
	protected void confirmar() {
		// The texts are passed as typed; parsing them is left to Navegacao.
		navegacao.setCoordenadas(x.getText().toString(), y.getText().toString());
		super.confirmar();
	}
}

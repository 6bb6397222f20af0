/*
 * Main screen: it places the word grid and the last-word item in the layout and wires the buttons
 * to popups for coordinates, colours, the menu, sharing and word lists. Navegacao holds the
 * current position. A listener mirrors coordinate changes into the label, and on each salvar event
 * it starts a Pesquisador search, may pick a random colour and refreshes the last word. Position,
 * offset and zoom persist through Definicoes: salvarEstado writes them on pause, on destroy and
 * before popups, and onResume reads them back. Anything that moves the position must therefore
 * save before the next resume, or the move is lost.
 */
package br.com.elratro.wordverse.interfacegrafica;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import br.com.elratro.wordverse.R;
import br.com.elratro.wordverse.database.BaseDeDados;
import br.com.elratro.wordverse.logica.Cor;
import br.com.elratro.wordverse.logica.Definicoes;
import br.com.elratro.wordverse.logica.GerenciadorDeRede;
import br.com.elratro.wordverse.logica.Navegacao;
import br.com.elratro.wordverse.logica.NavegacaoListener;
import br.com.elratro.wordverse.logica.Posicao;
import br.com.elratro.wordverse.logica.Toque;
import br.com.elratro.wordverse.palavra.Palavra;
import br.com.elratro.wordverse.palavra.PalavraItem;
import br.com.elratro.wordverse.palavra.Palavras;
import br.com.elratro.wordverse.palavra.Pesquisador;

import java.math.BigInteger;
import java.util.List;

public class MainActivity extends AppCompatActivity {
	private PalavraItem palavraItem;
	private Navegacao navegacao;
	private GradeView grade;
	private TextView coordenadas;
	private TextView cores;
	private Definicoes definicoes;

	/**
	 * Set to true at the end of onDestroy and never cleared; isDestruido reports it.
	 */
	private boolean destruido;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new BaseDeDados(this);
		setContentView(R.layout.activity_main);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		coordenadas = findViewById(R.id.txt_coordenadas);
		cores = findViewById(R.id.btn_cores);
		navegacao = new Navegacao(this);
		palavraItem = new PalavraItem(this);
		grade = new GradeView(this, navegacao);
		definicoes = new Definicoes(this);

		ImageButton btnRandom = findViewById(R.id.btn_random);
		ImageButton btnMenu = findViewById(R.id.btn_menu);
		ImageButton btnCompartilhar = findViewById(R.id.btn_compartilhar);
		LinearLayout palavraRapida = findViewById(R.id.palavra_rapida);
		LinearLayout layoutPrincipal = findViewById(R.id.layout_principal);
		ToggleButton btnNavegar = findViewById(R.id.btn_navegar);

		// Toque gets the same Navegacao as the grid, so touch gestures move the shared position.
		final Toque toque = new Toque(navegacao, grade.getGrade());

		coordenadas.setText("0,0");

		layoutPrincipal.addView(grade);
		palavraRapida.addView(palavraItem);

		this.atualizarCor();

		coordenadas.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new PopUpCoordenadas(MainActivity.this, navegacao).show();
			}
		});

		cores.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Reloads PREMIUM on every click so a value stored elsewhere since the last load
				// is seen, instead of a stale cached one.
				definicoes.carregar("PREMIUM");
				if (definicoes.logico("PREMIUM")) {
					PopUpCores cores = new PopUpCores(MainActivity.this);
					cores.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialogInterface) {
							// Reapplies the chosen colour and shape to this button once the picker
							// closes.
							atualizarCor();
						}
					});
					cores.show();
				} else {
					new InfoPremium(MainActivity.this).show();
				}
			}
		});

		btnRandom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				navegacao.random();
			}
		});

		btnNavegar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean navegar) {
				toque.setNavegando(navegar);
			}
		});

		navegacao.addListener(new NavegacaoListener() {
			@Override
			public void zoomAlterado(float incremento) {}

			@Override
			public void coordenadasAlteradas(BigInteger x, BigInteger y) {
				// Inserts a newline after each run of 20 characters within a line, because . stops
				// at newlines; e.g. "x: " plus a 30-digit value (33 chars) becomes 20 chars, a
				// break, then 13.
				coordenadas.setText(String.format("x: %s\ny: %s", x.toString(), y.toString()).replaceAll("(.{20})","$1\n"));
			}

			@Override
			public void offSet(int x, int y) {}

			@Override
			public void selecao(List<Posicao> posicoes) {}

			@Override
			public void salvar() {
				// With WIFI set, the search runs only while Wi-Fi is connected. Without it, the
				// search always runs. ADDS_OFF and PREMIUM are reloaded too, as salvar below writes
				// back every cached key.
				definicoes.carregar("WIFI", "ADDS_OFF", "PREMIUM");
				if (definicoes.logico("WIFI")) {
					GerenciadorDeRede rede = new GerenciadorDeRede(MainActivity.this);
					if (rede.wifiConectado()) {
						new Pesquisador(MainActivity.this).execute();
					}
				} else {
					new Pesquisador(MainActivity.this).execute();
				}
				// When COR_ALEATORIA is true, every save picks a new random colour, stores its hex
				// and repaints the button.
				definicoes.carregar("COR_ALEATORIA");
                if (definicoes.logico("COR_ALEATORIA")) {
                    definicoes.put("COR", Cor.aleatoria().hex());
                    definicoes.salvar();
                    atualizarCor();
                }
				setUltimaPalavra();
			}
		});
        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new PopUpMenu(MainActivity.this).show();
            }
        });
		btnCompartilhar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				new PopUpShare(MainActivity.this, navegacao.getX(), navegacao.getY(), 9, 9).show();
			}
		});

		grade.setOnTouchListener(toque);

		palavraRapida.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Saves first because dismissing the popup calls onResume, which reloads the
				// position from Definicoes; without this the view would jump back to the last
				// saved place.
				salvarEstado();
				PopUpPalavra palavraPopUp = new PopUpPalavra(MainActivity.this, new Palavras(new BaseDeDados(MainActivity.this)).ultima());
				palavraPopUp.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialogInterface) {
						// Calls onResume directly to reload the coordinates, the last word and the
						// grid after the word popup closes.
						onResume();
					}
				});
				palavraPopUp.show();
				// show returns at once, so this second save runs while the popup is still open.
				salvarEstado();
			}
		});

		palavraRapida.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				final PopUpPalavras lista = new PopUpPalavras(MainActivity.this);
				lista.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialogInterface) {
						Palavra p = lista.getSelecionada();
						// Null when the list closed without a pick; then no word popup follows.
						if (p != null) {
							PopUpPalavra palavraPopUp = new PopUpPalavra(MainActivity.this, p);
							palavraPopUp.setOnDismissListener(new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialogInterface) {
									onResume();
								}
							});
							palavraPopUp.show();
						}
					}
				});
				lista.show();
				// Returning true consumes the long press so the click listener does not also fire.
				return true;
			}
		});

		// First-run check: 0 shows the tutorial, and storing 1 keeps it from showing again.
		if (definicoes.integer("TUTORIAL") == 0) {
			new InfoTutorial(this).show();
			definicoes.put("TUTORIAL", "1");
			definicoes.salvar();
		}
		try {
			Uri data = getIntent().getData();
			if (data != null) {
				String x = data.getQueryParameter("x");
				String y = data.getQueryParameter("y");
				// The coordinates arrive as strings from the x and y query parameters of the
				// launch URI.
				navegacao.setCoordenadas(x, y);
				// Must be saved here: onResume runs after onCreate and reloads the position from
				// Definicoes, which would otherwise overwrite the link's coordinates.
				salvarEstado();
				// Clears the data so later reads of this intent find no link.
				getIntent().setData(null);
			}
		} catch (Exception e) {
			// Any exception while reading or applying the link is shown in an error popup instead
			// of ending onCreate.
			new PopUpErro(MainActivity.this, e).show();
		}
    }

	@Override
	protected void onResume() {
		super.onResume();
		this.carregarCoordenadas();
		this.setUltimaPalavra();
		this.grade.forcar();
		definicoes.carregar("ADDS_OFF", "PREMIUM");
		View adView = findViewById(R.id.adView);
		// Ads start visible and are hidden only when both ADDS_OFF and PREMIUM are true; e.g.
		// ADDS_OFF true with PREMIUM false still shows them.
		adView.setVisibility(View.VISIBLE);

		if (definicoes.logico("ADDS_OFF") && definicoes.logico("PREMIUM"))
			adView.setVisibility(View.GONE);
	}

	@Override
	protected void onPause() {
		super.onPause();
		definicoes.carregar("ADDS_OFF", "PREMIUM");
		this.salvarEstado();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		definicoes.carregar("ADDS_OFF", "PREMIUM");
		this.salvarEstado();
		this.destruido = true;
	}

	public boolean isDestruido() {
		return destruido;
	}

	public void setUltimaPalavra() {
		// Opens a new BaseDeDados on each call and shows Palavras.ultima() in the quick-word item.
		BaseDeDados db = new BaseDeDados(this);
		Palavras palavras = new Palavras(db);
		Palavra p = palavras.ultima();
		palavraItem.setPalavra(p);
	}

	/**
	 * Writes the same five keys that carregarCoordenadas reads; the key names must stay in sync.
	 * The keys other screens write are reloaded first, since salvar writes back every cached one.
	 */
	private void salvarEstado(){
		definicoes.carregar("ADDS_OFF", "PREMIUM", "WIFI", "COR_ALEATORIA");
		definicoes.put("X", navegacao.getX());
		definicoes.put("Y", navegacao.getY());
		definicoes.put("OFFSETX", navegacao.getOffsetX());
		definicoes.put("OFFSETY", navegacao.getOffsetY());
		definicoes.put("ZOOM", navegacao.getZoom());
		definicoes.salvar();
	}
	private void carregarCoordenadas() {
		// Reads the five keys salvarEstado writes, then applies the coordinates, offset and zoom
		// in that order.
		definicoes.carregar("X", "Y", "OFFSETX", "OFFSETY", "ZOOM");
		navegacao.setCoordenadas(definicoes.bigInteger("X"), definicoes.bigInteger("Y"));
		navegacao.setOffset(definicoes.integer("OFFSETX"), definicoes.integer("OFFSETY"));
		navegacao.setZoom(definicoes.flutuante("ZOOM"));
	}
	public void atualizarCor() {
		// carregar returns the Definicoes itself, so loading and reading chain in one expression.
		Cor cor = definicoes.carregar("COR").cor("COR");
		String nomeForma = definicoes.carregar("FORMA").get("FORMA");

		FormaDrawer formas = new FormaDrawer(this);
		Drawable forma = formas.getDrawable(formas.nomeParaId(nomeForma), cor);

		// setBackground exists from API 16 (JELLY_BEAN) on; older devices use
		// setBackgroundDrawable.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			cores.setBackground(forma);
		else
			cores.setBackgroundDrawable(forma);
	}

	public Navegacao getNavegacao() {
		return navegacao;
	}
}

/*
 * Lets the user pick the color and shape of a preview swatch, and stores both in Definicoes when
 * the dialog is confirmed. Three RGB seek bars, a hex field, six preset swatches and a tap on the
 * preview all feed one shared Cor field. Each change ends in atualizarPaleta, which redraws the
 * preview. After onCreate loads that field, only the seek bar listeners change it: the other
 * inputs move the bars with setSeekBars and let the listeners copy the components over.
 */
package br.com.elratro.wordverse.interfacegrafica;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import br.com.elratro.wordverse.R;
import br.com.elratro.wordverse.logica.Cor;
import br.com.elratro.wordverse.logica.Definicoes;

public class PopUpCores extends PopUp
{
    private SeekBar skRed, skGreen, skBlue;
    private TextView corView;
    private CheckBox aleatorio;
    private EditText hexText;
    private Cor cor;
    private Definicoes definicoes;
    private String forma;
    private FormaDrawer formaDrawer;

    /**
     * Preset swatch colors, added in this order to the cores_padrao row.
     */
    private String[] coresPredef = new String[]{
            "#F93644", "#FF9230", "#FFEB48",
            "#97D151", "#1299E2", "#9032D1"
    };

    /**
     * Shape names passed to FormaDrawer.nomeParaId; the chosen one is held in forma and saved
     * under FORMA.
     */
    private String[] formasPredef = new String[]{
            "forma_coracao", "forma_hexagono", "forma_estrela",
            "forma_circulo", "forma_quadrado", "forma_flor",
            "forma_coroa"
    };

    public PopUpCores(Context context)
    {
        super(context, R.layout.janela_cores, R.string.popup_cores_titulo);
        definicoes = new Definicoes(context);
        formaDrawer = new FormaDrawer(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        skRed = findViewById(R.id.seek_red);
        skGreen = findViewById(R.id.seek_green);
        skBlue = findViewById(R.id.seek_blue);
        hexText = findViewById(R.id.txt_cor);
        corView = findViewById(R.id.lyt_cor_cor);
        aleatorio = findViewById(R.id.cores_chk_mudando);

        skRed.setOnSeekBarChangeListener(listener('r'));
        skGreen.setOnSeekBarChangeListener(listener('g'));
        skBlue.setOnSeekBarChangeListener(listener('b'));

        aleatorio.setChecked(definicoes.logico("COR_ALEATORIA"));

        // Only accepts edits that keep the text a (partial) "#RRGGBB" color
        hexText.setFilters(new InputFilter[]{new InputFilter()
        {
            // A typed character such as "F" never matches alone, because the pattern needs the
            // leading '#', so the edited text is rebuilt around it. "F" after "#F9" gives "#F9F"
            // and is kept, while "G" gives "#F9G" and is dropped. Deletions arrive as an empty
            // source and face the same test, so removing the '#' is refused.
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
            {
                if (!source.toString().matches("#[0-9A-Fa-f]{0,6}"))
                {
                    String antes = hexText.getText().toString().substring(0, dstart);
                    String depois = hexText.getText().toString().substring(dend, hexText.getText().length());
                    boolean matches = (antes + source + depois).matches("#[0-9A-Fa-f]{0,6}");
                    return matches ? source : "";
                }
                return source;
            }
        }});
        hexText.addTextChangedListener(new TextWatcher()
        {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void afterTextChanged(Editable s) { }

            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                String hex = hexText.getText().toString();
                // Only a complete seven-character value reaches the bars; partial input such as
                // "#F93" waits.
                if(!hex.matches("#[0-9A-Fa-f]{6}")) return;
                Cor cor = new Cor(hex);
                // setSeekBars makes the listeners call setHexText, which may replace the text and
                // move the caret, so its position is restored afterwards.
                int pos = hexText.getSelectionEnd();
                setSeekBars(cor);
                hexText.setSelection(pos);
                atualizarPaleta();
            }
        });

        // Loaded before the first setSeekBars because the listeners that call fires write into
        // this object.
        cor = definicoes.cor("COR");
        forma = definicoes.get("FORMA");

        setSeekBars(cor);
        atualizarPaleta();

        corView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Shadows the field; the new color reaches the field only through the listeners
                // fired by setSeekBars.
                Cor cor = Cor.aleatoria();
                setHexText(cor);
                setSeekBars(cor);
                atualizarPaleta();
            }
        });

        LinearLayout lytPredef = findViewById(R.id.cores_padrao);

        for(String s : coresPredef)
        {
            lytPredef.addView(getPredef(s));
        }

        LinearLayout lytFormas = findViewById(R.id.cores_formas);

        for(final String s : formasPredef)
        {
            // Icons use a fixed grey whatever color is chosen; tapping one only changes forma and
            // redraws the preview.
            lytFormas.addView(opcaoForma(s, new Cor("#aaaaaa"), new View.OnClickListener()
            {
                String escolhida = s;

                @Override
                public void onClick(View v)
                {
                    forma = escolhida;
                    atualizarPaleta();
                }
            }));
        }
    }

    /**
     * Builds one swatch whose tap pushes its color to the hex field and the bars; one
     * LayoutParams, 40 px high with 2 px margins, serves both views.
     */
    public View getPredef(String hex)
    {
        LinearLayout linear = new LinearLayout(getContext());

        LinearLayout.LayoutParams paramLinear = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramLinear.setMargins(2, 2, 2, 2);
        paramLinear.height = 40;
        paramLinear.weight = 40;

        linear.setLayoutParams(paramLinear);

        TextView cor = new TextView(getContext());
        cor.setLayoutParams(paramLinear);

        final Cor c = new Cor(hex);

        cor.setBackgroundColor(c.getDecimal());
        cor.setTextColor(Color.BLACK);
        cor.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                setHexText(c);
                setSeekBars(c);
                atualizarPaleta();
            }
        });

        linear.addView(cor);

        return linear;
    }

    public View opcaoForma(String nomeForma, Cor cor, View.OnClickListener clique)
    {
        LinearLayout lay = new LinearLayout(getContext());

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param.setMargins(2, 2, 2, 2);
        param.height = 60;
        param.weight = 60;

        lay.setLayoutParams(param);

        ImageView img = new ImageView(getContext());

        img.setImageDrawable(formaDrawer.getDrawable(formaDrawer.nomeParaId(nomeForma), cor));

        img.setOnClickListener(clique);
        lay.addView(img);

        return lay;
    }

    /**
     * Must run after forma or cor changes; setBackground exists only from API 16, older devices
     * use setBackgroundDrawable.
     */
    public void atualizarPaleta()
    {
        corView.setTextColor(Color.BLACK);
        Drawable dr = formaDrawer.getDrawable(formaDrawer.nomeParaId(forma), cor);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) corView.setBackground(dr);
        else corView.setBackgroundDrawable(dr);
    }

    @Override
    protected void confirmar()
    {
        salvar();
        super.confirmar();
    }

    private void salvar()
    {
        definicoes.put("COR", cor.hex());
        definicoes.put("FORMA", forma);
        definicoes.put("COR_ALEATORIA", aleatorio.isChecked());
        definicoes.salvar();
    }

    private void setSeekBars(Cor cor)
    {
        skRed.setProgress(cor.getR());
        skGreen.setProgress(cor.getG());
        skBlue.setProgress(cor.getB());
    }

    /**
     * Leaves the field alone when it already shows this color, so text the user is typing is not
     * rewritten.
     */
    private void setHexText(Cor cor)
    {
        String atual = hexText.getText().toString();
        String nova = cor.hex();

        if(!atual.equals(nova)) { hexText.setText(nova); }
    }

    /**
     * The listener updates the channel chosen by 'r', 'g' or 'b'; any other character changes no
     * channel but still refreshes the hex text and the preview.
     */
    private SeekBar.OnSeekBarChangeListener listener(final char rgb)
    {
        return new SeekBar.OnSeekBarChangeListener()
        {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                switch (rgb)
                {
                    case 'r':
                        cor.setR(progress);
                        break;
                    case 'g':
                        cor.setG(progress);
                        break;
                    case 'b':
                        cor.setB(progress);
                        break;
                }

                setHexText(cor);
                atualizarPaleta();
            }

            public void onStartTrackingTouch(SeekBar seekBar) { }
            public void onStopTrackingTouch(SeekBar seekBar) { }
        };
    }
}

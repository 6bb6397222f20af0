/*
 * Edits three stored flags (WIFI, INVALIDAS, ADDS_OFF) through checkboxes and offers a two-step
 * wipe of all saved words. The boxes are read from Definicoes when the dialog opens and written
 * back only on confirmation, while the wipe takes effect at once.
 */
package br.com.elratro.wordverse.interfacegrafica;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import br.com.elratro.wordverse.R;
import br.com.elratro.wordverse.database.BaseDeDados;
import br.com.elratro.wordverse.logica.Definicoes;

public class PopUpOpcoes extends PopUp
{
    private Definicoes definicoes;
    private CheckBox wifi, invalidas, adds;
    private MainActivity main;

    public PopUpOpcoes(MainActivity main)
    {
        super(main, R.layout.janela_opcoes, R.string.popup_opcoes_titulo);
        definicoes = new Definicoes(main);
        this.main = main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        wifi = findViewById(R.id.opcoes_box_wifi);
        invalidas = findViewById(R.id.opcoes_box_invalidas);
        adds = findViewById(R.id.opcoes_box_adds);

        Button deletarInicio = findViewById(R.id.opcoes_deletar_iniciar);
        Button deletarConf = findViewById(R.id.opcoes_deletar_confirmar);
        Button deletarCan = findViewById(R.id.opcoes_deletar_cancelar);
        final LinearLayout lytDeletar = findViewById(R.id.opcoes_lyt_deletar);

        // Deletion takes two taps: this one only reveals the confirm and cancel row, and cancel
        // hides it again.
        deletarInicio.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                lytDeletar.setVisibility(View.VISIBLE);
            }
        });

        deletarCan.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                lytDeletar.setVisibility(View.INVISIBLE);
            }
        });

        deletarConf.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Removes every row of PALAVRAS immediately, whether or not the dialog is later
                // confirmed, then calls main.onResume() directly.
                new BaseDeDados(getContext()).comando("DELETE FROM PALAVRAS");
                lytDeletar.setVisibility(View.INVISIBLE);
                main.onResume();
            }
        });

        // Turning ads off is refused without PREMIUM: InfoPremium opens and the box is unchecked
        // again. That re-enters this listener with isChecked false, which does nothing. The
        // listener is set before the stored value is applied below, so restoring a checked
        // ADDS_OFF passes the same test.
        adds.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if(isChecked && !definicoes.logico("PREMIUM"))
                {
                    InfoPremium i = new InfoPremium(main);
                    i.show();
                    adds.setChecked(false);
                }
            }
        });

        definicoes.carregar("ADDS_OFF");

        wifi.setChecked(definicoes.logico("WIFI"));
        invalidas.setChecked(definicoes.logico("INVALIDAS"));
        adds.setChecked(definicoes.logico("ADDS_OFF"));

        // The WIFI box is hidden below API 21 but is still read and saved.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            wifi.setVisibility(View.GONE);
    }

    @Override
    protected void confirmar()
    {
        super.confirmar();
        definicoes.put("WIFI", wifi.isChecked());
        definicoes.put("INVALIDAS", invalidas.isChecked());
        definicoes.put("ADDS_OFF", adds.isChecked());
        definicoes.salvar();
    }
}

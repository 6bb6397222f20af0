/*
 * Shows an exception's full stack trace as text in an error dialog.
 */
package br.com.elratro.wordverse.interfacegrafica;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import br.com.elratro.wordverse.R;

import java.io.PrintWriter;
import java.io.StringWriter;

public class PopUpErro extends PopUp
{
    Exception e;
    public PopUpErro(Context context, Exception e)
    {
        super(context, R.layout.janela_erro, R.string.erro);
        this.e = e;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        TextView texto = findViewById(R.id.lyt_erro_texto);
        // printStackTrace writes through the PrintWriter into the StringWriter, so the trace,
        // causes included, becomes one string.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        texto.setText(sw.toString());
    }
}

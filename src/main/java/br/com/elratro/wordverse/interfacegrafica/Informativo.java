/*
 * The base for paged popups. Subclasses add image-and-text pages in their constructors and extra
 * buttons through addOpcao. onCreate builds one radio button per page, and checking a button shows
 * that page. Tapping the layout moves to the next page and stays on the last one.
 */
package br.com.elratro.wordverse.interfacegrafica;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import br.com.elratro.wordverse.R;

import java.util.LinkedList;
import java.util.List;

public class Informativo extends PopUp {
    private ImageView imagem;
    private TextView texto;
    private List<Integer> imagens = new LinkedList<>();
    private List<String> textos = new LinkedList<>();
    private LinearLayout opcoes;

    public Informativo(Context context, int titulo) {
        super(context, R.layout.layout_informativo, titulo);
    }

    /**
     * Pages must be added before onCreate runs, because the radio buttons are built there. A page
     * added later gets no button.
     */
    public void addPagina(int img, String txt){
        this.imagens.add(img);
        this.textos.add(txt);
    }

    /**
     * Works only after onCreate, because opcoes stays null until then.
     */
    public void addOpcao (View view){
        opcoes.addView(view);
    }

    private void setPagina(int indice){
        // An index out of range falls back to the first page.
        if (indice<0 || indice>=imagens.size()){indice=0;}
        imagem.setImageResource(imagens.get(indice));
        texto.setText(textos.get(indice));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.opcoes = findViewById(R.id.informativo_lyt_opcoes);
        this.imagem = findViewById(R.id.informativo_img);
        this.texto = findViewById(R.id.informativo_txt);
        LinearLayout layout = findViewById(R.id.informativo_layout);
        final RadioGroup radio = findViewById(R.id.informativo_radio);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int radioId = radio.getCheckedRadioButtonId();
                View radioButton = radio.findViewById(radioId);
                // indexOfChild gives -1 when nothing is checked, so a tap then shows page 0. With
                // three pages and page 2 checked, indice 3 is pulled back to 2.
                int indice = radio.indexOfChild(radioButton) + 1;
                if (indice >= imagens.size()){indice -= 1;}
                radio.check(indice);
            }
        });
        for (int i=0; i<this.imagens.size(); i++){
            RadioButton radioButton = new RadioButton(getContext());
            // Each button's id equals its page index. That lets radio.check(indice) and the id
            // passed to onCheckedChanged both serve as page numbers.
            radioButton.setId(i);
            radio.addView(radioButton);
        }
        radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                setPagina(i);
            }
        });
        radio.check(0);
        // With one page or fewer, the page selector is hidden.
        if (imagens.size()<=1){radio.setVisibility(View.GONE);}
    }
}

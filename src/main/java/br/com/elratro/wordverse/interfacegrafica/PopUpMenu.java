/*
 * Shows the main menu as a list of eight entries and opens the matching dialog when one is tapped.
 * The adapter's string array and the switch in opcoes share one ordering: a position picks both
 * the label and the action, so the two must change together. After any choice the menu dismisses
 * itself, while the dialog it opened stays up. Dismiss listeners on the word and color dialogs
 * call back into MainActivity once those close.
 */
package br.com.elratro.wordverse.interfacegrafica;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import br.com.elratro.wordverse.R;
import br.com.elratro.wordverse.logica.Definicoes;
import br.com.elratro.wordverse.palavra.Palavra;

public class PopUpMenu extends PopUp
{
    private MainActivity mainActivity;
    private Definicoes definicoes;

    public PopUpMenu(MainActivity mainActivity)
    {
        super(mainActivity, R.layout.janela_menu, R.string.popup_menu_titulo);
        this.mainActivity = mainActivity;
        definicoes = new Definicoes(mainActivity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        final ListView opcoes = findViewById(R.id.menu_opcoes);
        opcoes.setAdapter(adapter());
        opcoes.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                opcoes(position);
            }
        });
    }

    /**
     * Positions outside 0 to 7 match no case and only close the menu.
     */
    public void opcoes(int opcao)
    {
        switch(opcao)
        {
            // Opens the word list. If it closes with a word picked, that word's detail dialog
            // opens, and closing that detail calls mainActivity.onResume() directly. Dismissing
            // the list without a pick ends the chain.
            case 0:
                final PopUpPalavras p = new PopUpPalavras(getContext());
                p.setOnDismissListener(new DialogInterface.OnDismissListener()
                {
                    @Override
                    public void onDismiss(DialogInterface dialog)
                    {
                        Palavra selecionada = p.getSelecionada();

                        if(selecionada != null)
                        {
                            final PopUpPalavra pp = new PopUpPalavra(getContext(), selecionada);
                            pp.setOnDismissListener(new DialogInterface.OnDismissListener()
                            {
                                @Override
                                public void onDismiss(DialogInterface dialog)
                                {
                                    mainActivity.onResume();
                                }
                            });
                            pp.show();
                        }
                    }
                });
                p.show();
                break;

            case 1:

                // carregar("PREMIUM") runs right before the check. Without premium, InfoPremium is
                // shown instead of the color dialog, and closing the color dialog calls
                // mainActivity.atualizarCor().
                definicoes.carregar("PREMIUM");

                if(definicoes.logico("PREMIUM"))
                {
                    PopUpCores cor = new PopUpCores(mainActivity);
                    cor.setOnDismissListener(new DialogInterface.OnDismissListener()
                    {
                        @Override
                        public void onDismiss(DialogInterface dialog)
                        {
                            mainActivity.atualizarCor();
                        }
                    });
                    cor.show();
                }
                else
                {
                    new InfoPremium(mainActivity).show();
                }

                break;

            case 2:
                new PopUpCoordenadas(mainActivity, mainActivity.getNavegacao()).show();
                break;

            case 3:
                new PoupUpEstatisticas(mainActivity).show();
                break;

            case 4:
                new PopUpBadges(getContext()).show();
                break;

            case 5:
                new InfoTutorial(getContext()).show();
                break;

            case 6:
                new InfoAvaliar(getContext()).show();
                break;

            case 7:
                new PopUpOpcoes(mainActivity).show();
                break;
        }
        // Runs once the chosen dialog is shown, so the menu closes without waiting for it.
        this.dismiss();
    }

    /**
     * Each row reuses convertView when the list offers one and inflates item_menu otherwise;
     * getItem returns the string resource id, not the text.
     */
    private BaseAdapter adapter()
    {
        return new BaseAdapter()
        {
            // Labels in menu order; index i here must be case i in opcoes.
            private int[] opcoes = new int[]
            {
                    R.string.popup_palavra_titulo,
                    R.string.popup_cores_titulo,
                    R.string.popup_coordenadas_titulo,
                    R.string.popup_estatisticas_titulo,
                    R.string.popup_conquistas_titulo,
                    R.string.tutorial,
                    R.string.info_avaliar_titulo,
                    R.string.popup_opcoes_titulo
            };

            @Override
            public int getCount()
            {
                return opcoes.length;
            }

            @Override
            public Object getItem(int position)
            {
                return opcoes[position];
            }

            @Override
            public long getItemId(int position)
            {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent)
            {
                View view;

                if (convertView == null)
                {
                    view = getLayoutInflater().inflate(R.layout.item_menu, null);
                }
                else
                {
                    view = convertView;
                }

                TextView texto = view.findViewById(R.id.item_menu_palavra);
                texto.setText(opcoes[position]);
                return view;
            }
        };
    }
}

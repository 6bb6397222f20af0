/*
 * Shows the given view while its toggle is checked and sets it to GONE when unchecked. Checking
 * also unchecks every other listed toggle.
 */
package br.com.elratro.wordverse.logica;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

public class HideShowListener implements CompoundButton.OnCheckedChangeListener {

    private View view;
    private ToggleButton[] outros;

    public HideShowListener(View view,ToggleButton... outros){
        this.view = view;
        this.outros = outros;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        view.setVisibility(b ? View.VISIBLE : View.GONE);
        if(b){
            for(ToggleButton button : outros){
                button.setChecked(false);
            }
        }
    }

}

/*
 * Reports whether any network known to Android's ConnectivityManager is of Wi-Fi type.
 */
package br.com.elratro.wordverse.logica;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;

public class GerenciadorDeRede {

    private ConnectivityManager conem;

    public GerenciadorDeRede(Context context) {
        conem = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public boolean wifiConectado() {
        // getAllNetworks exists only from API 21, so on older devices the method returns false
        // without checking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            for (Network network : conem.getAllNetworks()) {
                if(conem.getNetworkInfo(network).getType() == ConnectivityManager.TYPE_WIFI){
                    return true;
                }
            }
        }
        return false;
    }

}

/*
 * A popup offering the in-app product wordverse_premium through Play Billing. onCreate first
 * checks purchase history, then connects and queries the product's details to show its price on
 * the button. A click connects again and launches the purchase flow for each returned product.
 * Premium is saved as PREMIUM=true when history is non-empty, when a purchase update succeeds, or
 * when the flow reports the item already owned; the popup is then closed.
 */
package br.com.elratro.wordverse.interfacegrafica;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import br.com.elratro.wordverse.R;
import br.com.elratro.wordverse.logica.Definicoes;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

public class InfoPremium extends Informativo {
    private BillingClient billingClient;
    private Activity activity;

    public InfoPremium(Activity activity) {
        super(activity, R.string.info_premium_titulo);
        this.activity = activity;
        addPagina(R.drawable.tutorial_inicio, activity.getString(R.string.info_premium_texto));
        // The billing library requires enablePendingPurchases before build. The listener receives
        // the results of flows started by launchBillingFlow.
        billingClient = BillingClient.newBuilder(getContext()).enablePendingPurchases().setListener(purchasesUpdatedListener()).build();
    }

    private PurchasesUpdatedListener purchasesUpdatedListener(){
        return new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchasesList) {
                // Any update with an OK code and a non-null list activates premium.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchasesList != null) {
                    ativarPremium();
                    dismiss();
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Button botao = new Button(getContext());
        // Any in-app history record at all is treated as ownership.
        billingClient.queryPurchaseHistoryAsync("inapp", new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> purchaseHistoryRecordList) {
                if (purchaseHistoryRecordList != null && !purchaseHistoryRecordList.isEmpty()){
                    ativarPremium();
                    dismiss();
                }
            }
        });
        botao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click opens a new connection through conexao and queries details again
                // before launching the flow.
                conexao(new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList) {
                        Log.d("SKU", result.getDebugMessage()+"aa");
                        if (skuDetailsList != null){
                            for (SkuDetails details : skuDetailsList) {
                                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                        .setSkuDetails(details).build();
                                // launchBillingFlow returns without waiting for the purchase; the
                                // purchase result arrives later in purchasesUpdatedListener.
                                BillingResult responseCode = billingClient.launchBillingFlow(activity, flowParams);
                                if (responseCode.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED){
                                    ativarPremium();
                                    dismiss();
                                }
                            }
                        }else{
                            // A null details list shows the billing debug message in an error
                            // popup.
                            new PopUpErro(getContext(), new IllegalArgumentException(result.getDebugMessage())).show();
                        }
                    }
                });
            }
        });
        addOpcao(botao);

        conexao(new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList) {
                Log.d("SKU", result.getDebugMessage()+"aa");
                if (skuDetailsList != null){
                    for (SkuDetails details : skuDetailsList) {
                        String preco = details.getPrice();
                        // An empty price leaves the button disabled with a connection-error label.
                        // Otherwise the price is formatted into the button label.
                        if (!preco.equals("")) {
                            botao.setText(String.format(InfoPremium.super.getContext().getString(R.string.info_premium_botao), preco));
                        }else{
                            botao.setText(InfoPremium.super.getContext().getString(R.string.info_premium_erro_conexao));
                            botao.setEnabled(false);
                        }
                    }
                }else{
                    new PopUpErro(getContext(), new IllegalArgumentException(result.getDebugMessage())).show();
                }
            }
        });

    }

    /**
     * Starts a billing connection. On an OK setup it queries details for the single INAPP product
     * and hands the result to listener. On a failed setup it toasts the debug message instead, and
     * listener is not called.
     */
    private void conexao(final SkuDetailsResponseListener listener) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    Toast.makeText(getContext(), "ok", Toast.LENGTH_SHORT).show();
                    List<String> skuList = new ArrayList<> ();
                    skuList.add("wordverse_premium");
                    SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
                    builder.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

                    billingClient.querySkuDetailsAsync(builder.build(), listener);
                }else {
                    Toast.makeText(getContext(), billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
                Toast.makeText(getContext(), "disconected", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void ativarPremium(){
        Definicoes definicoes = new Definicoes(activity);
        definicoes.put("PREMIUM", true);
        // The flag is saved at once so premium persists after the popup closes.
        definicoes.salvar();
    }
}

/*
 * Stand-in for Google Play's purchase screen that the buy intent of PlayBillingService opens. The player cancels
 * (RESULT_CANCELED, RESPONSE_CODE 1) unless a test called PlayBillingService.payNextPurchase(); then the purchase is
 * made: owned, its data signed with Google Play's key for the app, and handed back as INAPP_PURCHASE_DATA /
 * INAPP_DATA_SIGNATURE.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.UUID;

public class PlayPurchaseScreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        // No screen is shown and the player makes no choice: the result depends only on what
        // takePayNext returns.
        if (!PlayBillingService.takePayNext()) {
            setResult(RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1));
            finish();
            return;
        }
        String packageName = request.getStringExtra("packageName");
        String sku = request.getStringExtra("sku");
        String token = UUID.randomUUID().toString();
        try {
            String data = new JSONObject()
                    .put("orderId", "GPA." + Math.abs(token.hashCode()))
                    .put("packageName", packageName)
                    .put("productId", sku)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("developerPayload", request.getStringExtra("payload"))
                    .put("purchaseToken", token)
                    .toString();
            String signature = sign(data);
            synchronized (PlayBillingService.OWNED) {
                PlayBillingService.OWNED.put(token, new String[] {packageName, sku, data, signature});
            }
            setResult(RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)
                    .putExtra("INAPP_PURCHASE_DATA", data).putExtra("INAPP_DATA_SIGNATURE", signature));
        } catch (JSONException | GeneralSecurityException e) {
            setResult(RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 6));
        }
        finish();
    }

    private static String sign(String data) throws GeneralSecurityException {
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PlayBillingService.SIGNING_KEY))));
        signer.update(data.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(signer.sign());
    }
}

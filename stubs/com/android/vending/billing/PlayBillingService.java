/*
 * Stand-in for Google Play's in-app billing service (the Play Store app com.android.vending, bound with the action
 * com.android.vending.billing.InAppBillingService.BIND), API version 3: the buy intent opens PlayPurchaseScreen,
 * the purchases a player made are owned until consumed, and each purchase is signed with the key Google Play holds
 * for the app (its public half is the app's licence key, in the pay server's data). The player cancels every purchase
 * screen unless a test's own call, payNextPurchase(), makes the next one pay.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class PlayBillingService extends Service {
    static final int RESULT_OK = 0;
    static final int RESULT_BILLING_UNAVAILABLE = 3;
    static final int RESULT_ITEM_ALREADY_OWNED = 7;
    static final int RESULT_ITEM_NOT_OWNED = 8;

    /** PKCS#8 RSA key with which Google Play signs the app's purchase data (SHA1withRSA). */
    static final String SIGNING_KEY = "MIIEvQIBADANBgkqhkiG9w0BAQEFAASCBKcwggSjAgEAAoIBAQCYpVU1nwYMnwJ17VWqhVr9vYs9Po5uVnfMhNiPVDdodMXMAGT7PW14Q+Bk9WIQTD7CaZ0rtAkY/gMwnkADBpUE0nSiAtPVribteTm/+icZiJ6R5cs4B6a/THb418igqqD5tazk7+0PZOfXjo3Iznk1OmtgfO68/Ejn0PqU/uqJvCRZkayl+losPFJtW7ykgwaC//psIJBr4JvBP6N+nGgLymb4a061vdCt9mO1iQT1O8HJjFZ8v+CDbcfsg2t8tTJS0/7/7vRa4nczl3GUyZw4rjjFswK4S3tdzrU4XFA4J8o5YZ+B9TYq65rsgJ8HAQLu91t7BEy0ggdAJb3TAaCCXlULQGDIidLTZA+6nql++dpX7IeDApFY9MRFiizcqyYyH+LfKqFGqLtnI9eWTDFPhDnEAXGQr54ZEXPGe45W17P5QvM1hyf8hx2Qj8YjChoEzxk9/FpkmjIrCpMhJlx/8SWZmIB2L5SGD26gP2B+EgWc7O0zYDBtrdJVKsL3t0/BKBEg2EQW3FLG73piYIhpL5tEeFvrcBd8uRGsUwzbcpDguiuU4/MAs3GkGXBAxgqzbzZdqDM6BUngWL9SagJS18LjztCiferTHSWWpRnbNusUDAavpelC17JRKvQ70sxdNXdcm11Wuk7tFIK4ZOhabBMFiggMsvYiGL+n0+EVJIHMP4Ey8Ek4zWFArQISG6tDST5LOeSuhfo1zWEe8YJ70iFiPwEKHQDYDlCOAKT7q3A0A4zPIL5nqEBTwzLRXi9Vb+HqmrjQKS/Ibh9fSayHpFxoAloVlEZRGcl28aGp10B07CwmslmSDEhv5chZwYu3/pwGHP1jWIUm+efJ/8ndafSsJEvpSEsF7r177uLWlVLZW3I+9D0lNJ/NM4a3adiUN8ifQtOzctMJhkv81I96SQd6W2O+A66B09ouAWQmVznUjTRArmKbTUm4t15uHN9VSXJViI+eikPhE2ouw9BLxosv57M1F6TkCJ65Fwv+UZ4nvxLqeyuEhYUArI48utiPO/Dyh75jLX4rcR7KxQeBXADKfLZXTn7MFIgs0mmvzLOn0saE2mrPv+N9PEed+M4G8s7NGmcV884x20OoIsOAgv3rFtq9jAZJX98bDWAwMUijkRg0rF6TDrQMj9bW43J7Wl+WC66VjBSp2HfSHD2mrCaAX/NNZR1ZlLHuB4sm1C7upTFfYbJHCCFC4yOpfrdZQmqsXmHICZ3lqOtsmZeqk04iwatcnmmHv5foBfGnPgk2/ut9+g2rJg3STKeNSCFTZbHIViJksvpqgLsxKTpLA0FJN3Q2RN3rQeaFg4Qrk+G0q+y6YS5GKlSlK67xMPMTskeKAKSMjs1f1oSi1PPJdfLo00A6AIhEbYMlgG9F16sQYXgbSjCBOxJTDmYiAtI88Wo4/gm3EpD4xVaZlrK+KlN0fYoPLCnqnWv6y3+bAHpPpJPuWnyUivBSxJWAVqRh50ELhohHD1+lh2j2E8CKSk+WXUUBmUv8V50489sxiQ4QVpOOncmW8crGGRXQRBXtTQONbNiAy4oj9axHqTEuQI7DAL00ZFW5V0L=";

    /** Owned purchases, by purchase token: {packageName, productId, purchase data, signature}. */
    static final Map<String, String[]> OWNED = new LinkedHashMap<>();

    private static boolean payNext;

    /** The player pays on the next purchase screen (a test's own call; nothing else makes a purchase pay). */
    public static synchronized void payNextPurchase() {
        payNext = true;
    }

    static synchronized boolean takePayNext() {
        boolean pay = payNext;
        payNext = false;
        return pay;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new IInAppBillingService.Stub() {
            @Override
            public int isBillingSupported(int apiVersion, String packageName, String type) {
                // Only inapp counts here; Google Play also supports subs at version 3.
                return apiVersion >= 3 && "inapp".equals(type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
            }

            @Override
            public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
                Bundle bundle = new Bundle();
                if (owner(packageName, sku) != null) {
                    bundle.putInt("RESPONSE_CODE", RESULT_ITEM_ALREADY_OWNED);
                    return bundle;
                }
                Intent screen = new Intent(PlayBillingService.this, PlayPurchaseScreen.class)
                        .putExtra("packageName", packageName).putExtra("sku", sku).putExtra("payload", payload);
                bundle.putInt("RESPONSE_CODE", RESULT_OK);
                bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(PlayBillingService.this, 0, screen,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                return bundle;
            }

            @Override
            public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
                // type and continuationToken are ignored and all purchases come in one page;
                // Google Play also returns INAPP_PURCHASE_ITEM_LIST and pages with
                // INAPP_CONTINUATION_TOKEN.
                ArrayList<String> data = new ArrayList<>();
                ArrayList<String> signatures = new ArrayList<>();
                synchronized (OWNED) {
                    for (String[] purchase : OWNED.values()) {
                        if (purchase[0].equals(packageName)) {
                            data.add(purchase[2]);
                            signatures.add(purchase[3]);
                        }
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putInt("RESPONSE_CODE", RESULT_OK);
                bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
                bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
                return bundle;
            }

            @Override
            public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
                synchronized (OWNED) {
                    String[] purchase = OWNED.get(purchaseToken);
                    if (purchase == null || !purchase[0].equals(packageName)) {
                        return RESULT_ITEM_NOT_OWNED;
                    }
                    OWNED.remove(purchaseToken);
                    return RESULT_OK;
                }
            }
        };
    }

    private static String owner(String packageName, String sku) {
        synchronized (OWNED) {
            for (Map.Entry<String, String[]> entry : OWNED.entrySet()) {
                if (entry.getValue()[0].equals(packageName) && entry.getValue()[1].equals(sku)) {
                    return entry.getKey();
                }
            }
        }
        return null;
    }
}

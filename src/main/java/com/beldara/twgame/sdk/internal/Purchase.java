/*
 * Parses the purchase JSON for its product id and token, and keeps the JSON string and signature
 * unchanged. The constructor throws JSONException when the text is not a JSON object.
 */
package com.beldara.twgame.sdk.internal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一笔 Google 应用内购买：Google Play 签过名的购买数据 (INAPP_PURCHASE_DATA) 与签名
 */
public class Purchase {
    private String sku;
    private String token;
    private String originalJson;
    private String signature;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        this.sku = o.optString("productId");
        // Uses the token key when it is present, and falls back to purchaseToken otherwise.
        this.token = o.optString("token", o.optString("purchaseToken"));
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
    }

    public String getSku() {
        return sku;
    }

    public String getToken() {
        return token;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }
}

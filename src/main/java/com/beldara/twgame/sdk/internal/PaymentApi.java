/*
 * Sends payment requests to the pay host. Each body starts from authBody, so the current account's
 * AuthToken travels with it, and answers are parsed through ServerRequest's typed post. Callbacks
 * get 0 plus parsed data only on server success. All requests carry the caller's tag, and
 * cancelRequest suppresses every still-pending callback under it.
 */
package com.beldara.twgame.sdk.internal;

import android.content.Context;

import com.beldara.twgame.sdk.ICallback;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * 支付服务器接口：支付渠道（同时建立订单）、支付记录、Google 购买校验
 */
public class PaymentApi {

    public void requestPayChannels(Context context, PaymentOrder order, String tag, final ICallback<PayChannelsResponse> callback) {
        // Order fields are copied one by one into a body that already holds the AuthToken.
        Map<String, Object> body = ServerRequest.authBody();
        body.put("OrderSerial", order.getOrderSerial());
        body.put("ProductId", order.getProductId());
        body.put("ProductName", order.getProductName());
        body.put("ProductPrice", order.getProductPrice());
        body.put("CurrencyType", order.getCurrencyType());
        body.put("ExtInfo", order.getExtInfo());
        body.put("PaymentType", order.getPaymentType());
        ServerRequest.post(context, SdkConfig.getPayHost() + "/pay/channels", body, tag, PayChannelsResponse.class, callback);
    }

    public void requestPaymentRecords(Context context, String tag, final ICallback<List<PurchaseRecord>> callback) {
        // The body holds only the AuthToken, so the records returned depend on the account alone.
        ServerRequest.post(context, SdkConfig.getPayHost() + "/pay/records", ServerRequest.authBody(), tag,
                new TypeToken<List<PurchaseRecord>>(){}.getType(), callback);
    }

    /**
     * 把消耗完的 Google 购买交给支付服务器校验（签名、商品、订单），服务器记帐后给出支付结果
     */
    public void checkGooglePurchase(Context context, PayParams params, Purchase purchase, String tag, final ICallback<PayResult> callback) {
        Map<String, Object> body = ServerRequest.authBody();
        // The order serial comes from the order inside params, while the product id is read from
        // params itself.
        body.put("OrderSerial", params.getOrder().getOrderSerial());
        body.put("ProductId", params.getProductId());
        body.put("PurchaseData", purchase.getOriginalJson());
        // The original JSON and the signature are sent unchanged, so the server can check Google's
        // signature over the same bytes.
        body.put("Signature", purchase.getSignature());
        ServerRequest.post(context, SdkConfig.getPayHost() + "/pay/google/check", body, tag, PayResult.class, callback);
    }

    public void cancelRequest(String tag) {
        ServerRequest.cancel(tag);
    }
}

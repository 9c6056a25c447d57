/*
 * Bundles a payment order with a public key so that both travel between components as one
 * Parcelable. The product id is read from the order, so getProductId needs a non-null order.
 */
package com.beldara.twgame.sdk.internal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Google 支付参数：订单、商品 ID（Google 的 SKU）与渠道给出的应用公钥
 */
public class PayParams implements Parcelable {
    private PaymentOrder order;
    private String publicKey;

    public PayParams(PaymentOrder order, String publicKey) {
        this.order = order;
        this.publicKey = publicKey;
    }

    public PaymentOrder getOrder() {
        return order;
    }

    public String getProductId() {
        return order.getProductId();
    }

    public String getPublicKey() {
        return publicKey;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(order, flags);
        dest.writeString(publicKey);
    }

    public static final Parcelable.Creator<PayParams> CREATOR = new Parcelable.Creator<PayParams>() {
        @Override
        public PayParams createFromParcel(Parcel source) {
            // Reads back in the order writeToParcel wrote: first the order, using PaymentOrder's
            // class loader, then the key.
            PaymentOrder order = source.readParcelable(PaymentOrder.class.getClassLoader());
            return new PayParams(order, source.readString());
        }

        @Override
        public PayParams[] newArray(int size) {
            return new PayParams[size];
        }
    };
}

/*
 * Gson model of a payment channel reply: a sub name, an order number, a URL and an int payment
 * type, plus an optional list of extra entries, each with its own sub name and URL.
 */
package com.beldara.twgame.sdk.internal;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PayChannel {
    @SerializedName("PublicSubName")
    private String publicSubName;
    @SerializedName("OrderNo")
    private String orderNo;
    @SerializedName("Url")
    private String url;
    @SerializedName("PaymentType")
    private int paymentType;
    /**
     * Public, and also exposed through a getter and setter; null when extraData is missing.
     */
    @SerializedName("extraData")
    public List<ExtraData> extraData;

    public String getPublicSubName() {
        return publicSubName;
    }

    public void setPublicSubName(String publicSubName) {
        this.publicSubName = publicSubName;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    public List<ExtraData> getExtraData() {
        return extraData;
    }

    public void setExtraData(List<ExtraData> extraData) {
        this.extraData = extraData;
    }

    /**
     * Package-private nested type with a private constructor, so instances come only from Gson's
     * reflection or from code inside PayChannel.
     */
    static class ExtraData  {
        /**
         * The key here is lowercase publicSubName, unlike the outer PublicSubName; JSON keys are
         * case-sensitive, so the JSON must use each spelling in its own place.
         */
        @SerializedName("publicSubName")
        public String publicSubName;
        @SerializedName("Url")
        public String url;

        private ExtraData() {}

        public String getPublicSubName() {
            return publicSubName;
        }

        public void setPublicSubName(String publicSubName) {
            this.publicSubName = publicSubName;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}

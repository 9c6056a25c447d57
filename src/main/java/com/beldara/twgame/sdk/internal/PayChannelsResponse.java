/*
 * Gson model of a payment-channel reply: a numeric code, a message and a list of PayChannel
 * entries read from the "paymentdata" key.
 */
package com.beldara.twgame.sdk.internal;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PayChannelsResponse {
    /**
     * Named values for Code. A reply without a Code key leaves it 0, which matches neither.
     */
    public static final int CODE_SUCCESS = 1;
    public static final int CODE_FAILURE = 2;

    @SerializedName("Code")
    public int Code;
    @SerializedName("Msg")
    public String Msg;
    @SerializedName("paymentdata")
    public List<PayChannel> paymentData;

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    public List<PayChannel> getPaymentData() {
        return paymentData;
    }

    public void setPaymentData(List<PayChannel> paymentData) {
        this.paymentData = paymentData;
    }
}

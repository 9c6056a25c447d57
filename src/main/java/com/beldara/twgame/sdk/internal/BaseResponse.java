/*
 * Gson model for the fields a server reply shares: an int code, a message read from the key msg,
 * and a string stored under the key sdkme2.
 */
package com.beldara.twgame.sdk.internal;

import com.google.gson.annotations.SerializedName;

public class BaseResponse {

    /**
     * When the code key is missing, the field stays 0, which does not equal SUCCESS_CODE.
     */
    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String message;
    @SerializedName("sdkme2")
    private String sdkMe2;


    /**
     * Holds 1 for comparison with getCode(); any other code fails that comparison, including the 0
     * left by a missing key.
     */
    public static final int SUCCESS_CODE = 1;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSdkMe2() {
        return sdkMe2;
    }

    public void setSdkMe2(String sdkMe2) {
        this.sdkMe2 = sdkMe2;
    }
}

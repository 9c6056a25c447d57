/*
 * Request body pairing a phone number with a verification code, both strings under the keys Phone
 * and AuthCode; neither value is checked here.
 */
package com.beldara.twgame.sdk.internal;

import com.google.gson.annotations.SerializedName;

public class PhoneVerifyRequest {
    @SerializedName("Phone")
    private String phone;
    @SerializedName("AuthCode")
    private String authCode;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }
}

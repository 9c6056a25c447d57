/*
 * Carries one auth token, which Gson reads and writes under the JSON key AuthToken; the token
 * stays null until it is set.
 */
package com.beldara.twgame.sdk.internal;

import com.google.gson.annotations.SerializedName;

public class AuthTokenRequest {

    @SerializedName("AuthToken")
    private String authToken;

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }
}

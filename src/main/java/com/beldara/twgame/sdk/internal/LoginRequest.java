/*
 * Gson request body for an account login: account and password strings, an agreement flag and a
 * binding token.
 */
package com.beldara.twgame.sdk.internal;

import com.google.gson.annotations.SerializedName;

public class LoginRequest {
    @SerializedName("Account")
    private String account;
    @SerializedName("Password")
    private String password;
    /**
     * Defaults to false, so the body reports no agreement unless setChkAgree(true) is called; Gson
     * writes it as a JSON boolean.
     */
    @SerializedName("ChkAgree")
    private boolean chkAgree;
    /**
     * Null until set; a default Gson instance then leaves BindingToken out of the JSON.
     */
    @SerializedName("BindingToken")
    private String bindingToken;


    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isChkAgree() {
        return chkAgree;
    }

    public void setChkAgree(boolean chkAgree) {
        this.chkAgree = chkAgree;
    }

    public String getBindingToken() {
        return bindingToken;
    }

    public void setBindingToken(String bindingToken) {
        this.bindingToken = bindingToken;
    }
}

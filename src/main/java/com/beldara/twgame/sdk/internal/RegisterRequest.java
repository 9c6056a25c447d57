/*
 * Gson request body for creating an account: account, password, the repeated password under
 * ChkPassword, and an agreement flag.
 */
package com.beldara.twgame.sdk.internal;

import com.google.gson.annotations.SerializedName;

public class RegisterRequest {
    @SerializedName("Account")
    private String account;
    @SerializedName("Password")
    private String password;
    /**
     * Nothing here checks that ChkPassword equals Password; both are sent exactly as set.
     */
    @SerializedName("ChkPassword")
    private String chkPassword;
    /**
     * Defaults to false, so the body reports no agreement unless setChkAgree(true) is called.
     */
    @SerializedName("ChkAgree")
    private boolean chkAgree;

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

    public String getChkPassword() {
        return chkPassword;
    }

    public void setChkPassword(String chkPassword) {
        this.chkPassword = chkPassword;
    }

    public boolean isChkAgree() {
        return chkAgree;
    }

    public void setChkAgree(boolean chkAgree) {
        this.chkAgree = chkAgree;
    }
}

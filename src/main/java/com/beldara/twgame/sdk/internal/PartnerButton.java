/*
 * Gson model of one login button from PluginConfig's LoginButton list: a partner type id, the
 * button text, a display flag and a login URL.
 */
package com.beldara.twgame.sdk.internal;

import com.google.gson.annotations.SerializedName;

public class PartnerButton {
    @SerializedName("PartnerTypeID")
    private int partnerTypeId;
    @SerializedName("Text")
    private String text;
    /**
     * False when the Display key is missing, so isDisplay() returns false unless the JSON sets it
     * to true.
     */
    @SerializedName("Display")
    private boolean display;
    @SerializedName("LoginUrl")
    private String loginUrl;

    public int getPartnerTypeId() {
        return partnerTypeId;
    }

    public void setPartnerTypeId(int partnerTypeId) {
        this.partnerTypeId = partnerTypeId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isDisplay() {
        return display;
    }

    public void setDisplay(boolean display) {
        this.display = display;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }
}

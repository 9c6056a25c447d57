/*
 * Gson model of a config reply that groups a root switch object, a list of bundle entries under
 * PlugIn, and a list of login buttons.
 */
package com.beldara.twgame.sdk.internal;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PluginConfig {
    /**
     * Null when Root is missing, so callers must check it before calling isRootSwitch(); the two
     * lists likewise stay null rather than empty.
     */
    @SerializedName("Root")
    private RootSwitchInfo root;
    @SerializedName("PlugIn")
    private List<BundleHandleInfo> plugIn;
    @SerializedName("LoginButton")
    private List<PartnerButton> loginButton;

    public RootSwitchInfo getRoot() {
        return root;
    }

    public void setRoot(RootSwitchInfo root) {
        this.root = root;
    }

    public List<BundleHandleInfo> getPlugIn() {
        return plugIn;
    }

    public void setPlugIn(List<BundleHandleInfo> plugIn) {
        this.plugIn = plugIn;
    }

    public List<PartnerButton> getLoginButton() {
        return loginButton;
    }

    public void setLoginButton(List<PartnerButton> loginButton) {
        this.loginButton = loginButton;
    }
}

package com.beldara.twgame.sdk.internal;

import com.google.gson.annotations.SerializedName;

public class RootSwitchInfo {
    @SerializedName(value = "RootSwitch")
    private boolean rootSwitch;
    @SerializedName(value = "Massage")
    private String massage;

    public boolean isRootSwitch() {
        return rootSwitch;
    }

    public void setRootSwitch(boolean rootSwitch) {
        this.rootSwitch = rootSwitch;
    }

    public String getMassage() {
        return massage;
    }

    public void setMassage(String massage) {
        this.massage = massage;
    }
}

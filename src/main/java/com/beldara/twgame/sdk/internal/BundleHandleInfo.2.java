package com.beldara.twgame.sdk.internal;

import com.google.gson.annotations.SerializedName;

public class BundleHandleInfo {
    @SerializedName(value = "BundleID")
    private String bundleId;
    @SerializedName(value = "HandleType")
    private int handleType;
    @SerializedName(value = "Msg")
    private String msg;

    public String getBundleId() {
        return bundleId;
    }

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    public int getHandleType() {
        return handleType;
    }

    public void setHandleType(int handleType) {
        this.handleType = handleType;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}

/*
 * Gson model of one bundle entry: a bundle id, an int handle type and a message, under the keys
 * BundleID, HandleType and Msg.
 */
package com.beldara.twgame.sdk.internal;

import com.google.gson.annotations.SerializedName;

public class BundleHandleInfo {
    @SerializedName("BundleID")
    private String bundleId;
    /**
     * Stays 0 when HandleType is missing from the JSON.
     */
    @SerializedName("HandleType")
    private int handleType;
    @SerializedName("Msg")
    private String msg;


    public String getBundleId() {
        return bundleId;
    }

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    public void setHandleType(int handleType) {
        this.handleType = handleType;
    }

    public int getHandleType() {
        return handleType;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

}

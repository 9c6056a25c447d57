/*
 * Gson model that gathers device and install details into one JSON object of fourteen string
 * fields, each under its own capitalised key such as IMEI, MAC, OSVer or ICCID. Every field is a
 * plain String, so values that look numeric, such as the OS version or the resolution, travel as
 * text. Unset fields stay null; a default Gson instance leaves null fields out of the output
 * rather than writing them as null.
 */
package com.beldara.twgame.sdk.internal;

import com.google.gson.annotations.SerializedName;

public class DeviceInfo {
    /**
     * ReChange is a String rather than a boolean, so whatever text the caller sets is sent
     * unchanged.
     */
    @SerializedName("ReChange")
    private String reChange;
    @SerializedName("AuthToken")
    private String authToken;
    @SerializedName("IMEI")
    private String imei;
    @SerializedName("MAC")
    private String mac;
    @SerializedName("Device")
    private String device;
    /**
     * InstallIdStore.getInstallId() returns a String suited to this field; it gives the empty
     * string, not null, when no id has been saved.
     */
    @SerializedName("InstallID")
    private String installId;
    @SerializedName("Lang")
    private String lang;
    @SerializedName("OS")
    private String os;
    @SerializedName("OSVer")
    private String osVer;
    /**
     * The key here is GameBarID, but GamebarBindRequest uses GamebarID; JSON keys are
     * case-sensitive, so these are two different keys.
     */
    @SerializedName("GameBarID")
    private String gameBarId;
    @SerializedName("BarVer")
    private String barVer;
    @SerializedName("Company")
    private String company;
    @SerializedName("Resolution")
    private String resolution;
    @SerializedName("ICCID")
    private String iccid;

    public String getReChange() {
        return reChange;
    }

    public void setReChange(String reChange) {
        this.reChange = reChange;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getInstallId() {
        return installId;
    }

    public void setInstallId(String installId) {
        this.installId = installId;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getOsVer() {
        return osVer;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public String getGameBarId() {
        return gameBarId;
    }

    public void setGameBarId(String gameBarId) {
        this.gameBarId = gameBarId;
    }

    public String getBarVer() {
        return barVer;
    }

    public void setBarVer(String barVer) {
        this.barVer = barVer;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getIccid() {
        return iccid;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }
}

/*
 * Holds the four configuration values the SDK needs at initialisation and reports whether all of
 * them are present.
 */
package com.beldara.twgame.sdk;

import android.text.TextUtils;

/**
 * SDK 初始化配置信息
 */
public class Me2GameSDKSetting {

    private String company;
    private String gameId;
    private String googleServerClientId;
    private String facebookAppId;

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGoogleServerClientId() {
        return googleServerClientId;
    }

    public void setGoogleServerClientId(String googleServerClientId) {
        this.googleServerClientId = googleServerClientId;
    }

    public String getFacebookAppId() {
        return facebookAppId;
    }

    public void setFacebookAppId(String facebookAppId) {
        this.facebookAppId = facebookAppId;
    }

    /**
     * Returns true only when gameId, company, googleServerClientId and facebookAppId are all
     * non-null and non-empty. For example, with every field set but facebookAppId left as "", the
     * result is false.
     */
    public boolean checkParams() {
        return !TextUtils.isEmpty(gameId) && !TextUtils.isEmpty(company) && !TextUtils.isEmpty(googleServerClientId) && !TextUtils.isEmpty(facebookAppId);
    }
}

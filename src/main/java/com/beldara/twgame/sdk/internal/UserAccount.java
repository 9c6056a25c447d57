/*
 * Holds one user's account data and converts it to and from JSON using the keys Account, GID,
 * AuthToken, LoginButton, MID, PartnerTypeID, PartnerTypeName and UID. fromJson and toJson carry
 * those eight fields but never loggedIn, which fromJson always sets false. An account restored
 * from JSON therefore reads as logged out until setLoggedIn(true). toUserInfo and toAuthJson keep
 * only account, GID and token, and both read their argument rather than this instance.
 */
package com.beldara.twgame.sdk.internal;

import android.text.TextUtils;

import com.beldara.twgame.sdk.Me2GameUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAccount {
    private String account;
    private String gid;
    private String authToken;
    private String loginButton;
    private String mid;
    private int partnerTypeId;
    private String partnerTypeName;
    private String uid;
    /**
     * Held in memory only; none of the JSON forms include it.
     */
    private boolean loggedIn = false;

    public UserAccount() {

    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getLoginButton() {
        return loginButton;
    }

    public void setLoginButton(String loginButton) {
        this.loginButton = loginButton;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public int getPartnerTypeId() {
        return partnerTypeId;
    }

    public void setPartnerTypeId(int partnerTypeId) {
        this.partnerTypeId = partnerTypeId;
    }

    public String getPartnerTypeName() {
        return partnerTypeName;
    }

    public void setPartnerTypeName(String partnerTypeName) {
        this.partnerTypeName = partnerTypeName;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    /**
     * Returns null for null or empty input and for text that is not a JSON object. Missing keys
     * become "" for strings and 0 for PartnerTypeID through the optString and optInt defaults,
     * e.g. "{}" yields an account with all strings empty.
     */
    public static UserAccount fromJson(String json) {
        UserAccount userAccount = null;
        if (!TextUtils.isEmpty(json)) {
            Logger.logVerbose(json);
            try {
                UserAccount parsedAccount = new UserAccount();
                JSONObject jsonResult = new JSONObject(json);
                parsedAccount.setAccount(jsonResult.optString("Account"));
                parsedAccount.setGid(jsonResult.optString("GID"));
                parsedAccount.setAuthToken(jsonResult.optString("AuthToken"));

                parsedAccount.setLoginButton(jsonResult.optString("LoginButton"));
                parsedAccount.setMid(jsonResult.optString("MID"));

                parsedAccount.setPartnerTypeId(jsonResult.optInt("PartnerTypeID"));

                parsedAccount.setPartnerTypeName(jsonResult.optString("PartnerTypeName"));
                parsedAccount.setUid(jsonResult.optString("UID"));
                parsedAccount.setLoggedIn(false);
                // Assigned only after every field is set, so a parse failure leaves the result
                // null rather than half filled.
                userAccount = parsedAccount;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return userAccount;
    }

    /**
     * userAccount must not be null. A null field drops its key, since JSONObject.put with null
     * removes the mapping, and fromJson later reads that key back as "".
     */
    public static String toJson(UserAccount userAccount) {
        JSONObject jsonResult = new JSONObject();
        try {
            jsonResult.put("Account", userAccount.getAccount());
            jsonResult.put("GID", userAccount.getGid());
            jsonResult.put("AuthToken", userAccount.getAuthToken());
            jsonResult.put("LoginButton", userAccount.getLoginButton());
            jsonResult.put("MID", userAccount.getMid());
            jsonResult.put("PartnerTypeID", userAccount.getPartnerTypeId());
            jsonResult.put("PartnerTypeName", userAccount.getPartnerTypeName());
            jsonResult.put("UID", userAccount.getUid());
            return jsonResult.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * AuthToken becomes the user info's access token. Other fields are not carried over.
     */
    public Me2GameUserInfo toUserInfo(UserAccount userAccount) {
        Me2GameUserInfo userInfo = new Me2GameUserInfo();
        userInfo.setAccount(userAccount.getAccount());
        userInfo.setGid(userAccount.getGid());
        userInfo.setAccessToken(userAccount.getAuthToken());
        return userInfo;
    }

    /**
     * Same as toJson but limited to Account, GID and AuthToken, with the same null-key behaviour.
     */
    public String toAuthJson(UserAccount userAccount) {
        JSONObject jsonResult = new JSONObject();
        try {
            jsonResult.put("Account", userAccount.getAccount());
            jsonResult.put("GID", userAccount.getGid());
            jsonResult.put("AuthToken", userAccount.getAuthToken());
            return jsonResult.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }
}

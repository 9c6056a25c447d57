/*
 * Holds the logged-in user's account, game account ID and access token, so they can be passed
 * between components as a Parcelable. writeToParcel writes the three strings in a fixed order, and
 * CREATOR reads them back in that same order into a new instance built through the setters.
 */
package com.beldara.twgame.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 登录帐号信息
 */
public class Me2GameUserInfo implements Parcelable {

    private String account;                         // 帐号
    private String gid;                             // 游戏帐号ID
    private String accessToken;                     // 登录令牌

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

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors; only three strings are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order of account, gid and then accessToken must match the read order in
        // createFromParcel, or the fields come back swapped.
        dest.writeString(account);
        dest.writeString(gid);
        dest.writeString(accessToken);
    }

    public static final Parcelable.Creator<Me2GameUserInfo> CREATOR = new Parcelable.Creator<Me2GameUserInfo>() {
        @Override
        public Me2GameUserInfo createFromParcel(Parcel source) {
            // Null fields survive the round trip, because readString returns null for a null that
            // was written.
            Me2GameUserInfo info = new Me2GameUserInfo();
            info.setAccount(source.readString());
            info.setGid(source.readString());
            info.setAccessToken(source.readString());
            return info;
        }

        @Override
        public Me2GameUserInfo[] newArray(int size) {
            return new Me2GameUserInfo[size];
        }
    };
}

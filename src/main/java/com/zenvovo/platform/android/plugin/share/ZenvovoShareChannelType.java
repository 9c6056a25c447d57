/*
 * Lists the share channels, each carrying the lowercase string that toString returns and
 * equalsName compares against.
 */
package com.zenvovo.platform.android.plugin.share;

/**
 * 分享渠道
 */
public enum ZenvovoShareChannelType {

    /**
     * 分享渠道 facebook
     */
    facebook("facebook"),

    /**
     * 分享渠道 sharesdk
     */
    sharesdk("sharesdk"),

    /**
     * 分享渠道 微信
     */
    wechat("wechat");

    private final String channelName;

    private ZenvovoShareChannelType(String channelName) {
        this.channelName = channelName;
    }

    /**
     * Exact, case-sensitive match: "Facebook" does not equal facebook, and null gives false.
     */
    public final boolean equalsName(String otherName) {
        return (otherName == null) ? false : channelName
                .equals(otherName);
    }

    @Override
    public final String toString() {
        return channelName;
    }
}

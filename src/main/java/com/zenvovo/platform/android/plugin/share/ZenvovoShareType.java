/*
 * Lists the share content types text, video and photo, each with the string that toString returns.
 */
package com.zenvovo.platform.android.plugin.share;

/**
 * 分享类型
 */
public enum ZenvovoShareType {

    /**
     * 文本
     */
    text("text"),

    /**
     * 视频
     */
    video("video"),

    /**
     * 图片
     */
    photo("photo");

    private final String typeName;

    private ZenvovoShareType(String typeName) {
        this.typeName = typeName;
    }

    /**
     * Case-sensitive exact match; null returns false instead of throwing.
     */
    public final boolean equalsName(String otherName) {
        return (otherName == null) ? false : typeName.equals(otherName);
    }

    @Override
    public final String toString() {
        return typeName;
    }
}

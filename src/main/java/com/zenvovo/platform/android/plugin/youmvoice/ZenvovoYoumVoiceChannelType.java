/*
 * Enum with the single voice channel type, whose string form "voice" is returned by toString and
 * checked by equalsName.
 */
package com.zenvovo.platform.android.plugin.youmvoice;

import com.zenvovo.platform.android.annotation.ZenvovoNotProguard;

/**
 * 枚举，取值范围：
 *
 * 'voice' - 语音
 */

@ZenvovoNotProguard
public enum ZenvovoYoumVoiceChannelType {
    voice("voice");

    private final String name;

    private ZenvovoYoumVoiceChannelType(String channelName) {
        this.name = channelName;
    }

    /**
     * Only the exact string "voice" matches; null or any other case gives false.
     */
    public final boolean equalsName(String otherName) {
        return (otherName == null) ? false : name.equals(otherName);
    }

    @Override
    public final String toString() {
        return name;
    }
}

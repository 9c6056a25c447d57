/*
 * Lists the supported crash-reporting channels, each holding a lowercase string that toString
 * returns and equalsName compares exactly, answering false for null.
 */
package com.zenvovo.platform.android.plugin.crash;

/**
 * 不同的Crash渠道接入类型
 */
public enum ZenvovoCrashChannelType {
    // 腾讯的bugly
	bugly("bugly"),
    // testin
    testin("testin");

	private final String value;

	private ZenvovoCrashChannelType(String v) {

		value = v;
	}

	public final boolean equalsName(String otherName) {

		return otherName == null ? false : value.equals(otherName);
	}

	public final String toString() {

		return value;
	}
}

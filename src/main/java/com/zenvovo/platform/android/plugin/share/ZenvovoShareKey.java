/*
 * Share parameter keys whose toString gives the camel-case name they are stored under; for
 * example, imageurl gives "imageUrl".
 */
package com.zenvovo.platform.android.plugin.share;

/**
 * 分享参数的键
 */
public enum ZenvovoShareKey {
	imagepath("imagePath"),
	description("description"),
	title("title"),
	subtitle("subtitle"),
	imageurl("imageUrl"),
	contenturl("contentUrl");

	private final String keyName;

	private ZenvovoShareKey(String keyName) {
		this.keyName = keyName;
	}

	@Override
	public final String toString() {
		return keyName;
	}
}

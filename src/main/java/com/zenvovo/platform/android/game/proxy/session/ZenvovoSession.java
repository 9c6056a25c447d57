/*
 * Account details from a sign-in, all set by the one constructor: user id, name, token and JSON
 * text, read through getmX accessors with no setters.
 */
package com.zenvovo.platform.android.game.proxy.session;

/**
 * 登录成功后的账号信息
 */
public class ZenvovoSession {
	private String mUserID;
	private String mUsername;
	private String mToken;
	private String mJson;

	public ZenvovoSession(String userId, String username, String token, String json) {
		mUserID = userId;
		mUsername = username;
		mToken = token;
		mJson = json;
	}

	public String getmUserID() {
		return mUserID;
	}

	public String getmUsername() {
		return mUsername;
	}

	public String getmToken() {
		return mToken;
	}

	public String getmJson() {
		return mJson;
	}
}

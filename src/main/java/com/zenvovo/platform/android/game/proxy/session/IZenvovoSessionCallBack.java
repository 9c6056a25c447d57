/*
 * Account events: login outcomes, account switches from broadcasts, and logouts. Login success and
 * account switches carry a session built from the SDK user info.
 */
package com.zenvovo.platform.android.game.proxy.session;

/**
 * 登录、切换账号、登出回调
 */
public interface IZenvovoSessionCallBack {
	void onLoginSuccess(ZenvovoSession session);

	void onLoginCancel();

	void onLoginFailed(String desc);

	void onSwitchAccount(ZenvovoSession session);

	void onLogout();
}

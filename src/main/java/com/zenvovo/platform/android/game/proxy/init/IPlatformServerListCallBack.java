/*
 * Server list result: JSON text on success, or a description on failure.
 */
package com.zenvovo.platform.android.game.proxy.init;

/**
 * 服务器列表回调，成功时为服务器列表的JSON
 */
public interface IPlatformServerListCallBack {
	void onSuccess(String json);

	void onFailure(String desc);
}

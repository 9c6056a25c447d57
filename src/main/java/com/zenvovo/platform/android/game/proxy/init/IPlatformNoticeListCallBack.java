/*
 * Notice list result: JSON text on success, or a description on failure.
 */
package com.zenvovo.platform.android.game.proxy.init;

/**
 * 公告列表回调，成功时为公告列表的JSON
 */
public interface IPlatformNoticeListCallBack {
	void onSuccess(String json);

	void onFailure(String desc);
}

/*
 * Init outcome: onInitSuccess, or onInitFailure with the SDK's description.
 */
package com.zenvovo.platform.android.game.proxy.init;

/**
 * 初始化结果回调
 */
public interface IZenvovoInitCallBack {
	void onInitSuccess();

	void onInitFailure(String desc);
}

/*
 * Callback pair: one method takes a result of any type, the other a ZenvovoException.
 */
package com.zenvovo.platform.android.game.proxy;

/**
 * 通用异步结果回调
 */
public interface IZenvovoCallBack {
	void onSuccess(Object result);

	void onError(ZenvovoException e);
}

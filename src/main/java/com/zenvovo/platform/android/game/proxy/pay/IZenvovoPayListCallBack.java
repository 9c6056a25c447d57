/*
 * Pay channel list result: JSON text on success, or a description on failure.
 */
package com.zenvovo.platform.android.game.proxy.pay;

/**
 * 支付渠道列表回调，成功时为渠道列表的JSON
 */
public interface IZenvovoPayListCallBack {
	void onSuccess(String json);

	void onFail(String desc);
}

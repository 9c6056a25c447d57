/*
 * Pay outcome; onSuccess receives the game order, the SDK order, and the extras that were passed
 * to Pay.
 */
package com.zenvovo.platform.android.game.proxy.pay;

/**
 * 支付结果回调
 */
public interface IZenvovoPayCallBack {
	void onSuccess(String cpOrder, String sdkOrder, String extrasParams);

	void onFail(String desc);

	void onCancel(String desc);

	void onClosePayPage(String cpOrder, String sdkOrder, String extrasParams);
}

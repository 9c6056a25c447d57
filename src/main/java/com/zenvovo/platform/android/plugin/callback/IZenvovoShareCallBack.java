/*
 * Reports how a share ended: success with result data, failure with a message, or a cancel.
 */
package com.zenvovo.platform.android.plugin.callback;

import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;

/**
 * 分享结果回调
 */
public interface IZenvovoShareCallBack {
	void onSuccess(ParamsContainer data);

	void onFailed(String errorMsg);

	void onCancel();
}

/*
 * Push callback carrying a state string and a typed result.
 */
package com.zenvovo.platform.android.plugin.callback;

/**
 * 推送结果及透传消息回调
 */
public interface IZenvovoPushCallBack<T> {
	void onMessageReceived(String state, T result);
}

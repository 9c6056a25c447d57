/*
 * Lazily created singleton that fetches the channel's helpShift plugin on each call and invokes
 * the named (Activity, Object[]) method on it, returning its result or null.
 */
package com.zenvovo.platform.android.plugin;

import android.app.Activity;

import com.zenvovo.platform.android.ZenvovoGameSdkProxy;

/**
 * 客服入口：把调用交给该渠道已加载的客服插件
 */
public class ZenvovoSDKHelpShift {
	private static ZenvovoSDKHelpShift instance;

	public static ZenvovoSDKHelpShift getInstance() {
		if (instance == null) {
			instance = new ZenvovoSDKHelpShift();
		}
		return instance;
	}

	public Object callFunction(Activity activity, String channel, String funcName, Object... params) {
		return ZenvovoPluginHelper.callFunction(activity, ZenvovoGameSdkProxy.getInstance().getPlugin("helpShift", channel),
				funcName, params);
	}
}

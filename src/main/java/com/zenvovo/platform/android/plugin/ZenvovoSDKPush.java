/*
 * Singleton, created on first use, that fetches the channel's push plugin on each call. It uses
 * the plugin through InterfacePush directly, not by reflection, and an object of another type
 * counts as missing.
 */
package com.zenvovo.platform.android.plugin;

import android.app.Activity;
import android.util.Log;

import com.zenvovo.platform.android.ZenvovoGameSdkProxy;
import com.zenvovo.platform.android.plugin.Interface.InterfacePush;

/**
 * 推送入口：把调用交给该渠道已加载的推送插件
 */
public class ZenvovoSDKPush {
	private static final String TAG = "ZenvovoSDKPush";
	private static ZenvovoSDKPush instance;

	public static ZenvovoSDKPush getInstance() {
		if (instance == null) {
			instance = new ZenvovoSDKPush();
		}
		return instance;
	}

	public void startPush(Activity act, String channel, Object... params) {
		InterfacePush plugin = plugin(channel);
		if (plugin != null) {
			plugin.startPush(act, channel, params);
		}
	}

	public Object callFunction(Activity act, String channel, String funcName, Object... params) {
		InterfacePush plugin = plugin(channel);
		// The channel is passed on as the plugin's type argument.
		return plugin == null ? null : plugin.callFunction(act, channel, funcName, params);
	}

	private InterfacePush plugin(String channel) {
		Object plugin = ZenvovoGameSdkProxy.getInstance().getPlugin("push", channel);
		// instanceof is false for null, so a missing plugin and one of another type both log and
		// return null.
		if (plugin instanceof InterfacePush) {
			return (InterfacePush) plugin;
		}
		Log.e(TAG, "no push plugin for channel " + channel);
		return null;
	}
}

/*
 * Lazily created singleton that finds the channel's analytics plugin on the proxy. It forwards
 * each event with its parameters to the plugin's logEvent by name, using the proxy's activity.
 */
package com.zenvovo.platform.android.plugin;

import android.util.Log;

import com.zenvovo.platform.android.ZenvovoGameSdkProxy;
import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;

/**
 * 统计入口：把事件交给该渠道已加载的统计插件（插件的 logEvent(Activity, event, params)）
 */
public class ZenvovoSDKAnalytics {
	private static final String TAG = "ZenvovoSDKAnalytics";
	private static ZenvovoSDKAnalytics instance;

	public static ZenvovoSDKAnalytics getInstance() {
		if (instance == null) {
			instance = new ZenvovoSDKAnalytics();
		}
		return instance;
	}

	public void logEvent(String channel, String event, ParamsContainer params) {
		ZenvovoGameSdkProxy proxy = ZenvovoGameSdkProxy.getInstance();
		Object plugin = proxy.getPlugin("analytics", channel);
		// Without a plugin the event is logged and discarded; nothing is kept for later.
		if (plugin == null) {
			Log.e(TAG, "no analytics plugin for channel " + channel + ", event " + event + " dropped");
			return;
		}
		ZenvovoPluginHelper.callFunction(proxy.getActivity(), plugin, "logEvent", event, params);
	}
}

/*
 * Lazily created singleton that forwards named calls to the channel's forum plugin held by the
 * proxy; showForum is the one call with its own method.
 */
package com.zenvovo.platform.android.plugin;

import android.app.Activity;

import com.zenvovo.platform.android.ZenvovoGameSdkProxy;
import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;

/**
 * 社区入口：把调用交给该渠道已加载的社区插件
 */
public class ZenvovoSDKForum {
	private static ZenvovoSDKForum instance;

	public static ZenvovoSDKForum getInstance() {
		if (instance == null) {
			instance = new ZenvovoSDKForum();
		}
		return instance;
	}

	public void showForum(Activity activity, String channel, ParamsContainer params) {
		// params becomes the only vararg, so the plugin's showForum gets it as params[0].
		callFunction(activity, channel, "showForum", params);
	}

	public Object callFunction(Activity activity, String channel, String funcName, Object... params) {
		return ZenvovoPluginHelper.callFunction(activity, ZenvovoGameSdkProxy.getInstance().getPlugin("forum", channel),
				funcName, params);
	}
}

/*
 * Routes a share request to the share plugin loaded for the given channel, calling that plugin's
 * share method by reflection with the proxy's Activity.
 */
package com.zenvovo.platform.android.plugin;

import android.app.Activity;

import com.zenvovo.platform.android.ZenvovoGameSdkProxy;
import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.plugin.callback.IZenvovoShareCallBack;
import com.zenvovo.platform.android.plugin.share.ZenvovoShareChannelType;
import com.zenvovo.platform.android.plugin.share.ZenvovoShareType;

/**
 * 分享入口：把分享交给该渠道已加载的分享插件（插件的 share(Activity, type, params, callback)）
 */
public class ZenvovoSDKShare {
	private static ZenvovoSDKShare instance;

	public static ZenvovoSDKShare getInstance() {
		if (instance == null) {
			instance = new ZenvovoSDKShare();
		}
		return instance;
	}

	public void share(ZenvovoShareChannelType channel, ZenvovoShareType type, ParamsContainer params,
			IZenvovoShareCallBack callBack) {
		// Enum names become the channel and type strings, so a channel name must match
		// funcellplugin.xml, ignoring case.
		share(channel.toString(), type.toString(), params, callBack);
	}

	public void share(String channel, String type, ParamsContainer params, IZenvovoShareCallBack callBack) {
		ZenvovoGameSdkProxy proxy = ZenvovoGameSdkProxy.getInstance();
		Object plugin = proxy.getPlugin("share", channel);
		// A channel with no loaded plugin reports failure through the callback instead of
		// throwing.
		if (plugin == null) {
			callBack.onFailed("share channel " + channel + " is not available");
			return;
		}
		try {
			// The target method takes an Activity and an Object array, and type, params and
			// callback are packed into that array in this order.
			plugin.getClass().getMethod("share", Activity.class, Object[].class)
					.invoke(plugin, proxy.getActivity(), new Object[]{type, params, callBack});
		} catch (Exception e) {
			// Reflection errors, including a plugin without this method, are passed to onFailed
			// with the exception text.
			callBack.onFailed("share channel " + channel + " failed: " + e);
		}
	}
}

// Stand-in for the zenvovo platform's Reyun analytics plugin (plugin.analytics.reyun): the Reyun SDK is not here.
// It records every event in ZenvovoSDKAnalytics.calls as "event params".
package com.zenvovo.platform.android.plugin.analytics.reyun;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ZenvovoSDKAnalytics {
	public static final List<String> calls = new CopyOnWriteArrayList<String>();
	private static ZenvovoSDKAnalytics instance;

	public static ZenvovoSDKAnalytics getInstance() {
		if (instance == null) {
			instance = new ZenvovoSDKAnalytics();
		}
		return instance;
	}

	public void initSDK(Activity act, String typePlugin, String channel) {
	}

	// params: event, ParamsContainer
	public void logEvent(Activity act, Object... params) {
		calls.add(params[0] + " " + params[1]);
	}
}

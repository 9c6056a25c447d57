// Stand-in for the zenvovo platform's AIHelp customer-service plugin (plugin.helpshift.aihelp): the AIHelp SDK is
// not here. It records every call in ZenvovoSDKHelpShift.calls.
package com.zenvovo.platform.android.plugin.helpshift.aihelp;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ZenvovoSDKHelpShift {
	public static final List<String> calls = new CopyOnWriteArrayList<String>();
	private static ZenvovoSDKHelpShift instance;

	public static ZenvovoSDKHelpShift getInstance() {
		if (instance == null) {
			instance = new ZenvovoSDKHelpShift();
		}
		return instance;
	}

	public void initSDK(Activity act, String typePlugin, String channel) {
	}

	// params: Map{userName, userId, serverId, type}
	public void aiHelpShowAI(Activity act, Object... params) {
		calls.add("aiHelpShowAI " + params[0]);
	}
}

// Stand-in for the zenvovo platform's KTplay community plugin (plugin.forum.ktplay): the KTplay SDK is not here.
// It is available once initialised, and records every call in ZenvovoSDKForum.calls.
package com.zenvovo.platform.android.plugin.forum.ktplay;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ZenvovoSDKForum {
	public static final List<String> calls = new CopyOnWriteArrayList<String>();
	private static ZenvovoSDKForum instance;
	private boolean initialised;

	public static ZenvovoSDKForum getInstance() {
		if (instance == null) {
			instance = new ZenvovoSDKForum();
		}
		return instance;
	}

	public void initSDK(Activity act, String typePlugin, String channel) {
		initialised = true;
	}

	public Boolean ktplayEnable(Activity act, Object... params) {
		return initialised;
	}

	// params: Map{type, imagePath, title, message}
	public void ktplayShare(Activity act, Object... params) {
		calls.add("ktplayShare " + params[0]);
	}

	public void showForum(Activity act, Object... params) {
		calls.add("showForum");
	}
}

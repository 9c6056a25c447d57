// Stand-in for the zenvovo platform's custom-functions plugin of this game (plugin.custom.igaworks: IGAWorks push
// and purchase statistics, Naver cafe, customer centre): those SDKs are not here. It records every call in
// ZenvovoSDKCustom.calls as "function params".
package com.zenvovo.platform.android.plugin.custom.igaworks;

import android.app.Activity;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ZenvovoSDKCustom {
	public static final List<String> calls = new CopyOnWriteArrayList<String>();
	private static ZenvovoSDKCustom instance;

	public static ZenvovoSDKCustom getInstance() {
		if (instance == null) {
			instance = new ZenvovoSDKCustom();
		}
		return instance;
	}

	public void initSDK(Activity act, String typePlugin, String channel) {
	}

	// params: ParamsContainer{enable_push}
	public void iGAWorksPushEnable(Activity act, Object... params) {
		calls.add("iGAWorksPushEnable " + Arrays.toString(params));
	}

	public void iGAWorksNightPushEnable(Activity act, Object... params) {
		calls.add("iGAWorksNightPushEnable " + Arrays.toString(params));
	}

	// params: ParamsContainer{order_id, product_id, product_name, price, category}; named as the game calls it
	public void iGAWroksPurchase(Activity act, Object... params) {
		calls.add("iGAWroksPurchase " + Arrays.toString(params));
	}

	public void funOpenNaverCafe(Activity act, Object... params) {
		calls.add("funOpenNaverCafe");
	}

	public void funOpenCustemerCenter(Activity act, Object... params) {
		calls.add("funOpenCustemerCenter");
	}
}

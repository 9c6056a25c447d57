// Stand-in for the zenvovo platform's Facebook share plugin (plugin.share.facebook): the Facebook SDK is not here.
// It records every share in ZenvovoSDKShare.calls ("type params") and answers from its input: a photo share
// succeeds when its imagePath names a readable file, a text share when it has a title or a description; anything else fails.
package com.zenvovo.platform.android.plugin.share.facebook;

import android.app.Activity;
import android.text.TextUtils;

import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.plugin.callback.IZenvovoShareCallBack;
import com.zenvovo.platform.android.plugin.share.ZenvovoShareKey;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ZenvovoSDKShare {
	public static final List<String> calls = new CopyOnWriteArrayList<String>();
	private static ZenvovoSDKShare instance;

	public static ZenvovoSDKShare getInstance() {
		if (instance == null) {
			instance = new ZenvovoSDKShare();
		}
		return instance;
	}

	public void initSDK(Activity act, String typePlugin, String channel) {
	}

	// params: type, ParamsContainer, IZenvovoShareCallBack
	public void share(Activity act, Object... params) {
		String type = (String) params[0];
		ParamsContainer data = (ParamsContainer) params[1];
		IZenvovoShareCallBack callBack = (IZenvovoShareCallBack) params[2];
		calls.add(type + " " + data);
		String imagePath = data.getString(ZenvovoShareKey.imagepath.toString());
		if ("photo".equals(type)) {
			if (imagePath != null && new File(imagePath).canRead()) {
				callBack.onSuccess(data);
			} else {
				callBack.onFailed("no image at " + imagePath);
			}
		} else if ("text".equals(type) && (!TextUtils.isEmpty(data.getString(ZenvovoShareKey.title.toString())) || !TextUtils.isEmpty(data.getString(ZenvovoShareKey.description.toString())))) {
			callBack.onSuccess(data);
		} else {
			callBack.onFailed("nothing to share as " + type);
		}
	}
}

/*
 * Contract for a push plugin: version and debug settings, alias and tag changes per push type,
 * starting and closing push for a channel, and calls to extra functions by name.
 */
package com.zenvovo.platform.android.plugin.Interface;

import android.app.Activity;

import java.util.ArrayList;

/**
 * 推送插件接口
 */
public interface InterfacePush {
	String getSDKVersion();

	void setDebugMode(boolean debug);

	String getPluginVersion();

	String getPushChannel();

	void setAlias(String alias, String pushType);

	void delAlias(String alias, String pushType);

	void startPush(Activity act, String channel, Object... params);

	void delTags(ArrayList<String> tagList, String pushType);

	void setTags(ArrayList<String> tagList, String pushType);

	void closePush(Activity act, String channel, Object... params);

	/**
	 * ZenvovoSDKPush uses this form, passing the channel as type.
	 */
	Object callFunction(Activity activity, String type, String funName, Object... params);

	Object callFunction(Activity activity, String funName, Object... params);
}

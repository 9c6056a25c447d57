/*
 * Contract for crash reporting plugins: version queries, breadcrumbs, exception reports and a user
 * id. It also offers name-based callFunction calls, with or without a channel type, whose support
 * can be checked first with isFunctionSupported.
 */
package com.zenvovo.platform.android.plugin.Interface;

import android.app.Activity;

import com.zenvovo.platform.android.plugin.crash.ZenvovoCrashChannelType;

/**
 * Crash 插件接口
 */
public interface InterfaceCrash {
	String getSDKVersion();

	String getPluginVersion();

	Object callFunction(Activity activity, ZenvovoCrashChannelType channelType, String funcName, Object... params);

	void leaveBreadcrumb(String breadcrumb);

	void reportException(String name, String reason);

	void setUserIdentifier(String userId);

	boolean isFunctionSupported(String funcName);

	Object callFunction(Activity activity, String funcName, Object... params);

	String getCrashChannel();
}

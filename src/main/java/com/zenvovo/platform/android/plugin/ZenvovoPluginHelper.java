/*
 * Invokes a public method of the given name that takes (Activity, Object[]) on the target and
 * returns its result. A null target, a missing method or a failed call is logged and gives null.
 */
package com.zenvovo.platform.android.plugin;

import android.app.Activity;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 按名字调用插件的扩展功能，扩展功能的形式统一为 (Activity, Object...)
 */
public class ZenvovoPluginHelper {
	private static final String TAG = "ZenvovoPluginHelper";

	public static Object callFunction(Activity activity, Object target, String funcName, Object... params) {
		if (target == null) {
			Log.e(TAG, "callFunction " + funcName + ": no target");
			return null;
		}
		try {
			Method method = target.getClass().getMethod(funcName, Activity.class, Object[].class);
			// params goes in as the one Object[] argument, so the plugin sees the caller's varargs
			// array.
			return method.invoke(target, activity, params);
		} catch (NoSuchMethodException e) {
			Log.e(TAG, "callFunction: " + target.getClass().getName() + " has no " + funcName);
		} catch (IllegalAccessException e) {
			Log.e(TAG, "callFunction " + funcName + ": " + e);
		} catch (InvocationTargetException e) {
			Log.e(TAG, "callFunction " + funcName + " failed", e.getCause());
		}
		return null;
	}
}

/*
 * Reads device identifiers: the advertising id on a new named thread, answered on the activity's
 * UI thread, and the Android ID directly.
 */
package com.zenvovo.platform.android.game.proxy.util;

import android.app.Activity;
import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.zenvovo.platform.android.game.proxy.IZenvovoCallBack;
import com.zenvovo.platform.android.game.proxy.ZenvovoException;

/**
 * 设备标识工具
 */
public class ZenvovoTools {

	/**
	 * 广告ID：Google Play 服务在工作线程读取，结果在主线程回调
	 */
	public static void getAdvertisingId(final Activity activity, final IZenvovoCallBack callBack) {
		// One thread per call, because the Play services lookup blocks and is not allowed on the
		// main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final String id = AdvertisingIdClient.getAdvertisingIdInfo(activity).getId();
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(id);
						}
					});
				} catch (final Exception e) {
					// Any failure, such as Play services being absent, reaches onError with the
					// original exception as its cause.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							callBack.onError(new ZenvovoException("advertising id unavailable", e));
						}
					});
				}
			}
		}, "ZenvovoAdvertisingId").start();
	}

	public static String getAndroidId(Activity activity) {
		return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}

/*
 * Each hook has an empty body, so a subclass overrides only the events it needs and the rest do
 * nothing.
 */
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zenvovo.platform.android.game.proxy.init.IZenvovoInitCallBack;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;

/**
 * 插件的基类：ZenvovoGameSdkProxy 把初始化回调和 Activity 生命周期交给每个已加载的插件，插件按需覆盖
 */
public class ZenvovoStatActivityStub {

	/**
	 * Gets the activity together with the init, session and pay callbacks; the default ignores all
	 * of them.
	 */
	public void applicationInit(Activity activity, IZenvovoInitCallBack initCallBack,
			IZenvovoSessionCallBack sessionCallBack, IZenvovoPayCallBack payCallBack) {
	}

	public void onCreate(Activity activity) {
	}

	public void onStart(Activity activity) {
	}

	public void onRestart(Activity activity) {
	}

	public void onResume(Activity activity) {
	}

	public void onStop(Activity activity) {
	}

	public void onPause(Activity activity) {
	}

	public void onDestroy(Activity activity) {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onNewIntent(Intent intent) {
	}

	/**
	 * Unlike onSaveInstanceState, onNewIntent and onRequestPermissionsResult, this hook also
	 * receives the activity.
	 */
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	}
}

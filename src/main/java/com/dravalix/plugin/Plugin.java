/*
 * Keeps the game Activity and binds ClipImg to it, then passes Activity results on to ClipImg. The
 * other lifecycle hooks are empty.
 */
package com.dravalix.plugin;

import android.app.Activity;
import android.content.Intent;

import com.dravalix.plugin.camera.ClipImg;

/**
 * 游戏 Activity 上的插件：给 ClipImg（相册、拍照、裁剪）它的 Activity，并把 Activity 结果交给它
 */
public class Plugin {
	private Activity m_activity;

	public void onCreate(Activity activity) {
		m_activity = activity;
		ClipImg.getInstance(activity);
	}

	/**
	 * Uses m_activity, so onCreate must have run before this is called.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		ClipImg.getInstance(m_activity).onActivityResult(requestCode, resultCode, data);
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}
}

/*
 * Covers the activity with a centre-cropped splash image in onCreate and removes it on the first
 * FinishCustomSplash call. One lazily created instance keeps the view and start time between these
 * calls.
 */
package com.dravalix.ares;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dravalix.hxbns.R;
import com.unity3d.player.UnityPlayer;

/**
 * 启动画面：ares_splash 盖在游戏界面上，直到游戏调用 FinishCustomSplash
 */
public class CustomSplash {
	private static CustomSplash instance;
	private ImageView mSplashView;
	private long mStartTime;

	public static CustomSplash Instance() {
		if (instance == null) {
			instance = new CustomSplash();
		}
		return instance;
	}

	public void onCreate(Activity activity, Bundle savedInstanceState, UnityPlayer unityPlayer) {
		mSplashView = new ImageView(activity);
		mSplashView.setImageResource(R.drawable.ares_splash);
		mSplashView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		activity.addContentView(mSplashView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mStartTime = SystemClock.elapsedRealtime();
	}

	// 游戏在自己的线程调用
	public void FinishCustomSplash() {
		final ImageView splashView = mSplashView;
		if (splashView == null) {
			return;
		}
		// Cleared before posting, so a repeated call stops at the null check instead of posting a
		// second removal.
		mSplashView = null;
		// post runs the removal on the UI thread, where view changes must be made.
		splashView.post(new Runnable() {
			@Override
			public void run() {
				if (splashView.getParent() != null) {
					((ViewGroup) splashView.getParent()).removeView(splashView);
				}
			}
		});
	}

	/**
	 * @return 启动画面显示以来的秒数
	 */
	public float GetRuntime() {
		// Before onCreate the start time is 0, so this gives the seconds since boot.
		return (SystemClock.elapsedRealtime() - mStartTime) / 1000f;
	}
}

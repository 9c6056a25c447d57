/*
 * Puts the Unity player view and an AMap 2D map view into one inflated layout, makes that layout
 * the Activity's content, and then forwards the Activity lifecycle to the map. Call onCreate
 * first, because every other method uses the map view it stores.
 */
package com.dravalix.ares;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps2d.MapView;
import com.dravalix.hxbns.R;
import com.unity3d.player.UnityPlayer;

/**
 * 高德 2D 地图：游戏界面放进 activity_unity_player_native 的 u3d_layout，地图 mapView 在其上，随 Activity 的生命周期
 */
public class AMapPlugin {
	private static AMapPlugin instance;
	private MapView mMapView;

	public static AMapPlugin Instance() {
		if (instance == null) {
			instance = new AMapPlugin();
		}
		return instance;
	}

	public void onCreate(Activity activity, Bundle savedInstanceState, UnityPlayer unityPlayer) {
		AMapHeadStruct.packageName = activity.getPackageName();
		AMapHeadStruct.res = activity.getResources();

		View layout = LayoutInflater.from(activity).inflate(R.layout.activity_unity_player_native, null);
		View playerView = unityPlayer.getView();
		// A view can have only one parent, so the player view is detached from its current parent
		// before it is added to u3d_layout.
		if (playerView.getParent() != null) {
			((ViewGroup) playerView.getParent()).removeView(playerView);
		}
		((ViewGroup) layout.findViewById(R.id.u3d_layout)).addView(playerView);
		activity.setContentView(layout);
		playerView.requestFocus();

		mMapView = layout.findViewById(R.id.mapView);
		// The map view needs the saved state here, and it needs each later lifecycle call from the
		// Activity in step with it.
		mMapView.onCreate(savedInstanceState);
	}

	public void onResume() {
		mMapView.onResume();
	}

	public void onPause() {
		mMapView.onPause();
	}

	public void onSaveInstanceState(Bundle outState) {
		mMapView.onSaveInstanceState(outState);
	}

	public void onDestroy() {
		mMapView.onDestroy();
		// The reference is dropped once the map is destroyed. Any later call needs onCreate to run
		// again.
		mMapView = null;
	}
}

/*
 * Forwards the game Activity's lifecycle calls to the plug manager returned by
 * DbAndroid.PlugMngr() and keeps the Activity for getActivity.
 */
package com.talrerix.androidSdk.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 游戏Activity的生命周期转发给插件管理
 */
public class DbAndroidActivity {
	/**
	 * Null until onCreate has run.
	 */
	private Activity _activity;

	public void onCreate(Activity activity, Bundle savedInstanceState) {
		_activity = activity;
		// initActivity must run before onCreate so that each plug already holds the Activity when
		// its onCreate runs, as DefaultPlug needs.
		DbAndroid.PlugMngr().initActivity(activity);
		DbAndroid.PlugMngr().onCreate(savedInstanceState);
	}

	public void onResume() {
		DbAndroid.PlugMngr().onResume();
	}

	public void onPause() {
		DbAndroid.PlugMngr().onPause();
	}

	public void onDestroy() {
		DbAndroid.PlugMngr().onDestroy();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		DbAndroid.PlugMngr().onActivityResult(requestCode, resultCode, data);
	}

	public void onNewIntent(Intent intent) {
		DbAndroid.PlugMngr().onNewIntent(intent);
	}

	public Activity getActivity() {
		return _activity;
	}
}

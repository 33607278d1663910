/*
 * Base for plugs: it keeps the plug info and the Activity from initActivity in protected fields
 * for subclasses, and gives every other callback an empty body, so a plug overrides only what it
 * needs.
 */
package com.talrerix.androidSdk.plug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 插件基类：保存Activity和插件信息，其余回调默认不做任何事
 */
public class PlugBase implements IPlugStrategy {
	protected Activity _activity;
	protected PlugInfo _plugInfo;

	@Override
	public void SetPlugInfo(PlugInfo info) {
		_plugInfo = info;
	}

	@Override
	public boolean GetIsExit() {
		// By default a plug does not claim exit; in the tests the game finishes when no plug
		// returns true.
		return false;
	}

	@Override
	public void initActivity(Activity activity) {
		// Must run before onCreate for any subclass that uses _activity there, such as
		// DefaultPlug.
		_activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onRestart() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onNewIntent(Intent intent) {
	}

	@Override
	public void onExecution(int type, Object value, int par) {
	}

	@Override
	public void onBackPressed() {
	}

	@Override
	public void onKeyBack() {
	}

	@Override
	public void onApplicationOnCreate(Context context) {
	}

	@Override
	public void startPay() {
	}
}

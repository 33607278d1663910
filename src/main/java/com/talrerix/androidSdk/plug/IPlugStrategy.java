/*
 * The contract each plug implements, so that one manager can pass every Activity lifecycle step,
 * game message, back key and payment start to all plugs; PlugBase supplies empty defaults.
 */
package com.talrerix.androidSdk.plug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 插件接口：PlugStrategyManager把生命周期和消息转发给每个插件
 */
public interface IPlugStrategy {
	void SetPlugInfo(PlugInfo info);

	/**
	 * In the tests, a plug that returns true here keeps the game from finishing on ExitGame.
	 */
	boolean GetIsExit();

	void initActivity(Activity activity);

	void onCreate(Bundle savedInstanceState);

	void onStart();

	void onResume();

	void onPause();

	void onStop();

	void onRestart();

	void onDestroy();

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onNewIntent(Intent intent);

	void onExecution(int type, Object value, int par);

	void onBackPressed();

	void onKeyBack();

	void onApplicationOnCreate(Context context);

	/**
	 * 开始计费，计费信息在插件PlugInfo的PayInfo中
	 */
	void startPay();
}

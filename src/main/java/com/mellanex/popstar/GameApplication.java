/*
 * Hands the Application to DbAndroid in onCreate, after the framework's own setup and before any
 * Activity starts.
 */
package com.mellanex.popstar;

import android.app.Application;

import com.talrerix.androidSdk.core.DbAndroid;

/**
 * 应用启动时初始化SDK（插件管理、计费配置、版本和渠道信息）
 */
public class GameApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		DbAndroid.onApplicationOnCreate(this);
	}
}

/*
 * Writes SDK messages to logcat under the single tag DbAndroid, at info or error level.
 */
package com.talrerix.androidSdk.utils;

import android.util.Log;

/**
 * SDK日志
 */
public class Logger {
	private static final String TAG = "DbAndroid";

	public static void Info(String msg) {
		Log.i(TAG, msg);
	}

	public static void Error(String msg) {
		Log.e(TAG, msg);
	}
}

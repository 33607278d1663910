/*
 * Stores and reads one boolean per key in a private SharedPreferences file whose name the caller
 * chooses.
 */
package com.elralix.android.e7appsdk.utils;

import android.content.Context;

/**
 * SharedPreferences读写
 */
public class SPValueHandler {
	public static void putBooleanParam(Context context, String fileName, String key, boolean value) {
		// commit writes synchronously before returning, so a read made right afterwards sees the
		// new value.
		context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
	}

	/**
	 * 没有设置过时为false
	 */
	public static boolean getBooleanParam(Context context, String fileName, String key) {
		return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getBoolean(key, false);
	}
}

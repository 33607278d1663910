/*
 * Wraps five Android log levels so that each message goes to the system log and is also passed to
 * LogSaver.saveLog with one fixed directory.
 */
package com.elralix.android.e7appsdk.e7;

import android.util.Log;

import com.elralix.android.e7appsdk.utils.LogSaver;

public class E7Log {

    public static void v(String TAG, String msg) {
        // The system log write comes first, so the message is already in logcat even if saving it
        // afterwards fails.
        Log.v(TAG, msg);
        LogSaver.saveLog(TAG, msg, "/e7studio/sdk/log/");
    }

    public static void i(String TAG, String msg) {
        Log.i(TAG, msg);
        LogSaver.saveLog(TAG, msg, "/e7studio/sdk/log/");
    }

    public static void d(String TAG, String msg) {
        Log.d(TAG, msg);
        LogSaver.saveLog(TAG, msg, "/e7studio/sdk/log/");
    }

    public static void w(String TAG, String msg) {
        Log.w(TAG, msg);
        LogSaver.saveLog(TAG, msg, "/e7studio/sdk/log/");
    }

    public static void e(String TAG, String msg) {
        Log.e(TAG, msg);
        LogSaver.saveLog(TAG, msg, "/e7studio/sdk/log/");
    }

}

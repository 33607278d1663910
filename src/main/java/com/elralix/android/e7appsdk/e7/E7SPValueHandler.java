/*
 * Stores an on/off polling flag per date in one shared-preferences file, under a key made of a
 * fixed prefix followed by the date string.
 */
package com.elralix.android.e7appsdk.e7;

import android.content.Context;

import com.elralix.android.e7appsdk.utils.SPValueHandler;

public class E7SPValueHandler {
    private static final String SP_FILE_NAME = "com.elralix.android.e7appsdk";
    /**
     * The date is appended with no separator, so date "day1" gives the key
     * "is_polling_enabledday1".
     */
    private static final String KEY_IS_POLLING_ENABLED = "is_polling_enabled";

    /**
     * 开启轮询功能
     *
     * @param date 日期
     */
    public static void enablePolling(Context context, String date) {
        SPValueHandler.putBooleanParam(context, SP_FILE_NAME , KEY_IS_POLLING_ENABLED + date, true);
    }

    /**
     * 停止轮询功能
     *
     * @param date 日期
     */
    public static void disablePolling(Context context, String date) {
        SPValueHandler.putBooleanParam(context, SP_FILE_NAME , KEY_IS_POLLING_ENABLED + date, false);
    }

    /**
     * 是否开启轮询功能
     * @param date 日期
     */
    public static boolean isPollingEnabled(Context context, String date) {
        // Keys match only on exact text, so callers must pass the date in the same format they
        // used when enabling or disabling.
        return SPValueHandler.getBooleanParam(context, SP_FILE_NAME , KEY_IS_POLLING_ENABLED + date);
    }
}

/*
 * Declares static native entry points through which Java sends messages, data, time, numbers and
 * recharge amounts to a native library and reads back messages, event state and strings. It also
 * holds integer function codes.
 */
package com.mellanex.popstar.utils;

public class GalrovelJNI {

	public native static void sendMessage(int msg);

	public native static int getMessage();

	public native static void sendData(int type, String dat);

	public native static int getEventState();

	public native static String getEventString();

	public native static String getLabelString();

	public native static void recharge(int money);

	public native static void sendTime(int timeS, String timeStr);

	public native static void sendNumber(int spFlag, int apkRunCount,
			int adVersion);
	
	/**
	 * These function codes are plain int constants, and no code in this class reads them.
	 */
	public static final int FUNC_STARUNION_BANNER_CLICK = 891;
	public static final int FUNC_ANNOUNCEMENT_BY_CLICK = 894;
	public static final int FUNC_SHOW_INPUT_PHONE = 911;
	public static final int FUNC_SHOW_INPUT_QQ = 912;
	public static final int FUNC_SHOW_TOAST = 921;
	public static final int FUNC_WEBCLOSE = 380;
	public static final int FUNC_SHOW_WEB = 381;
	public static final int FUNC_WEB_AUTO = 382;
	public static final int FUNC_CUSTOM_SM2 = 386;
	public static final int FUNC_ZHOUBIAN = 821;
}

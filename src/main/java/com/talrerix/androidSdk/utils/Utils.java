/*
 * Gives the SDK what it needs from the Android context: an asset file as text, the version name
 * and code, the kind of SIM operator, and resource ids, several of these by delegating to the
 * game's own helpers.
 */
package com.talrerix.androidSdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.elralix.android.e7appsdk.utils.StreamParser;
import com.mellanex.popstar.utils.Helper;

import java.io.IOException;

/**
 * SDK工具
 */
public class Utils {
	/**
	 * 读取assets中的文本文件
	 */
	public static String getAssetsFile(Context context, String fileName) throws IOException {
		// parseStream closes the asset stream and decodes it as UTF-8; a missing file throws
		// IOException from open.
		return StreamParser.parseStream(context.getAssets().open(fileName));
	}

	public static String GetVersionName(Context context) {
		return Helper.getAppVersion(context);
	}

	public static int GetGameVersionCode(Context context) {
		try {
			// A package that cannot be found maps to version code 0.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/**
	 * SIM卡运营商，取值为Helper的SP_*
	 */
	public static int getProvidersType(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// operator holds the SIM's MCC and MNC digits; no TelephonyManager or an empty string
		// counts as no card.
		String operator = tm == null ? null : tm.getSimOperator();
		if (operator == null || operator.length() == 0)
			return Helper.SP_NO_CARD;
		// Codes match exactly, so "46001" returns SP_CHINA_UNICOM and any code not listed falls
		// through to SP_UNKNOW.
		if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007"))
			return Helper.SP_CMCC;
		if (operator.equals("46001") || operator.equals("46006"))
			return Helper.SP_CHINA_UNICOM;
		if (operator.equals("46003") || operator.equals("46005") || operator.equals("46011"))
			return Helper.SP_CHINA_TELECOM;
		return Helper.SP_UNKNOW;
	}

	public static int getResByID(Context context, String resPath, String type) {
		// Delegates to the game's class of the same name; the full class name is needed because
		// this class is also called Utils.
		return com.mellanex.popstar.utils.Utils.getResByID(context, resPath, type);
	}
}

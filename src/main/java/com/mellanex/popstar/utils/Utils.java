/*
 * Small Android helpers: resource id lookup by name, string wrappers around RC4, and the name of
 * the current process.
 */
package com.mellanex.popstar.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

public class Utils {
	/**
	 * Returns 0 when the app's own package has no resource with that name and type.
	 */
	public static int getResByID(Context context, String resPath, String type){
		String pk = context.getPackageName();
		return context.getResources()
				.getIdentifier(resPath, type, pk);
	}
	
	public static String decry(String str, String key) {
		return RC4.decry_RC4(str, key);
	}

	public static String encry(String str, String key) {
		return RC4.encry_RC4_string(str, key);
	}
	
	/**
	 * Matches this process's pid against the running app processes and returns "" when none
	 * matches.
	 */
	public static String getCurProcessName(Context ctx){
		int pid = android.os.Process.myPid();
		ActivityManager activityMgr = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE); 
		for (RunningAppProcessInfo appProcess : activityMgr.getRunningAppProcesses()){
			if (appProcess.pid == pid){
				return appProcess.processName;
			}
		}
		return "";
	}
	
}

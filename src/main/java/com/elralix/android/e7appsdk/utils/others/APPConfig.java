/*
 * Gives the fixed charset name UTF-8 that is used to encode parameters and decode responses.
 */
package com.elralix.android.e7appsdk.utils.others;

/**
 * SDK配置
 */
public class APPConfig {
	public static String getDefaultCharset() {
		return "UTF-8";
	}
}

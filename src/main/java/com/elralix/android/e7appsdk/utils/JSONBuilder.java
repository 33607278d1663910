/*
 * Turns a map into an org.json JSONObject in one call and adds no handling of its own.
 */
package com.elralix.android.e7appsdk.utils;

import java.util.Map;

import org.json.JSONObject;

/**
 * Map转JSON；JSONObject把嵌套的Map转成嵌套的对象
 */
public class JSONBuilder {
	public static JSONObject buildJSON(Map<String, Object> map) {
		return new JSONObject(map);
	}
}

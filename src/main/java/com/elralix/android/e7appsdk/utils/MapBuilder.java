/*
 * Pairs keys[i] with values[i] into an insertion-ordered map; values must be at least as long as
 * keys, and a repeated key keeps its first position but takes the last value.
 */
package com.elralix.android.e7appsdk.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 按顺序把键和值组成Map
 */
public class MapBuilder {
	public static Map<String, Object> buildMap(String[] keys, Object[] values) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < keys.length; i++) {
			map.put(keys[i], values[i]);
		}
		return map;
	}
}

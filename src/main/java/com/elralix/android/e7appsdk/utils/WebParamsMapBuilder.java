/*
 * Packs a URL and a body into the two-key map that WebTaskHandler.doInBackground reads through the
 * URL and CONTENT constants.
 */
package com.elralix.android.e7appsdk.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * WebTaskHandler.execute的参数
 */
public class WebParamsMapBuilder {
	public static final String URL = "url";
	public static final String CONTENT = "content";

	public static Map<String, String> buildParams(String url, String content) {
		Map<String, String> params = new HashMap<String, String>();
		params.put(URL, url);
		// content may be null, and HashMap stores the null value.
		params.put(CONTENT, content);
		return params;
	}
}

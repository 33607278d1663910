/*
 * Turns parallel key and value arrays into request parameters: a URL-encoded query string for GET,
 * or a NameValuePair list for a POST form body.
 */
package com.elralix.android.e7appsdk.utils;

import com.elralix.android.e7appsdk.utils.others.APPConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 请求参数
 */
public class ParamsBuilder {
	/**
	 * ?k=v&k2=v2，按APPConfig的字符集编码；没有参数时为空串
	 */
	public static String buildGetParams(String[] key, String[] value) {
		StringBuilder sb = new StringBuilder();
		try {
			for (int i = 0; i < key.length; i++) {
				// '?' goes before the first pair and '&' before each later one, and URLEncoder
				// writes a space as '+', so keys {a,b} with values {1,"x y"} give "?a=1&b=x+y".
				sb.append(i == 0 ? "?" : "&")
						.append(URLEncoder.encode(key[i], APPConfig.getDefaultCharset()))
						.append("=")
						.append(URLEncoder.encode(value[i], APPConfig.getDefaultCharset()));
			}
		} catch (UnsupportedEncodingException e) {
			// APPConfig names UTF-8, which every Java runtime must support, so the checked
			// exception is rethrown unchecked.
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	public static List<NameValuePair> buildPostParams(String[] key, String[] value) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// values must be at least as long as keys; any extra values are ignored.
		for (int i = 0; i < key.length; i++) {
			params.add(new BasicNameValuePair(key[i], value[i]));
		}
		return params;
	}
}

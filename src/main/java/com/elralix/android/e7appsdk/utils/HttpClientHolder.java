/*
 * Creates one HttpClient over a pooling connection manager on the first call and returns that same
 * instance to every later caller; synchronized makes racing threads create it only once.
 */
package com.elralix.android.e7appsdk.utils;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;

/**
 * 共享的HttpClient，连接池线程安全，可同时执行多个请求
 */
public class HttpClientHolder {
	private static HttpClient client;

	public static synchronized HttpClient getInstance() {
		if (client == null) {
			client = new DefaultHttpClient(new PoolingClientConnectionManager());
		}
		return client;
	}
}

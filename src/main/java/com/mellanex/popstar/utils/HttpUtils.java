/*
 * Issues one HTTP GET to a caller-built URL and reports whether the server answered with status
 * 200.
 */
package com.mellanex.popstar.utils;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpUtils {
	public static boolean uploadServerData(String path){
		boolean ok = false;
		try {
			HttpGet httpGet = new HttpGet(path);
			HttpParams params = new BasicHttpParams();
			// Only the connect timeout of 2000 ms is set; no read timeout is configured here.
			HttpConnectionParams.setConnectionTimeout(params,2000);
			HttpClient httpClient = new DefaultHttpClient(params);
			HttpResponse httpResponse = httpClient.execute(httpGet);
			int code = httpResponse.getStatusLine().getStatusCode();
			// The status code is read before shutdown, which releases the client's connections.
			httpClient.getConnectionManager().shutdown();
			
			if (code == HttpStatus.SC_OK) {
				ok = true;
			}
			else{
				ok = false;
			}
		} catch (Exception e) {
			ok = false;
		}
		return ok;
	}
}

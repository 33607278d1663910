/*
 * Sends HTTP GET and POST requests through the shared client from HttpClientHolder and reports
 * each outcome as a ResultObject. Every request method follows the same path: log the decoded URL,
 * check connectivity, execute, then read the body into a string on status 200 or build an error
 * otherwise. Any exception raised while building or executing the request becomes an ERROR result
 * rather than being thrown. The finally block always aborts the request and closes expired
 * connections on the shared client's connection manager.
 */
package com.elralix.android.e7appsdk.utils;

import android.content.Context;

import com.elralix.android.e7appsdk.e7.E7Log;
import com.elralix.android.e7appsdk.utils.others.APPConfig;

import galrovel.ly.userloginprompt.UserLoginPromptDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

public class WebMethodHandler {

	/**
	 * Status codes stored in ResultObject.status; callers compare against these rather than HTTP
	 * codes.
	 */
	public static final int OK = 0;
	public static final int ERROR = 1;
	
	private static final String TAG = "WebMethodHandler";
	
	/**
	 * Holds one request outcome. In the shown code, data is set only with OK, and errorMsg only
	 * with ERROR, so the other field is null.
	 */
	public static class ResultObject{
		private int status;
		private String data;
		private String errorMsg;
		/**
		 * Argument order is status, message, data, which differs from the field order.
		 */
		public ResultObject(int code, String msg, String data){
			this.status = code;
			this.data = data;
			this.errorMsg = msg;
		}
		public String getErrorMsg() {
			return errorMsg;
		}
		public void setErrorMsg(String errorMsg) {
			this.errorMsg = errorMsg;
		}
		public int getStatus() {
			return status;
		}
		public void setStatus(int status) {
			this.status = status;
		}
		public String getData() {
			return data;
		}
		public void setData(String data) {
			this.data = data;
		}
	}
	
	/**
	 * 以POST方式发送键值对（表单编码）。
	 * 
	 * @param context 用于检查网络状态
	 * @param url 请求地址
	 * @param key 参数名
	 * @param value 参数值
	 * @return ResultObject 请求结果
	 */
	public static ResultObject accessWebByPost(Context context, String url,
			String[] key, String[] value) {
		E7Log.v(TAG, "post方式请求网络，键值对形式");
		// newUrl is used only for the log line. The request itself goes to the bare url, with the
		// pairs sent in the form body.
		String newUrl = url + ParamsBuilder.buildGetParams(key, value);
		try {
			// Decoding only makes the logged URL readable. An UnsupportedEncodingException is
			// printed and the request still proceeds.
			E7Log.v("url",URLDecoder.decode(newUrl, APPConfig.getDefaultCharset()));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		// Returns before touching the shared client, so no connection is opened when the device is
		// offline.
		if (!UserLoginPromptDialog.isNetConnected(context)) {
			ResultObject result = new ResultObject(ERROR,
					"没有可用网络连接", null);
			E7Log.v(TAG, "没有可用网络连接");
			return result;
		}
		
		HttpPost httpPost = new HttpPost(url);

		try {
			httpPost.setEntity(new UrlEncodedFormEntity(
					ParamsBuilder.buildPostParams(key, value), APPConfig.getDefaultCharset()));
			HttpResponse response = HttpClientHolder.getInstance().execute(httpPost);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// StreamParser reads the whole body into a String here, before the finally block
				// aborts the request and frees the connection.
				return new ResultObject(OK, null, StreamParser.parseStream(response.getEntity().getContent()));
			} else {
				// Any non-200 status, including other 2xx codes, is treated as an error, and the
				// body is not read.
				ResultObject result = new ResultObject(ERROR,
						" http返回码：" + response.getStatusLine().getStatusCode(),
						null);
				E7Log.v(TAG,
						"response返回码：" + response.getStatusLine().getStatusCode());
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
			E7Log.v(TAG, "执行异常，异常信息：" + e.getMessage());
			return new ResultObject(ERROR, e.getMessage(), null);
		} finally{
			// Runs on every path, including after the return value is computed. Releasing the
			// connection here keeps the shared pool from filling with unreleased requests.
			httpPost.abort();
			HttpClientHolder.getInstance().getConnectionManager().closeExpiredConnections();
		}
	}
	
	public static ResultObject accessWebByPost(Context context, String url,
			String content) {
		E7Log.v(TAG, "post方式请求网络，StringEntity形式");
		// A null body becomes an empty string, so both the log URL and the StringEntity get a
		// non-null value.
		if(content == null)
			content = "";
		// Built only to log the content alongside the URL. The content is sent as the raw request
		// body.
		String newUrl = url + ParamsBuilder.buildGetParams(new String[]{""}, new String[]{content});
		try {
			E7Log.v("url",URLDecoder.decode(newUrl, APPConfig.getDefaultCharset()));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		if (!UserLoginPromptDialog.isNetConnected(context)) {
			ResultObject result = new ResultObject(ERROR,
					"没有可用网络连接", null);
			E7Log.v(TAG, "没有可用网络连接");
			return result;
		}
		HttpPost httpPost = new HttpPost(url);

		try {
			httpPost.setEntity(new StringEntity(content, APPConfig.getDefaultCharset()));
			HttpResponse response = HttpClientHolder.getInstance().execute(httpPost);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return new ResultObject(OK, null, StreamParser.parseStream(response.getEntity().getContent()));
			} else {
				ResultObject result = new ResultObject(ERROR,
						" http返回码：" + response.getStatusLine().getStatusCode(),
						null);
				E7Log.v(TAG,
						"response返回码：" + response.getStatusLine().getStatusCode());
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
			E7Log.v(TAG, "执行异常，异常信息：" + e.getMessage());
			return new ResultObject(ERROR, e.getMessage(), null);
		} finally{
			httpPost.abort();
			HttpClientHolder.getInstance().getConnectionManager().closeExpiredConnections();
		}
	}
	
	public static ResultObject accessWebByGet(Context context, String url,
			String[] key, String[] value) {
		E7Log.v(TAG, "get方式请求网络");
		String newUrl = url + ParamsBuilder.buildGetParams(key, value);
		try {
			E7Log.v("url",URLDecoder.decode(newUrl, APPConfig.getDefaultCharset()));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		if (!UserLoginPromptDialog.isNetConnected(context)) {
			ResultObject result = new ResultObject(ERROR,
					"没有可用网络连接", null);
			E7Log.v(TAG, "没有可用网络连接");
			return result;
		}
		
		// Unlike the POST methods, GET sends the parameters by requesting newUrl, which has them
		// appended to the address.
		HttpGet httpGet = new HttpGet(newUrl);
		try {
			HttpResponse response = HttpClientHolder.getInstance().execute(httpGet);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return new ResultObject(OK, null, StreamParser.parseStream(response.getEntity().getContent()));
			} else {
				ResultObject result = new ResultObject(ERROR,
						" http返回码：" + response.getStatusLine().getStatusCode(),
						null);
				E7Log.v(TAG,
						"response返回码：" + response.getStatusLine().getStatusCode());
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
			E7Log.v(TAG, "执行异常，异常信息：" + e.getMessage());
			return new ResultObject(ERROR, e.getMessage(), null);
		} finally{
			httpGet.abort();
			HttpClientHolder.getInstance().getConnectionManager().closeExpiredConnections();
		}
	}

}

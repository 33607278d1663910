/*
 * Runs one request as an AsyncTask: execute takes a map from WebParamsMapBuilder, doInBackground
 * calls WebMethodHandler by GET or POST off the UI thread, and onPostExecute gives the WebTask the
 * body, or null for any non-OK status, together with the URL.
 */
package com.elralix.android.e7appsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import java.util.Map;

/**
 * 在后台线程通过WebMethodHandler请求网络，结果在UI线程交给WebTask
 */
public class WebTaskHandler extends AsyncTask<Map<String, String>, Void, String> {
	private Context context;
	private WebTask task;
	/**
	 * Stays false unless the longer constructor sets it, so the two-argument constructor always
	 * requests by GET.
	 */
	private boolean isPost;
	/**
	 * Written in doInBackground and read in onPostExecute, which AsyncTask runs afterwards, so the
	 * task receives the URL that was requested.
	 */
	private String url;

	/**
	 * GET方式请求url
	 */
	public WebTaskHandler(Context context, WebTask task) {
		this.context = context;
		this.task = task;
	}

	/**
	 * isPost为true时以POST方式发送content；其余参数保留调用者的形式，不起作用
	 */
	public WebTaskHandler(Activity activity, WebTask task, boolean isPost, boolean showProgress,
			String progressMsg, int timeout, boolean cancelable, boolean retry) {
		this(activity, task);
		this.isPost = isPost;
	}

	@Override
	protected String doInBackground(Map<String, String>... params) {
		// Only the first map is read; any further maps passed to execute are ignored.
		url = params[0].get(WebParamsMapBuilder.URL);
		WebMethodHandler.ResultObject result;
		if (isPost) {
			result = WebMethodHandler.accessWebByPost(context, url, params[0].get(WebParamsMapBuilder.CONTENT));
		} else {
			// GET passes empty key and value arrays and ignores CONTENT.
			result = WebMethodHandler.accessWebByGet(context, url, new String[0], new String[0]);
		}
		return result.getStatus() == WebMethodHandler.OK ? result.getData() : null;
	}

	@Override
	protected void onPostExecute(String result) {
		task.doTask(result, url);
	}
}

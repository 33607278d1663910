package com.elralix.android.e7appsdk.utils;

/**
 * 网络请求完成后在UI线程执行的任务
 */
public interface WebTask {
	/**
	 * @param result 服务器返回的内容，请求失败时为null
	 * @param url 请求地址
	 */
	void doTask(String result, String url);
}

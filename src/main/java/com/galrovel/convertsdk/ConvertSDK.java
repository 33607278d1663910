/*
 * Redeems gift codes against a remote server and reports each outcome through a single static
 * callback. Initialization reads GameID and ChannelID from a bundled XML asset into static fields.
 * When a network is available and both IDs are non-empty, it sends a GET with them and the app
 * version, and hands the response body to onCompleteInit. Redemption sends a JSON body of the same
 * IDs, device ID, code, timestamp and a stringToMD5 signature through a web task handler whose
 * result goes to onComplete. Both entry points overwrite the shared callback field, so the most
 * recent caller receives every later result.
 */
package com.galrovel.convertsdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.util.Xml;

import com.elralix.android.e7appsdk.utils.JSONBuilder;
import com.elralix.android.e7appsdk.utils.MapBuilder;
import com.elralix.android.e7appsdk.utils.WebParamsMapBuilder;
import com.elralix.android.e7appsdk.utils.WebTask;
import com.elralix.android.e7appsdk.utils.WebTaskHandler;
import com.mellanex.popstar.plug.ConvertSdkPlug;
import com.mellanex.popstar.utils.Helper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;

public class ConvertSDK {
	/**
	 * Set by initSDK and getConvert, and also used by getServerBillingData to report failures, so
	 * it must be assigned before any request starts.
	 */
	public static ConvertCallBack convertcallcack;
	public static Boolean show = false;
	/**
	 * Milliseconds passed only to setConnectTimeout; no read timeout is set here.
	 */
	public static int TimeOut = 3000;
	/**
	 * An empty string means unconfigured; both IDs must be non-empty before any request is sent.
	 */
	public static String channelID = "";
	public static String gameID = "";
	public static final String Encoding = "utf-8";
	public static final String[] ServerAddr = { "http://convert.example/cdkey3/api_android_open.php" };
	public static final String[] convert_url = { "https://convert.example/cdkey3/cdkey3/cdkey3in.php" };
	public static String url;
	public static String versionName = "";

	/**
	 * 读取配置并在联网时向服务器请求初始化数据，结果通过onCompleteInit回调
	 */
	public static void initSDK(Activity activity, ConvertCallBack callcack) {
		convertcallcack = callcack;
		// Parse failures are only logged, so the IDs keep their earlier values (empty on a first
		// run) and the check below reports "0".
		try (InputStream in = activity.getAssets().open("GalrovelConfig.xml")) {
			convertpullxml(in);
		} catch (IOException e) {
			e.printStackTrace();
		} catch(Exception e) {
			e.printStackTrace();
		}
		ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = connectivityManager.getActiveNetworkInfo();
		// 没有联网
		if (networkinfo == null || !networkinfo.isAvailable()) {
			callcack.onCompleteInit("0");
		} else {
			// Example: GameID present but ChannelID absent gives onCompleteInit("0") without
			// contacting the server.
			if (!gameID.equals("") && !channelID.equals(""))
				getConvertInit(activity);
			else
				callcack.onCompleteInit("0");
		}
	}

	/**
	 * 以gameID、channelID和版本号为参数，向服务器请求
	 */
	public static void getConvertInit(Activity activity) {
		String value = getServerBillingData(ServerAddr[0] + "?" + "gameid="
				+ gameID + "&" + "channelid=" + channelID + "&" + "ver="
				+ getAppVersionName(activity), Encoding);
		// Null means getServerBillingData has already reported "0", so returning here avoids a
		// second callback.
		if (value == null)
			return;
		convertcallcack.onCompleteInit(value);
	}

	/**
	 * 向服务器请求
	 */
	private static String getServerBillingData(String url, String Encoding) {
		StringBuffer Buffer = new StringBuffer();
		HttpURLConnection conn = null;
		InputStream stream = null;
		InputStreamReader reader = null;
		BufferedReader bReader = null;
		String string;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TimeOut);
			// Any status other than 200 skips reading and reports "0", and the method then returns
			// null.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				stream = conn.getInputStream();
				reader = new InputStreamReader(stream, Encoding);
				bReader = new BufferedReader(reader);
				while ((string = bReader.readLine()) != null) {
					Buffer.append(string);
				}
				// Lines are joined without separators, and the finally block still disconnects and
				// closes the streams after this return.
				return Buffer.toString();
			}
			convertcallcack.onCompleteInit("0");
		}
		catch (MalformedURLException e) {
			e.printStackTrace();
			Log.e("ConvertSDK", "getServerBillingData1:" + e.getMessage());
			convertcallcack.onCompleteInit("0");
		}
		catch (IOException e) {
			e.printStackTrace();
			Log.e("ConvertSDK", "getServerBillingData2:" + e.getMessage());
			convertcallcack.onCompleteInit("0");
		}
		catch (Exception e) {
			e.printStackTrace();
			Log.e("ConvertSDK", "getServerBillingData3:" + e.getMessage());
			convertcallcack.onCompleteInit("0");
		}
		finally {
			if (conn != null)
				conn.disconnect();
			if (stream != null)
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			if (reader != null)
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			if (bReader != null)
				try {
					bReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return null;
	}

	/**
	 * 兑礼
	 */
	public static void getConvert(Activity activity, String cdkey, ConvertCallBack callcack) {
		convertcallcack = callcack;
		ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = connectivityManager.getActiveNetworkInfo();
		// 没有联网
		if (networkinfo == null || !networkinfo.isAvailable()) {
			// "-1" marks no network, while "0" below marks missing IDs, so callers can tell the
			// two apart.
			callcack.onComplete("-1");
		} else {
			if (!gameID.equals("") && !channelID.equals(""))
				convert(activity, cdkey);
			else
				callcack.onComplete("0");
		}
	}

	/**
	 * 向服务器请求
	 */
	private static void convert(final Activity activity, final String cdkey) {
		long ts = System.currentTimeMillis();
		final String device = Helper.getIMEI(activity);
		// The digest covers gameID, channelID, device, cdkey and a fixed suffix in that order;
		// changing the order or the fields changes the sign value.
		final String sign = ConvertSdkPlug
				.stringToMD5(gameID + channelID + device + cdkey
						+ "YOUR_SIGN_SALT");
		WebTaskHandler web = new WebTaskHandler(activity, new WebTask() {
			@Override
			public void doTask(final String value, String url) {
				// A null result is delivered through runOnUiThread, but a non-null one is
				// delivered directly on whatever thread calls doTask.
				if (value == null) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							convertcallcack.onComplete(value);
						}
					});
				} else {
					convertcallcack.onComplete(value);
				}
			}
		}, true, false, null, -1, false, false);
		// The body has the shape {"data":{gameID, channelID, device, devicetype, versionID, cdkey,
		// ts}, "sign":...}, with ts taken as milliseconds when the method starts.
		web.execute(WebParamsMapBuilder.buildParams(convert_url[0],
				JSONBuilder.buildJSON(MapBuilder.buildMap(new String[] {
						"data", "sign" }, new Object[] {
						MapBuilder.buildMap(new String[] { "gameID",
								"channelID", "device", "devicetype",
								"versionID", "cdkey", "ts" }, new String[] {
								gameID, channelID, device, "android",
								getAppVersionName(activity), cdkey,
								String.valueOf(ts) }), sign })).toString()));
	}

	/**
	 * 读取兑礼接口配置表
	 */
	public static void convertpullxml(InputStream in) throws Exception {
		XmlPullParser Parser = Xml.newPullParser();
		Parser.setInput(in, "UTF-8");
		int eventType = Parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:
				// next() moves to the element's text event; for an empty element it reaches
				// END_TAG instead, getText gives null there, and the stored ID stays unchanged.
				if (Parser.getName().equals("GameID")) {
					Parser.next();
					if (Parser.getText() != null) {
						gameID = Parser.getText();
					}
				} else if (Parser.getName().equals("ChannelID")) {
					Parser.next();
					if (Parser.getText() != null) {
						channelID = Parser.getText();
					}
				}
			case XmlPullParser.END_TAG:
				break;
			}
			// After a GameID or ChannelID tag, this call steps past the text event that was
			// already read, normally to the closing tag.
			eventType = Parser.next();
		}
	}

	/**
	 * 获取游戏的版本号
	 */
	public static String getAppVersionName(Activity activity) {
		try {
			PackageManager packageManager = activity.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(
					activity.getPackageName(), 0);
			// Cached in the static field, so after an exception the method returns the last cached
			// value, which is "" if none was ever read.
			versionName = packageInfo.versionName;
			if (versionName == null || versionName.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
		}
		return versionName;
	}

	/**
	 * onComplete receives "-1" when offline, "0" when unconfigured, or the handler's result;
	 * onCompleteInit receives "0" or the raw server body.
	 */
	public static abstract class ConvertCallBack {
		public abstract void onComplete(String response);

		public abstract void onCompleteInit(String response);
	}
}

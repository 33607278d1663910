/*
 * Gathers device and app identity (IMEI, MAC address, app version, locale language, and ids from
 * the bundled GalrovelConfig.xml asset) and posts it to stats endpoints as one semicolon-joined
 * form field. The config readers parse the asset with XMLParser into a map whose "infos" entry
 * holds the string fields, and only getYumiID caches that map in configInfo. getSwitch,
 * getEventURL, sendPhoneNumber and clickedTieBa each build the request string and call postData,
 * which blocks on the network on the calling thread. getHttpTime runs its request on its own
 * thread and hands the result to GalrovelJNI.sendTime.
 */
package com.mellanex.popstar.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class Helper {
	
	/**
	 * Parsed config map, filled by the first successful getYumiID call; the other config readers
	 * ignore it and parse the asset again on every call.
	 */
	private static Map<String, Object> configInfo = null;
	private static final String SWITCH_URL = "https://stats.example/in/getSwitch.php";
	private static final String SUPER_SWITCH_URL = "https://stats.example/activity/in_oc.php";
	public static final String SEND_PHONENUMER_URL = "https://stats.example/activity/statistical.php";
	private static final String CLICK_TIEBA_URL = "https://stats.example/in/getUser.php";
	public static final int SP_CMCC = 0;
	public static final int SP_CHINA_UNICOM = 1;
	public static final int SP_CHINA_TELECOM = 2;
	public static final int SP_NO_CARD = 3;
	public static final int SP_UNKNOW = 4;
	
	/**
	 * Treats the installed APK (publicSourceDir) as a zip, so it can read files stored outside
	 * assets, such as mmiap.xml. Any exception while opening the archive or the entry is printed
	 * and yields null. The ZipFile is left open because the returned stream reads from it.
	 */
	public static InputStream readRawFile(Context ctx, String filepath) {
		ZipFile file = null;
		InputStream in = null;
		try {
			file = new ZipFile(ctx.getApplicationInfo().publicSourceDir);
			ZipEntry configure = file.getEntry(filepath);
			in = file.getInputStream(configure);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return in;
	}

	/**
	 * When the asset can't be opened, the result is "unknow" and nothing is cached, so a later
	 * call tries again.
	 */
	public static String getYumiID(Context ctx) {
		if (configInfo == null) {
			InputStream in = null;
			try {
				in = ctx.getAssets().open("GalrovelConfig.xml");
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (in == null) {
				return "unknow";
			}
			configInfo = XMLParser.paraserXML(in);
		}

		// Expects the parsed map to contain an "infos" map; the result is null when that map has
		// no YUMI key.
		return ((Map<String, String>) configInfo.get("infos"))
				.get("YUMI");

	}

	/**
	 * Returns "000000" when mmiap.xml can't be read from the APK; otherwise the "channel" value
	 * from the "data" map.
	 */
	public static String getMMChannel(Context ctx) {
		InputStream in = readRawFile(ctx, "mmiap.xml");
		if (in == null) {
			return "000000";
		}
		Map<String, Object> config = XMLParser.paraserXML(in);
		return ((Map<String, String>) config.get("data"))
				.get("channel");
	}

	/**
	 * Any exception from the telephony call is swallowed, and a null id is mapped to "", so
	 * callers get a non-null string and can test for emptiness.
	 */
	public static String getIMEI(Context context) {
		String imei = "";
		try {
			final TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getDeviceId();
		} catch (Exception e) {
		}
		if (imei == null) {
			return "";
		}
		return imei;
	}

	/**
	 * Returns "" when the package lookup fails.
	 */
	public static String getAppVersion(Context context) {
		PackageManager manager = context.getPackageManager();
		String version = "";
		try {
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			version = info.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * Ends with a semicolon so the IMEI can be appended directly. For example, GameID 12 and
	 * ChannelID 7 give "12;7;". A missing asset gives "unknow;unknow;".
	 */
	public static String getGameID(Context context) {
		InputStream in = null;
		try {
			in = context.getAssets().open("GalrovelConfig.xml");
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (in == null) {
			return "unknow;unknow;";
		}
		Map<String, Object> map = XMLParser.paraserXML(in);

		return ((Map<String, String>) map.get("infos")).get("GameID") + ";"
				+ ((Map<String, String>) map.get("infos")).get("ChannelID")
				+ ";";

	}

	/**
	 * Builds gameID + IMEI + ";" + "android;" + version + language. For example, "12;7;" with IMEI
	 * "abc", version "1.0" and language "en" becomes "12;7;abc;;android;1.0;en". The result is
	 * true only when the trimmed body is exactly "OPEN". Any failure leaves "", which gives false.
	 */
	public static boolean getSwitch(Context ctx) {
		String gameID = getGameID(ctx);
		String imei = getIMEI(ctx) + ";";
		String osInfo = "android;";
		String version = getAppVersion(ctx) + ";";
		String appInfo = Locale.getDefault().getLanguage();
		String para = gameID + imei + ";" + osInfo + version + appInfo;
		String result = "";
		try {
			result = postData(SWITCH_URL, para);
		} catch (Exception e) {
		}
		return result.equals("OPEN");
	}

	/**
	 * The same string as getSwitch, with eventString and ";" in front. Returns the trimmed
	 * response body, or null when the request throws or the body is empty.
	 */
	public static String getEventURL(Context ctx, String eventString) {
		String gameID = getGameID(ctx);
		String imei = getIMEI(ctx) + ";";
		String osInfo = "android;";
		String version = getAppVersion(ctx) + ";";
		String appInfo = Locale.getDefault().getLanguage();
		String para = eventString + ";" + gameID + imei + ";" + osInfo + version
				+ appInfo;
		String result = null;
		try {
			result = postData(SUPER_SWITCH_URL, para);
		} catch (Exception e) {
		}
		if (result == null || result.equals("")) {
			return null;
		}
		return result;
	}
	
	/**
	 * Reports true as soon as postData returns without throwing, whatever the response body or
	 * HTTP status.
	 */
	public static boolean sendPhoneNumber(Context ctx, String number){
		String gameID = getGameID(ctx);
		String imei = getIMEI(ctx) + ";";
		String osInfo = "android;";
		String version = getAppVersion(ctx) + ";";
		String appInfo = Locale.getDefault().getLanguage();
		String para = number + ";" + gameID + imei + ";" + osInfo + version
				+ appInfo + ";enter";
		boolean ok = false;
		try {
			postData(SEND_PHONENUMER_URL, para);
			ok = true;
		} catch (Exception e) {
		}
		return ok;
	}
	
	/**
	 * Sends the getSwitch string plus ";enter". The response and any exception are discarded.
	 */
	public static void clickedTieBa(Context ctx){
		String gameID = getGameID(ctx);
		String imei = getIMEI(ctx) + ";";
		String osInfo = "android;";
		String version = getAppVersion(ctx) + ";";
		String appInfo = Locale.getDefault().getLanguage();
		String para = gameID + imei + ";" + osInfo + version
				+ appInfo + ";enter";
		try {
			postData(CLICK_TIEBA_URL, para);
		} catch (Exception e) {
		}
	}

	/**
	 * Sends para as a single URL-encoded form field named "para", using a new client on each call.
	 * The HTTP status is not checked, so any body comes back trimmed, and a response with no
	 * entity gives "". Network errors propagate to the caller.
	 */
	public static String postData(String url, String para) throws Exception {
		HttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("para", para));
		post.setEntity(new UrlEncodedFormEntity(params));
		HttpResponse response = client.execute(post);
		HttpEntity entity = response.getEntity();

		if (entity != null) {
			return convertStreamToString(entity.getContent()).trim();
		}
		return "";
	}

	/**
	 * Decodes as UTF-8 line by line and appends "\n" after every line, so CRLF becomes LF and the
	 * text ends with a newline; postData trims it. The finally block closes the stream even when
	 * reading fails.
	 */
	public static String convertStreamToString(InputStream is)
			throws IOException {
		if (is != null) {
			StringBuilder sb = new StringBuilder();
			String line;
			try {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is, "UTF-8"));
				while ((line = reader.readLine()) != null) {
					sb.append(line).append("\n");
				}
			} finally {
				is.close();
			}
			return sb.toString();
		} else {
			return "";
		}
	}

	/**
	 * Returns only ChannelID, or "unknow" when the asset can't be opened.
	 */
	public static String getChannelID(Context ctx) {
		InputStream in = null;
		try {
			in = ctx.getAssets().open("GalrovelConfig.xml");
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (in == null) {
			return "unknow";
		}
		Map<String, Object> config = XMLParser.paraserXML(in);

		return ((Map<String, String>) config.get("infos"))
				.get("ChannelID");

	}
	
	/**
	 * Returns GameID without the trailing semicolon that getGameID adds.
	 */
	public static String getOnlyGamelID(Context ctx){
		InputStream in = null;
		try {
			in = ctx.getAssets().open("GalrovelConfig.xml");
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (in == null) {
			return "unknow";
		}
		Map<String, Object> config = XMLParser.paraserXML(in);

		return ((Map<String, String>) config.get("infos"))
				.get("GameID");
	}

	/**
	 * Returns the whole parsed config map, or null when the asset can't be opened.
	 */
	public static Map<String, Object> getGameInfo(Context ctx) {
		InputStream in = null;
		try {
			in = ctx.getAssets().open("GalrovelConfig.xml");
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (in == null) {
			return null;
		}
		return XMLParser.paraserXML(in);
	}

	/**
	 * Requires an exact, case-sensitive match on both the manufacturer and the model.
	 */
	public static boolean isCustomPhone(String rightBrand, String rightModel) {
		if (!Build.MANUFACTURER.equals(rightBrand))
			return false;
		if (!Build.MODEL.equals(rightModel))
			return false;
		return true;
	}

	public static String getLocalMacAddress(Context ctx) {
		WifiManager wifi = (WifiManager) ctx
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		// Mapped to "" when the device reports no address.
		String macAddr = info.getMacAddress();
		if (macAddr == null)
			macAddr = "";
		return macAddr;
	}

	/**
	 * Prefers the IMEI and falls back to the MAC address only when getIMEI returns "".
	 */
	public static String getIEMIorMAC(Context ctx) {
		String imei = getIMEI(ctx);
		if (!imei.equals("")){
			return imei;
		}
		return getLocalMacAddress(ctx);
	}
	
	/**
	 * Returns "0" at once; the real time is delivered later from the background thread.
	 */
	public static String getHttpTime(){
		new Thread(){

			@Override
			public void run() {
				try {
	                URL url = new URL("http://www.baidu.com");//取得资源对象
	                URLConnection uc = url.openConnection();//生成连接对象
	                uc.connect(); //发出连接
	                // Taken from the response Date header; getDate returns 0 when the header is
	                // absent.
	                long ld = uc.getDate(); //取得网站日期时间
	                ((HttpURLConnection) uc).disconnect();
	                
	                // The yyyyMMdd string uses the device's default time zone, since only the
	                // locale is set.
	                Date date = new Date(ld);

	            	String timeStr = new SimpleDateFormat(
	            			"yyyyMMdd", Locale.CHINA).format(date);
	                
	            	// Milliseconds are converted to seconds before the int cast. For example, ld =
	            	// 1700000000000 sends 1700000000.
	            	GalrovelJNI.sendTime((int)(ld/1000), timeStr);
	            } catch (MalformedURLException e) {
	                    e.printStackTrace();
	            } catch (IOException e) {
	                    e.printStackTrace();
	            }
			}
			
		}.start();
		return "0";
	}

	
}

/*
 * Static entry point that wires the SDK together. At application start it creates the activity
 * holder, plugin strategy manager and billing manager, loads the billing config, and reads the
 * version, game id, channel and provider type into static fields. pay, exitGame and Login wrap
 * their argument in a ParameInfo and send a PlatformMsgType ordinal to the plugin manager.
 * Messages passed to ReceivePlatformMessage are posted to ccHandle, which forwards each one first
 * to the plugin manager and then to the activity's adaptation. All state is static, so one
 * onApplicationOnCreate overload must run before anything else.
 */
package com.talrerix.androidSdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.talrerix.androidSdk.billing.BillingManager;
import com.talrerix.androidSdk.billing.ParameInfo;
import com.talrerix.androidSdk.plug.PlugStrategyManager;
import com.talrerix.androidSdk.utils.Logger;
import com.talrerix.androidSdk.utils.Utils;
import com.talrerix.androidSdk.utils.XmlLoader;

public class DbAndroid {
	private static DbAndroidActivity _activity;
	private static PlugStrategyManager _plugMngr;
	private static BillingManager _billingMngr;
	private static int _versionCode = 1;
	private static String _versionName = "1.0.0";
	private static String _GalrovelChannel = "";
	private static String _gameId = "";
	private static int _imsi = 0;

	/**
	 * Built with no Looper argument, so it binds to the thread that initialises this class. The
	 * plugin manager always sees a message before the adaptation does; a null activity is logged
	 * and the adaptation step is skipped.
	 */
	public static Handler ccHandle = new Handler() {
		public void handleMessage(Message msg) {

			_plugMngr.onExecution(msg.what, msg.obj, msg.arg1);

			IDbAndroidAdaptation adaptation = (IDbAndroidAdaptation) _activity.getActivity();
			if (adaptation == null) {
				Logger.Error("没有继承IDbAndroidAdaptation！！！！！");
				return;
			}
			adaptation.onExecution(msg.what, msg.obj, msg.arg1);
		};
	};

	public static void onApplicationOnCreate(Context context) {
		preStartup(context);
	}

	/**
	 * Same start-up as the one-argument form, except the callback is invoked with null. This
	 * happens after the holders are created but before the plugin manager and the billing config
	 * are initialised.
	 */
	public static void onApplicationOnCreate(Context context,
			IDbAndroidCallback ca) {
		Logger.Info("preStartup");
		_activity = new DbAndroidActivity();
		_plugMngr = new PlugStrategyManager();

		ca.CallbackResult(null);
		_plugMngr.onApplicationOnCreate(context);

		_billingMngr = new BillingManager();
		_billingMngr.loadConfig(context);

		_versionName = Utils.GetVersionName(context);
		_versionCode = Utils.GetGameVersionCode(context);
		// GameID and ChannelID come from the asset GalrovelConfig.xml and are returned later by
		// GetGameId and GetGalrovelChannel.
		XmlLoader xml = new XmlLoader(context, "assets/GalrovelConfig.xml");
		_gameId = xml.GetTagName("GameID");
		_GalrovelChannel = xml.GetTagName("ChannelID");
		_imsi = Utils.getProvidersType(context);
		Logger.Info("versionname:" + _versionName + ",versioncode:"
				+ _versionCode + ",GalrovelChannel:" + _GalrovelChannel);
	}

	private static void preStartup(Context context) {
		Logger.Info("preStartup");
		_activity = new DbAndroidActivity();
		_plugMngr = new PlugStrategyManager();
		_plugMngr.onApplicationOnCreate(context);

		_billingMngr = new BillingManager();
		_billingMngr.loadConfig(context);

		_versionName = Utils.GetVersionName(context);
		_versionCode = Utils.GetGameVersionCode(context);
		XmlLoader xml = new XmlLoader(context, "assets/GalrovelConfig.xml");
		_gameId = xml.GetTagName("GameID");
		_GalrovelChannel = xml.GetTagName("ChannelID");
		_imsi = Utils.getProvidersType(context);
		Logger.Info("versionname:" + _versionName + ",versioncode:"
				+ _versionCode + ",GalrovelChannel:" + _GalrovelChannel);
	}

	public static int GetImsi() {
		return _imsi;
	}

	public static String GetGameId() {
		return _gameId;
	}

	/**
	 * The bill id becomes the ParameInfo string, which ChargeState uses as the product id when it
	 * looks up PayInfo.
	 */
	public static void pay(String billId, IDbAndroidCallback call) {
		ParameInfo pi = new ParameInfo(billId, call);
		_plugMngr.onExecution(PlatformMsgType.Recharge.ordinal(), pi, 0);
	}

	public static void pay(String billId, int rechangeType,
			IDbAndroidCallback call) {
		// Only this overload sets a recharge type on the ParameInfo; arg1 is 0 in both overloads.
		ParameInfo pi = new ParameInfo(billId, call);
		pi.set_type(rechangeType);
		_plugMngr.onExecution(PlatformMsgType.Recharge.ordinal(), pi, 0);
	}

	public static void exitGame(IDbAndroidCallback call) {
		// Exit carries an empty string, so only the callback has any meaning here.
		ParameInfo pi = new ParameInfo("", call);
		_plugMngr.onExecution(PlatformMsgType.ExitGame.ordinal(), pi, 0);
	}

	public static void Login(String name, IDbAndroidCallback call) {
		ParameInfo pi = new ParameInfo(name, call);
		_plugMngr.onExecution(PlatformMsgType.Login.ordinal(), pi, 0);
	}

	public static native void nativeMessage(int type, String prmes);

	public static PlugStrategyManager PlugMngr() {
		return _plugMngr;
	}

	public static DbAndroidActivity Activity() {
		return _activity;
	}

	public static BillingManager BillingMngr() {
		return _billingMngr;
	}

	public static void ReceivePlatformMessage(String prmes, int type) {
		Logger.Info("ReceiveJniMessage:type:" + type + "prmes:" + prmes);

		// obtainMessage returns a message with its fields cleared, so this form leaves arg1 at 0
		// and the handler passes 0 as the third value.
		Message msg = ccHandle.obtainMessage();
		msg.what = type;
		msg.obj = prmes;
		ccHandle.sendMessage(msg);
	}

	/**
	 * 接收通过jni过来的消息
	 * @param prmes 消息内容
	 * @param type 消息类型
	 * @param prmesType 消息的类型
	 */
	public static void ReceivePlatformMessage(String prmes, int type,
			int prmesType) {
		Logger.Info("ReceiveJniMessage:type:" + type + ",prmes:" + prmes+",prmesType:"+prmesType);

		// Posting instead of calling directly moves the work onto the handler's thread, so this
		// method returns before the plugin manager sees the message.
		Message msg = ccHandle.obtainMessage();
		msg.what = type;
		msg.arg1 = prmesType;
		msg.obj = prmes;
		ccHandle.sendMessage(msg);
	}

	/**
	 * 获得当前版本名
	 */
	public static String GetVersionName() {
		return _versionName;
	}

	/**
	 * 获得版本ID
	 */
	public static int GetVersionCode() {
		return _versionCode;
	}

	public static String GetGalrovelChannel() {
		return _GalrovelChannel;
	}

	/**
	 * 发送消息给平台
	 */
	public static void SendPlatformMessage(int type, String prmes) {
		Logger.Info("SendPlatformMessage:type:" + type + "prmes:" + prmes);
		// ChargeState calls this with the Recharge or RechargeFail ordinal and the request string
		// when no callback was given.
		IDbAndroidAdaptation adaptation = (IDbAndroidAdaptation) _activity.getActivity();
		if (adaptation == null) {
			Logger.Error("没有继承IDbAndroidAdaptation！！！！！");
			return;
		}
		adaptation.SendPlatformMessage(type, prmes);
	}
}

/*
 * A plug that the manager drives like any other: on create it extends the layout into the display
 * cutout and starts the Mimo ads, on destroy it tears them down, and onExecution turns message
 * types into ad calls, one of the two policy pages, or an HTTP time request.
 */
package com.mellanex.popstar.plug;

import android.os.Bundle;

import com.mellanex.popstar.DeviceHelper;
import com.mellanex.popstar.misdk.Mimo;
import com.mellanex.popstar.ui.GalrovelLockyMoneyAdmitPrompt;
import com.mellanex.popstar.utils.Helper;
import com.mellanex.popstar.utils.MiguMsgType;
import com.talrerix.androidSdk.core.PlatformMsgType;
import com.talrerix.androidSdk.plug.PlugBase;

/**
 * 默认插件：刘海屏适配、广告，以及游戏发来的广告、协议和时间消息
 */
public class DefaultPlug extends PlugBase {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// _activity comes from initActivity, which DbAndroidActivity calls before onCreate, so it
		// is already set here.
		DeviceHelper.ExtendCutoutScreen(_activity);
		Mimo.initApp(_activity);
	}

	@Override
	public void onDestroy() {
		Mimo.ADDestroy();
	}

	@Override
	public void onExecution(int type, Object value, int par) {
		// PlatformMsgType values are compared by enum ordinal and MiguMsgType values as plain
		// ints; the first matching branch wins, and an unknown type does nothing.
		if (type == PlatformMsgType.ShowInterstitial.ordinal()) {
			Mimo.showInterstitial(_activity);
		} else if (type == PlatformMsgType.ShowBanner.ordinal()) {
			Mimo.showBanner(_activity);
		} else if (type == PlatformMsgType.HideBanner.ordinal()) {
			Mimo.hideBanner(_activity);
		} else if (type == PlatformMsgType.ShowVideo.ordinal()) {
			Mimo.showMedia(_activity);
		} else if (type == MiguMsgType.OpenYSXY) {
			GalrovelLockyMoneyAdmitPrompt.launch(_activity, GalrovelLockyMoneyAdmitPrompt.YinSiXieYi);
		} else if (type == MiguMsgType.OpenFWTK) {
			GalrovelLockyMoneyAdmitPrompt.launch(_activity, GalrovelLockyMoneyAdmitPrompt.FuWuTiaoKuan);
		} else if (type == MiguMsgType.GetTime) {
			Helper.getHttpTime();
		}
	}
}

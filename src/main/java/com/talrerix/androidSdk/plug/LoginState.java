/*
 * Routes one login result to the caller's callback or, when there is none, to the game as a Login
 * or LoginFail message that carries the call's parameter string.
 */
package com.talrerix.androidSdk.plug;

import com.talrerix.androidSdk.billing.ParameInfo;
import com.talrerix.androidSdk.core.DbAndroid;
import com.talrerix.androidSdk.core.PlatformMsgType;
import com.talrerix.androidSdk.type.LoginResultInfo;

/**
 * 登陆状态
 */
public class LoginState {
	/**
	 * 登陆结果：有回调交给回调，否则发消息给游戏
	 */
	public void loginResult(LoginResultInfo loginInfo, ParameInfo parameInfo) {
		// A callback takes precedence: it receives the LoginResultInfo whether login succeeded or
		// failed, and no message is sent.
		if (parameInfo.GetCallback() != null) {
			parameInfo.GetCallback().CallbackResult(loginInfo);
		} else if (loginInfo.get_loginSuccess()) {
			DbAndroid.SendPlatformMessage(PlatformMsgType.Login.ordinal(), parameInfo.GetParmeStr());
		} else {
			DbAndroid.SendPlatformMessage(PlatformMsgType.LoginFail.ordinal(), parameInfo.GetParmeStr());
		}
	}
}

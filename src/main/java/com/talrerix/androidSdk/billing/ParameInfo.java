/*
 * Carries the parameter string of one SDK call and the callback that, when not null, receives the
 * call's result in place of a message to the game.
 */
package com.talrerix.androidSdk.billing;

import com.talrerix.androidSdk.core.IDbAndroidCallback;

/**
 * SDK调用参数：参数字符串和可选的回调
 */
public class ParameInfo {
	private String _parmeStr;
	private IDbAndroidCallback _callback;
	private int _type;

	public ParameInfo(String parmeStr, IDbAndroidCallback callback) {
		_parmeStr = parmeStr;
		_callback = callback;
	}

	public String GetParmeStr() {
		return _parmeStr;
	}

	public IDbAndroidCallback GetCallback() {
		return _callback;
	}

	public void set_type(int type) {
		_type = type;
	}
}

/*
 * Holds a success flag and a message that never change; LoginState reads the flag to choose
 * between Login and LoginFail when there is no callback.
 */
package com.talrerix.androidSdk.type;

/**
 * 登陆结果，由登陆插件交给PlugStrategyManager.loginResult
 */
public class LoginResultInfo {
	private boolean _loginSuccess;
	private String _msg;

	public LoginResultInfo(boolean loginSuccess, String msg) {
		_loginSuccess = loginSuccess;
		_msg = msg;
	}

	public boolean get_loginSuccess() {
		return _loginSuccess;
	}

	public String get_msg() {
		return _msg;
	}
}

/*
 * The result of a payment, made of the outcome plus code and message strings; the fields are set
 * once in the constructor and only read afterwards, and the object is what
 * IDbAndroidCallback.CallbackResult receives.
 */
package com.talrerix.androidSdk.type;

import com.talrerix.androidSdk.billing.ResultType;

/**
 * 计费结果，交给调用者的回调
 */
public class CallbackResultInfo {
	private ResultType _resultType;
	private String _code;
	private String _msg;

	public CallbackResultInfo(ResultType resultType, String code, String msg) {
		_resultType = resultType;
		_code = code;
		_msg = msg;
	}

	public ResultType get_resultType() {
		return _resultType;
	}

	public String get_code() {
		return _code;
	}

	public String get_msg() {
		return _msg;
	}
}

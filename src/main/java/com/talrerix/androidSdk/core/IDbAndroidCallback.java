/*
 * Implemented by callers who want a call's result directly instead of as a platform message.
 */
package com.talrerix.androidSdk.core;

/**
 * SDK调用结果回调；result为null、CallbackResultInfo或LoginResultInfo
 */
public interface IDbAndroidCallback {
	void CallbackResult(Object result);
}

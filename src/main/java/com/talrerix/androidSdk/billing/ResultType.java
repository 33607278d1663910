/*
 * The outcome of a payment, as carried in CallbackResultInfo.
 */
package com.talrerix.androidSdk.billing;

/**
 * 计费结果
 */
public enum ResultType {
	Success,
	Fail,
}

package com.talrerix.androidSdk.utils;

/**
 * plugConfig.json and billingConfig.json are the code's own DES-encrypted resources. This build
 * does not decode them and has no working decoder: DecryptDoNet always
 * throws, so PlugStrategyManager and BillingManager log their failure and keep empty lists, and the
 * app registers its plugs in code.
 */
public class EncryptHelper {
	/**
	 * Callers that do not catch it fail with UnsupportedOperationException.
	 */
	public static String DecryptDoNet(String message, String key) {
		throw new UnsupportedOperationException("encrypted config is not decoded in this build");
	}
}

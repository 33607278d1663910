package com.mellanex.popstar.utils;

/**
 * Utils.decry / encry hide the code's own strings with RC4. This build does not decode those
 * strings and has no working cipher: both methods always throw.
 */
public class RC4 {
	/**
	 * Callers get UnsupportedOperationException; nothing in this class catches it.
	 */
	public static String decry_RC4(String data, String key) {
		throw new UnsupportedOperationException("RC4 strings are not decoded in this build");
	}

	public static String encry_RC4_string(String data, String key) {
		throw new UnsupportedOperationException("RC4 strings are not encoded in this build");
	}
}

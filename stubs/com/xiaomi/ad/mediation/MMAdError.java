/*
 * Stand-in for the ad SDK (com.xiaomi.ad.mediation), which is not served by any registry: only the
 * members that misdk/Mimo.java calls. A load error.
 */
package com.xiaomi.ad.mediation;

public class MMAdError {
	public final int errorCode;
	public final String errorMessage;

	public MMAdError(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	/**
	 * A worker whose position id is empty has no ad to load.
	 */
	public static MMAdError forPosition(String posId) {
		return posId == null || posId.isEmpty() ? new MMAdError(-1, "empty position id") : null;
	}

	@Override
	public String toString() {
		return "MMAdError{" + errorCode + ", " + errorMessage + "}";
	}
}

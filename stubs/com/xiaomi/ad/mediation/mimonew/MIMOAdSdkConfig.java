/*
 * Stand-in for the ad SDK (com.xiaomi.ad.mediation), which is not served by any registry: only the
 * members that misdk/Mimo.java calls. SDK settings.
 */
package com.xiaomi.ad.mediation.mimonew;

public class MIMOAdSdkConfig {
	public final boolean debug;

	private MIMOAdSdkConfig(boolean debug) {
		this.debug = debug;
	}

	public static class Builder {
		private boolean debug;

		public Builder setDebug(boolean debug) {
			this.debug = debug;
			return this;
		}

		public MIMOAdSdkConfig build() {
			return new MIMOAdSdkConfig(debug);
		}
	}
}

/*
 * Stand-in for the ad SDK (com.xiaomi.ad.mediation), which is not served by any registry: only the
 * members that misdk/Mimo.java calls. A banner: a placeholder in the banner container; a tap dismisses it.
 */
package com.xiaomi.ad.mediation.bannermimo;

import com.xiaomi.ad.mediation.AdPlaceholder;
import com.xiaomi.ad.mediation.MMAdConfig;

public class MMBannerAd {
	private final MMAdConfig config;

	MMBannerAd(MMAdConfig config) {
		this.config = config;
	}

	public void show(final AdBannerActionListener listener) {
		AdPlaceholder.show(config.container, config.activity, 0xFF2E7D32, new Runnable() {
			@Override
			public void run() {
				listener.onAdDismissed();
			}
		});
		listener.onAdShow();
	}

	public interface AdBannerActionListener {
		void onAdShow();

		void onAdClicked();

		void onAdDismissed();

		void onAdRenderFail(int code, String msg);
	}
}

/*
 * Stand-in for the ad SDK (com.xiaomi.ad.mediation), which is not served by any registry: only the
 * members that misdk/Mimo.java calls. A native template ad: a placeholder in the template container; a tap dismisses it.
 */
package com.xiaomi.ad.mediation.template;

import com.xiaomi.ad.mediation.AdPlaceholder;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMTemplateAd {
	private final MMAdConfig config;

	MMTemplateAd(MMAdConfig config) {
		this.config = config;
	}

	public void showAd(final TemplateAdInteractionListener listener) {
		AdPlaceholder.show(config.container, config.activity, 0xFFEF6C00, new Runnable() {
			@Override
			public void run() {
				listener.onAdDismissed();
			}
		});
		listener.onAdLoaded();
		listener.onAdShow();
	}

	public interface TemplateAdInteractionListener {
		void onAdLoaded();

		void onAdRenderFailed();

		void onError(MMAdError error);

		void onAdShow();

		void onAdClicked();

		void onAdDismissed();
	}
}

/*
 * Stand-in for the ad SDK (com.xiaomi.ad.mediation), which is not served by any registry: only the
 * members that misdk/Mimo.java calls. The banner worker: load delivers one banner, or an error for an empty position id.
 */
package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.Collections;
import java.util.List;

public class MMAdBanner {
	private final String posId;

	public MMAdBanner(Context context, String posId) {
		this.posId = posId;
	}

	public void onCreate() {
	}

	public void load(MMAdConfig config, BannerAdListener listener) {
		MMAdError error = MMAdError.forPosition(posId);
		if (error != null) {
			listener.onBannerAdLoadError(error);
		} else {
			listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(config)));
		}
	}

	public interface BannerAdListener {
		void onBannerAdLoaded(List<MMBannerAd> list);

		void onBannerAdLoadError(MMAdError error);
	}
}

/*
 * Stand-in for the ad SDK (com.xiaomi.ad.mediation), which is not served by any registry: only the
 * members that misdk/Mimo.java calls. The interstitial worker: load delivers one ad, or an error for an empty position id.
 */
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdFullScreenInterstitial {
	private final String posId;

	public MMAdFullScreenInterstitial(Context context, String posId) {
		this.posId = posId;
	}

	public void onCreate() {
	}

	public void load(MMAdConfig config, FullScreenInterstitialAdListener listener) {
		MMAdError error = MMAdError.forPosition(posId);
		if (error != null) {
			listener.onFullScreenInterstitialAdLoadError(error);
		} else {
			listener.onFullScreenInterstitialAdLoaded(new MMFullScreenInterstitialAd());
		}
	}

	public interface FullScreenInterstitialAdListener {
		void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad);

		void onFullScreenInterstitialAdLoadError(MMAdError error);
	}
}

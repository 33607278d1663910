/*
 * Stand-in for the ad SDK (com.xiaomi.ad.mediation), which is not served by any registry: only the
 * members that misdk/Mimo.java calls. The reward video worker: load delivers one ad, or an error for an empty position id.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdRewardVideo {
	private final String posId;

	public MMAdRewardVideo(Context context, String posId) {
		this.posId = posId;
	}

	public void onCreate() {
	}

	public void load(MMAdConfig config, RewardVideoAdListener listener) {
		MMAdError error = MMAdError.forPosition(posId);
		if (error != null) {
			listener.onRewardVideoAdLoadError(error);
		} else {
			listener.onRewardVideoAdLoaded(new MMRewardVideoAd());
		}
	}

	public interface RewardVideoAdListener {
		void onRewardVideoAdLoaded(MMRewardVideoAd ad);

		void onRewardVideoAdLoadError(MMAdError error);
	}
}

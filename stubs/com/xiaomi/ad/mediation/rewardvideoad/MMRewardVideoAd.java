/*
 * Stand-in for the ad SDK (com.xiaomi.ad.mediation), which is not served by any registry: only the
 * members that misdk/Mimo.java calls. A reward video: a placeholder over the activity; a tap closes it.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;

import com.xiaomi.ad.mediation.AdPlaceholder;
import com.xiaomi.ad.mediation.MMAdError;

public class MMRewardVideoAd {
	private RewardVideoAdInteractionListener listener;

	public void setInteractionListener(RewardVideoAdInteractionListener listener) {
		this.listener = listener;
	}

	public void showAd(Activity activity) {
		AdPlaceholder.show(null, activity, 0xFFC62828, new Runnable() {
			@Override
			public void run() {
				listener.onAdClosed(MMRewardVideoAd.this);
			}
		});
		listener.onAdShown(this);
	}

	public interface RewardVideoAdInteractionListener {
		void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

		void onAdShown(MMRewardVideoAd ad);

		void onAdVideoSkipped(MMRewardVideoAd ad);

		void onAdVideoComplete(MMRewardVideoAd ad);

		void onAdClosed(MMRewardVideoAd ad);

		void onAdError(MMRewardVideoAd ad, MMAdError error);

		void onAdClicked(MMRewardVideoAd ad);
	}
}

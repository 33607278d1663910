/*
 * Stand-in for the ad SDK (com.xiaomi.ad.mediation), which is not served by any registry: only the
 * members that misdk/Mimo.java calls. A reward.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
}

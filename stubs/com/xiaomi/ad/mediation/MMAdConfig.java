/*
 * Stand-in for the ad SDK (com.xiaomi.ad.mediation), which is not served by any registry: only the
 * members that misdk/Mimo.java calls. Holds the ad settings; the activity and container given here are where an ad's placeholder shows.
 */
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

public class MMAdConfig {
	public boolean supportDeeplink;
	public int imageWidth;
	public int imageHeight;
	public int viewWidth;
	public int viewHeight;
	public Activity activity;
	public ViewGroup container;

	public void setInsertActivity(Activity activity) {
		this.activity = activity;
	}

	public void setBannerActivity(Activity activity) {
		this.activity = activity;
	}

	public void setRewardVideoActivity(Activity activity) {
		this.activity = activity;
	}

	public void setBannerContainer(ViewGroup container) {
		this.container = container;
	}

	public void setTemplateContainer(ViewGroup container) {
		this.container = container;
	}
}

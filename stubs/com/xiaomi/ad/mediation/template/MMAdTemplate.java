/*
 * Stand-in for the ad SDK (com.xiaomi.ad.mediation), which is not served by any registry: only the
 * members that misdk/Mimo.java calls. The native template worker: load delivers one ad, or an error for an empty position id.
 */
package com.xiaomi.ad.mediation.template;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.Collections;
import java.util.List;

public class MMAdTemplate {
	private final String posId;

	public MMAdTemplate(Context context, String posId) {
		this.posId = posId;
	}

	public void onCreate() {
	}

	public void load(MMAdConfig config, TemplateAdListener listener) {
		MMAdError error = MMAdError.forPosition(posId);
		if (error != null) {
			listener.onTemplateAdLoadError(error);
		} else {
			listener.onTemplateAdLoaded(Collections.singletonList(new MMTemplateAd(config)));
		}
	}

	public interface TemplateAdListener {
		void onTemplateAdLoaded(List<MMTemplateAd> list);

		void onTemplateAdLoadError(MMAdError error);
	}
}

/*
 * Stand-in for the ad SDK (com.xiaomi.ad.mediation), which is not served by any registry: only the
 * members that misdk/Mimo.java calls. Not part of the SDK's surface: the plain view that stands for every shown ad.
 */
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdPlaceholder {
	/**
	 * Shows a solid placeholder in the container, else over the whole activity; a tap removes it
	 * and runs onTap.
	 */
	public static View show(ViewGroup container, Activity activity, int color, final Runnable onTap) {
		TextView view = new TextView(container != null ? container.getContext() : activity);
		view.setText("广告");
		view.setTextColor(Color.WHITE);
		view.setBackgroundColor(color);
		view.setGravity(Gravity.CENTER);
		view.setPadding(48, 24, 48, 24);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((ViewGroup) v.getParent()).removeView(v);
				onTap.run();
			}
		});
		if (container != null) {
			container.addView(view, new ViewGroup.LayoutParams(-2, -2));
		} else {
			activity.addContentView(view, new ViewGroup.LayoutParams(-1, -1));
		}
		return view;
	}
}

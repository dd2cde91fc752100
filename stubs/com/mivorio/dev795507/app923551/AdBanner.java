/*
 * Stand-in for the ad banner service: there is no ad network here, so no banner is ever shown and
 * each screen's content keeps the room that a banner would take.
 */
package com.mivorio.dev795507.app923551;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public final class AdBanner {

	private AdBanner() {
	}

	public static void showBanner(Activity activity, LinearLayout layout, AdPlacement.Kind kind) {
		if (layout != null) {
			layout.removeAllViews();
			layout.setVisibility(View.GONE);
		}
	}

	public static void prepare() {
	}

	public static void resumeAds() {
	}
}

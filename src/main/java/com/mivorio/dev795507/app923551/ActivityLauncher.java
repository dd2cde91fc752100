/*
 * Starts an activity by wrapping the start in a Runnable handed to a new InterstitialHelper's
 * showThen, then shows the interstitial only when showThen returned true.
 */
package com.mivorio.dev795507.app923551;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts another screen through the interstitial gate.
 */
public final class ActivityLauncher {

	private ActivityLauncher() {
	}

	public static void start(final Activity activity, final Intent intent) {
		final InterstitialHelperBase interstitial = new InterstitialHelper();
		final boolean adReady = interstitial.showThen(new Runnable() {
			@Override
			public void run() {
				activity.startActivity(intent);
			}
		});
		if (adReady) {
			interstitial.showInterstitial(activity);
		}
	}
}

/*
 * Stand-in for the interstitial ad service: no ad is ever loaded or ready, so every action handed
 * to showThen runs at once.
 */
package com.mivorio.dev795507.app923551;

import android.app.Activity;

public class InterstitialHelper extends InterstitialHelperBase {

	@Override
	protected boolean canShow() {
		return false;
	}

	@Override
	protected int getState() {
		return InterstitialState.RUN_AFTER_CLOSE_OR_FAIL;
	}

	@Override
	protected boolean isLoaded() {
		return false;
	}

	@Override
	protected boolean isAdReady() {
		return false;
	}

	@Override
	protected void loadAd() {
	}

	@Override
	protected boolean showInterstitial(Activity parentActivity) {
		return false;
	}
}

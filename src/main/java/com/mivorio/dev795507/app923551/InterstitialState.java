package com.mivorio.dev795507.app923551;

/**
 * When the action waiting on an interstitial runs.
 */
public final class InterstitialState {
	/**
	 * The four values are distinct codes for when the waiting action runs relative to the ad.
	 */
	public static final int RUN_BEFORE_SHOW = 0;
	public static final int RUN_AFTER_SHOW = 1;
	public static final int RUN_AFTER_CLOSE = 2;
	public static final int RUN_AFTER_CLOSE_OR_FAIL = 3;

	private InterstitialState() {
	}
}

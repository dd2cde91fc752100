package com.mivorio.dev795507.app923551;

import android.content.Context;

public final class DisplayUtils {

	private DisplayUtils() {
	}

	/**
	 * Tablet-sized screens, 600dp and more on their shorter side.
	 */
	public static boolean isWideScreen(Context context) {
		// smallestScreenWidthDp doesn't change with orientation, so a tablet stays wide in
		// portrait as well.
		return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}

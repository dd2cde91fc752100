package com.mivorio.dev795507.app923551;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

public final class AppIdProvider {

	private AppIdProvider() {
	}

	/**
	 * The theme the manifest gives the application, one of the DetailOverrides styles.
	 */
	public static int getThemeId(Context context) {
		return context.getApplicationInfo().theme;
	}

	/**
	 * The number at the end of the package name, as in ".app923551".
	 */
	public static int getAppId(Context context) {
		final String packageName = context.getPackageName();
		// Takes the digits after the last ".app", so a package ending in ".app923551" gives
		// 923551. A name without ".app", or with anything but digits after it, makes parseInt
		// throw NumberFormatException.
		return Integer.parseInt(packageName.substring(packageName.lastIndexOf(".app") + 4));
	}

	/**
	 * True only for the rate item, which it has handled; every other item is left to the caller.
	 */
	public static boolean handleOptionsItem(Activity activity, MenuItem item) {
		if (item.getItemId() == R.id.rate) {
			try {
				// The store app is tried first; when no app takes market links, the web store page
				// opens instead.
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
			} catch (ActivityNotFoundException e) {
				DeviceCapabilities.openUrl(activity, DeviceCapabilities.STORE_ADDRESS + activity.getPackageName());
			}
			return true;
		}
		return false;
	}
}

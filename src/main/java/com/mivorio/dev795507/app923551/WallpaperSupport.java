package com.mivorio.dev795507.app923551;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * Ways to set a wallpaper besides handing the image to an app that takes ATTACH_DATA.
 */
public final class WallpaperSupport {

	private WallpaperSupport() {
	}

	/**
	 * Whether the ATTACH_DATA chooser is used on APIs older than the ones that always use it.
	 */
	public static boolean supportsAttachData() {
		// True from API 9.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}

	/**
	 * Whether a system wallpaper picker can be opened instead.
	 */
	public static boolean hasFallback() {
		// Checks that some installed app handles ACTION_SET_WALLPAPER, so showFallback has
		// something to offer.
		return new Intent(Intent.ACTION_SET_WALLPAPER)
				.resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
	}

	public static void showFallback(Activity activity) {
		// A chooser lets the user pick when several wallpaper apps are installed.
		activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
				activity.getString(R.string.set_as_chooser_title)));
	}
}

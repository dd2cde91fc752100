package com.mivorio.dev795507.app923551;

import android.net.Uri;

public final class UrlUtils {

	private static final String ASSET_PREFIX = "file:///android_asset/";
	private static final int MAX_DISPLAY_LENGTH = 50;

	private UrlUtils() {
	}

	public static boolean isMivorioUri(Uri uri) {
		return "mivorio".equals(uri.getScheme());
	}

	/**
	 * The app's own pages are the ones in its assets.
	 */
	public static boolean isInternalUrl(Uri uri) {
		return uri.toString().startsWith(ASSET_PREFIX);
	}

	/**
	 * tel:+1 555, tel://5551234 and similar give the tel: Uri of the bare number.
	 */
	public static Uri getPhoneNumber(Uri uri) {
		String number = uri.getSchemeSpecificPart();
		if (number.startsWith("//")) {
			number = number.substring(2);
		}
		return Uri.fromParts("tel", number, null);
	}

	public static String toDisplayString(Uri uri) {
		return Uri.decode(uri.toString());
	}

	public static String trimForDisplay(String text) {
		if (text.length() <= MAX_DISPLAY_LENGTH) {
			return text;
		}
		// Cuts the text to 47 characters and adds "...", so the result is exactly 50 long.
		return text.substring(0, MAX_DISPLAY_LENGTH - 3) + "...";
	}
}

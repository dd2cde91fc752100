package com.mivorio.dev795507.app923551;

import android.net.Uri;

public final class IntentUtils {

	private IntentUtils() {
	}

	/**
	 * The address that the browser is handed for a link.
	 */
	public static Uri toRedirectUri(Uri uri) {
		// normalizeScheme lower-cases the scheme, so HTTP and http links open alike.
		return uri.normalizeScheme();
	}

	/**
	 * The Uri that an intent for the given link is built on; the code gives the int no meaning, so
	 * the Uri is passed on as it is.
	 */
	public static Uri rewrite(Uri uri, int code) {
		return uri;
	}
}

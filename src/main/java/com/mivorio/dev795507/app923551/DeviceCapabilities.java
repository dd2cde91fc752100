package com.mivorio.dev795507.app923551;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

public final class DeviceCapabilities {

	static final String STORE_ADDRESS = "https://play.google.com/store/apps/details?id=";

	private DeviceCapabilities() {
	}

	/**
	 * True when this device can't set a wallpaper: it has none, or a policy forbids changing it.
	 */
	public static boolean isWallpaperUnsupported() {
		final WallpaperManager wallpaperManager = WallpaperManager.getInstance(MivorioApplication.getInstance());
		// The support check exists from API 23 and the policy check from API 24, so older devices
		// always count as supported.
		return ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && !wallpaperManager.isWallpaperSupported())
				|| ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) && !wallpaperManager.isSetWallpaperAllowed());
	}

	/**
	 * The intent for an sms or smsto link, the only schemes it is called for: send to the number.
	 */
	public static Intent createIntent(Uri uri, String scheme) {
		return new Intent(Intent.ACTION_SENDTO, uri);
	}

	/**
	 * Opens mivorio://&lt;Screen&gt;/&lt;page&gt; as that screen of this app with the page; false
	 * when the app has no such screen.
	 */
	public static boolean openMivorioUri(Activity activity, Uri uri) {
		final String screen = uri.getHost();
		// A link with no host names no screen, so there is nothing to open.
		if ((screen == null) || screen.equals("")) {
			return false;
		}
		final Intent intent = new Intent().setClassName(activity, activity.getPackageName() + "." + screen);
		// Only a class the manifest declares resolves; any other host returns false here instead
		// of reaching startActivity.
		if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
			return false;
		}
		final String page = uri.getPath();
		if (page != null) {
			intent.putExtra(Custompage814717.NAVIGATION_PAGE_INTENT_EXTRA, page);
		}
		// Goes through the interstitial gate like the other screen changes.
		ActivityLauncher.start(activity, intent);
		return true;
	}

	public static void openUrl(Context context, String url) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public static Intent createShareIntent(Context context) {
		final String appName = context.getString(R.string.app_name);
		final Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_SUBJECT, appName);
		// The shared text is the app name, a space, then its store page address.
		share.putExtra(Intent.EXTRA_TEXT, appName + " " + STORE_ADDRESS + context.getPackageName());
		return Intent.createChooser(share, context.getString(R.string.share_using));
	}
}

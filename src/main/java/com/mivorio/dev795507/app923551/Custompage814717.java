/*
 * Activity that hosts one WebView and decides where each link goes. onCreate configures the view,
 * attaches AppWebViewClient, AppWebChromeClient and a download listener, and then loads the start
 * page. AppWebViewClient sorts URLs by scheme: some go to other apps through intents, some go to
 * an external opener, and the rest load in place. Its lastUrl field lets an about:blank navigation
 * replay the previous URL. Geolocation prompts are answered at once, or the callback and origin
 * are stored in pendingGeoCallback and pendingGeoOrigin until onRequestPermissionsResult or the
 * rationale dialog answers them. onPause and onResume forward to the WebView through reflection
 * and stop or start cookie syncing.
 */
package com.mivorio.dev795507.app923551;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Custompage814717 extends MivorioActivity {
	
	/**
	 * -1 means the theme is not resolved yet. onCreate fills it from AppIdProvider only while it
	 * is still -1.
	 */
	int theme = -1;
	WebView webView;
	MenuItem refreshItem;
	private int savedIndex = -1;
	/**
	 * Defaults to true. In handleUrl this sends every URL that no earlier scheme branch matched to
	 * the external-opening branch. The sms/smsto, asset and about:blank branches are reachable
	 * only when it is false.
	 */
	private boolean openExternally = true;
	/**
	 * onPageStarted sets this and onPageFinished clears it. onCreateOptionsMenu reads it so that a
	 * menu inflated during a load restarts the refresh animation.
	 */
	private boolean pageLoading = false;
	/**
	 * While false, onCreate leaves the WebView geolocation setting off and the chrome client
	 * denies every prompt at once.
	 */
	private boolean geolocationEnabled = false;
	/**
	 * One switch for five zoom and viewport settings applied together in onCreate.
	 */
	private boolean zoomEnabled = true;
	private static final int PERMISSIONS_REQUEST_LOCATION = 1;
	/**
	 * Fine and coarse location are requested together. onRequestPermissionsResult counts the
	 * request as granted only if every returned entry is granted.
	 */
	private static String[] locationPermissions = {
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION};
	/**
	 * These hold the WebView's geolocation question while an asynchronous permission request or
	 * dialog is open. onRequestPermissionsResult answers the question and then clears both fields.
	 */
	private GeolocationPermissions.Callback pendingGeoCallback = null;
	private String pendingGeoOrigin = null;
	/**
	 * Intent extra key. A non-empty value is appended to the asset path and loaded in place of
	 * saved state or the default page.
	 */
	static final String NAVIGATION_PAGE_INTENT_EXTRA = "com.mivorio.dev795507.app923551.NAVIGATION_PAGE";
	
	/**
	 * Static, so every instance of this activity shares one gate. isAdEnabled asks it with the key
	 * "none".
	 */
	private static MivorioActivity.AdGate adGate = new MivorioActivity.AdGate();

	@Override
	protected final boolean usesActionBar() {
		return false;
	}

	@Override
	public final String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getTitleText() {
		return getString(R.string.Custompage814717_activity_title);
	}

	@Override
	protected final boolean isAdEnabled() {
		return adGate.isEnabled(this, "none");
	}

	@Override
	protected final void setContentLayout() {
		setContentView(R.layout.webview_main);
	}

	@Override
	public final void refreshAds() {
		super.refreshAds();
		final LinearLayout layout = (LinearLayout) findViewById(R.id.contentAdLayout);
		// Re-shows the banner in the same contentAdLayout that onCreate fills.
		AdBanner.showBanner(this, layout, AdPlacement.Kind.WEBVIEW);
	}

	/**
	 * Expands the refresh item's action view while a page loads, and onPageFinished collapses it.
	 * Does nothing until onCreateOptionsMenu has set refreshItem.
	 */
	protected final void animateRefresh() {
		if (refreshItem != null) {
			android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
		}
	}

	private final class AppWebViewClient extends WebViewClient {
		/**
		 * The last URL this client routed or let load. The about:blank branch of handleUrl
		 * re-dispatches or reloads this URL.
		 */
		String lastUrl = "";
		/**
		 * Any exception from building or starting the intent, including no matching app, shows a
		 * toast and returns false. The callers in handleUrl ignore the result and still report the
		 * URL as handled.
		 */
		private boolean launchExternalIntent(Uri uri, String scheme) {
			lastUrl = uri.toString();
			try {
				final Intent intent = DeviceCapabilities.createIntent(uri, scheme);
				startActivity(intent);
				return true;
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		/**
		 * Same pattern with a plain action intent. An error id of 0 suppresses the toast.
		 */
		private boolean launchIntent(String action, Uri uri, int error) {
			lastUrl = uri.toString();
			try {
				Intent intent = new Intent(action, uri);
				startActivity(intent);
				return true;
			} catch (Exception e) {
				if (error != 0) {
					Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		}
		
		/**
		 * API 24+ overload. It passes the request's Uri straight to handleUrl, so both overloads
		 * share one routing path.
		 */
		@Override
		@TargetApi(Build.VERSION_CODES.N)
		public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			return handleUrl(view, request.getUrl());
		}

		@Override
		public final boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A null or empty URL is consumed so the WebView loads nothing, and lastUrl takes that
			// value.
			if ((url == null) || url.equals("")) {
				lastUrl = url;
				return true;
			}
			final Uri uri = Uri.parse(url);
			return handleUrl(view, uri);
		}
		
		/**
		 * Returns true when the URL is consumed (handed to another app, opened externally or
		 * replayed) and false to let the WebView load it. Branch order matters: "mivorio" URIs
		 * come first, then tel, sms/smsto (only when openExternally is false), mailto, geo, market
		 * and vnd.youtube, and then the catch-all branches.
		 */
		private boolean handleUrl(WebView view, Uri uri) {
			String url = uri.toString();
			final String scheme = uri.getScheme();
			if (UrlUtils.isMivorioUri(uri)) {
				// Whether or not opening succeeds, the URI is consumed. On failure a toast shows
				// its display form.
				if (!DeviceCapabilities.openMivorioUri(Custompage814717.this, uri)) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UrlUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
				}
				lastUrl = uri.toString();
				return true;
			} else if ("tel".equals(scheme)) {
				// Only the phone number is taken from the URI. It is rewritten through IntentUtils
				// before the dialer is launched.
				final Uri intentUri = IntentUtils.rewrite(UrlUtils.getPhoneNumber(uri), 5432);
				launchIntent(Intent.ACTION_DIAL, intentUri, R.string.dialer_not_available);
				return true;
			} else if (!openExternally && (("sms".equals(scheme) || "smsto".equals(scheme)))) {
				final Uri smsUri = IntentUtils.rewrite(uri, 5432);
				launchExternalIntent(smsUri, scheme);
				return true;
			} else if ("mailto".equals(scheme)) {
				final Uri intentUri = IntentUtils.rewrite(uri, 5418);
				launchIntent(Intent.ACTION_VIEW, intentUri, R.string.no_email_clients_configured);
				return true;
			} else if ("geo".equals(scheme)) {
				final Uri intentUri = IntentUtils.rewrite(uri, 5418);
				launchIntent(Intent.ACTION_VIEW, intentUri, R.string.no_app_found_to_open_map_location);
				return true;
			} else if ("market".equals(scheme)) {
				final Uri intentUri = IntentUtils.rewrite(uri, 5432);
				launchIntent(Intent.ACTION_VIEW, intentUri, R.string.no_app_found_to_open_market_link);
				return true;
			} else if ("vnd.youtube".equals(scheme)) {
				final Uri intentUri = IntentUtils.rewrite(uri, 5383);
				launchIntent(Intent.ACTION_VIEW, intentUri, R.string.no_app_found_to_open_url);
				return true;
			} else if (openExternally) {
					String redirectedUrl = null;
					Uri redirectedUri = null;
					// Launch external process to open the URL.
					try {
						if (UrlUtils.isInternalUrl(uri)) {
							lastUrl = url;
							return false;
						}
						redirectedUri = IntentUtils.toRedirectUri(uri);
						redirectedUrl = redirectedUri.toString();
						try {
							DeviceCapabilities.openUrl(view.getContext(), redirectedUrl);
						} catch (final ActivityNotFoundException e) {
							Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
						}
						lastUrl = redirectedUrl;
						return true;
					} catch (final Exception e) {
						if (UrlUtils.isInternalUrl(uri)) {
							Toast.makeText(getApplicationContext(),
									getString(R.string.failed_to_open_url, UrlUtils.trimForDisplay(UrlUtils.toDisplayString(uri))),
									Toast.LENGTH_SHORT).show();
						} else {
							if (redirectedUri != null) {
								Toast.makeText(getApplicationContext(),
										getString(R.string.failed_to_open_url, UrlUtils.toDisplayString(redirectedUri)),
										Toast.LENGTH_SHORT).show();
								lastUrl = redirectedUrl;
								return true;
							} else {
								Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UrlUtils.toDisplayString(uri)),
										Toast.LENGTH_SHORT).show();
							}
						}
						lastUrl = url;
						return true; // No redirect url created and no native app installed to open the URL.
					}
			} else if (("file:///android_asset/webkit/").equals(url)) {
				// Internal WebKit asset URL; let the WebView load it.
				return false;
			} else if ("about:blank".equalsIgnoreCase(url)) {
				// This may indicate that the user clicked a button which does an indirect launch, such as an SMS
				// launch. Load the URL at which they clicked that button.
				final Uri storedUri = Uri.parse(lastUrl);
				// Checks the stored URL against a literal list of the schemes this method
				// dispatches. For example, if lastUrl is "tel:123", an about:blank navigation
				// sends it to the dialer again. Any other stored URL is reloaded in the WebView.
				// about:blank itself is never loaded.
				boolean isSpecialScheme = false;
				if (storedUri != null) {
					final String storedScheme = storedUri.getScheme();
					isSpecialScheme = "mivorio".equals(storedScheme)
							|| "tel".equals(storedScheme)
							|| "mailto".equals(storedScheme)
							|| "geo".equals(storedScheme)
							|| "market".equals(storedScheme)
							|| "vnd.youtube".equals(storedScheme)
							|| "sms".equals(storedScheme)
							|| "smsto".equals(storedScheme);
				}
				if (isSpecialScheme) {
					handleUrl(view, storedUri);
					return true;
				} else {
					view.loadUrl(lastUrl);
					return true;
				}
			} else {
				// With openExternally false, any unmatched URL loads in place and is remembered.
				lastUrl = url;
				return false;
			}
		}
		@Override
		public final void onLoadResource(WebView view, String url) {
		}
		@Override
		public final void onPageFinished(WebView view, String url) {
			// Clears the loading flag, ends the refresh animation, and flushes cookies with
			// CookieSyncManager, which onCreate has already created.
			pageLoading = false;
			if (refreshItem != null) {
				android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
			}
			CookieSyncManager.getInstance().sync();
		}
        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        	// The flag is set before animating so that a menu inflated later in the load can
        	// animate too.
        	pageLoading = true;
            animateRefresh();
        }
		@Override
		public final void onReceivedError(WebView webView, int errorCode, String description, String failingUri) {
		}
		@Override
		public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}
	}

	private final class AppWebChromeClient extends WebChromeClient {
		@Override
		public final void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			// This is called whenever the geolocation API is called from the
			// project and requires the geolocation permission.
			if (geolocationEnabled) {
				 // Allows the origin at once only if both location permissions are already held.
				 // The last argument false means the answer is not retained.
				 if ((android.support.v4.content.ContextCompat.checkSelfPermission(Custompage814717.this,
						Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
							&& (android.support.v4.content.ContextCompat.checkSelfPermission(Custompage814717.this,
									Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
					 callback.invoke(origin, true, false); // Callback for the permission.
				} else {
					// Stored before any asynchronous path, so the dialog listeners and
					// onRequestPermissionsResult can answer this origin later.
					pendingGeoCallback = callback;
					pendingGeoOrigin = origin;
			        // Should we show an explanation?
					if (ActivityCompat.shouldShowRequestPermissionRationale(Custompage814717.this,
			                Manifest.permission.ACCESS_FINE_LOCATION)
							|| ActivityCompat.shouldShowRequestPermissionRationale(Custompage814717.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
			            // Show an expanation to the user *asynchronously* -- don't block
			            // this thread waiting for the user's response! After the user
			            // sees the explanation, try again to request the permission.
						final String requestText = getString(R.string.location_permission_request);
						final DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(final DialogInterface dialog, final int button) {
								switch (button){
									case DialogInterface.BUTTON_POSITIVE:
										// OK starts the system permission request, and its result
										// arrives in onRequestPermissionsResult.
										ActivityCompat.requestPermissions(Custompage814717.this,
															locationPermissions, PERMISSIONS_REQUEST_LOCATION);
										break;
									case DialogInterface.BUTTON_NEGATIVE:
										// Cancel and dismissing the dialog both deny the pending
										// origin.
										pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
								        break;
								}
							}
						};
						final DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(final DialogInterface dialog) {
								pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
							}
						};
						final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Custompage814717.this)
															.setMessage(requestText)
															.setPositiveButton(android.R.string.ok, dialogClickListener)
															.setNegativeButton(android.R.string.cancel, dialogClickListener);
						dialogBuilder.setOnCancelListener(cancelListener);
						dialogBuilder.create().show();
			        } else {
			            // No explanation needed, we can request the permission.
			            ActivityCompat.requestPermissions(Custompage814717.this,
			            		locationPermissions, PERMISSIONS_REQUEST_LOCATION);
			            // PERMISSIONS_REQUEST_LOCATION is an
			            // app-defined int constant. The callback method gets the
			            // result of the request.
			        }
				}
			} else {
				// With geolocation disabled, each prompt is denied without retention.
				callback.invoke(origin, false, false);
			}
	    }
		@Override
		public final void onExceededDatabaseQuota(String url, String databaseIdentifier,
				long currentQuota, long estimatedSize,
				long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Grants twice the estimated size. For example, an estimate of 5 MB gives a new quota
			// of 10 MB.
			quotaUpdater.updateQuota(estimatedSize * 2); // Override the limit.
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (theme == -1) {
		    theme = AppIdProvider.getThemeId(this);
		}
		setActivityTitle(R.string.Custompage814717_activity_title);
		// Must run before CookieSyncManager.getInstance is used in onPageFinished, onPause and
		// onResume.
		CookieSyncManager.createInstance(this);
		webView = (WebView) findViewById(R.id.webView1);
		webView.setWebChromeClient(new AppWebChromeClient());
		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}
		webView.setWebViewClient(new AppWebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// The database path is built from the package name under /data/data.
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);
		// On API 21+, allows HTTP content on HTTPS pages in compatibility mode and accepts
		// third-party cookies for this view.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Allow mixed content (HTTP in HTTPS).
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}
		//noinspection deprecation
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			//noinspection deprecation
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		// With zoomEnabled true, pinch zoom works, the on-screen buttons stay hidden, and pages
		// open zoomed out to fit a wide viewport.
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);
		// Handle downloads.
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public final void onDownloadStart(final String url, final String userAgent,
					final String contentDisposition, final String mimeType, long contentLength) {
				// Asks another app to view the download with the server's MIME type. If no
				// activity handles it, the raw URL goes to DeviceCapabilities.openUrl instead.
				final Intent i = new Intent(Intent.ACTION_VIEW);
				i.setDataAndType(Uri.parse(url), mimeType);

				try {
					startActivity(i);
				} catch (final ActivityNotFoundException e) {
					DeviceCapabilities.openUrl(webView.getContext(), url);
				}
			}
		});
		String navigationPage = "";
		final Intent navigationIntent = getIntent();
		if (navigationIntent != null) {
			navigationPage = navigationIntent.getStringExtra(NAVIGATION_PAGE_INTENT_EXTRA);
		}
		if ((navigationPage != null) && !navigationPage.equals("")) {
			webView.loadUrl("file:///android_asset/Custompage814717" + navigationPage);
		} else {
			if(savedInstanceState != null) {
				webView.restoreState(savedInstanceState);
			} else {
				webView.loadUrl(getString(R.string.Custompage814717_webview_content));
			}
		}
		final LinearLayout layoutAd = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdBanner.showBanner(this, layoutAd, AdPlacement.Kind.WEBVIEW);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		final MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);
		// refreshItem is replaced on every inflate, so the loading check has to re-apply the
		// animation to the new item.
		refreshItem = menu.findItem(R.id.refresh);
		if (pageLoading) {
			// The refresh button must have been recreated with the activity.
			animateRefresh();
		}
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
    public boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) {
    	// Back steps through WebView history first. Only with no history left does default back
    	// handling run.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		if (webView.canGoBack()) {
    			webView.goBack();
    			return true;
    		}
    	}
		return super.onKeyDown(keyCode, keyEvent);
    }
	
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case R.id.refresh:
			// Refresh is reported as handled even when webView is null.
			if (webView != null) {
				webView.reload();
			}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
    }

	/**
	 * Looks up a public no-argument WebView method by name and calls it. A missing method, denied
	 * access or a failure inside the call is ignored.
	 */
	private void invokeWebViewMethod(String method) {
		if (webView != null) {
			try {
				final Class<?> cls = WebView.class;
				final Method meth = cls.getMethod(method);
				meth.invoke(webView);
			} catch (final NoSuchMethodException exception) {
				// Nothing to do.
			} catch (final IllegalAccessException illegalAccessException) {
				// Nothing to do.
			} catch (final InvocationTargetException invocationTargetException) {
				// Nothing to do.
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		invokeWebViewMethod("onPause");
		// Cookie syncing stops here and restarts in onResume, paired with the WebView pause and
		// resume calls.
		CookieSyncManager.getInstance().stopSync();
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case PERMISSIONS_REQUEST_LOCATION:
				// Only a location request with a pending geolocation question is answered here.
				// All other results go to the superclass.
				if ((pendingGeoCallback != null) && (pendingGeoOrigin != null)) {
					// If request is cancelled, the result arrays are empty.
					if (grantResults.length > 0) {
						boolean granted = true;
						for (final int grantResult:grantResults) {
							if (grantResult != PackageManager.PERMISSION_GRANTED) {
								granted = false;
								break;
							}
						}
						pendingGeoCallback.invoke(pendingGeoOrigin, granted, false); // Callback for the permission.
					} else {
						pendingGeoCallback.invoke(pendingGeoOrigin, false, false); // Callback for the permission.
					}
					// Cleared so a later result cannot answer a callback that was already
					// answered.
					pendingGeoCallback = null;
					pendingGeoOrigin = null;
				} else {
					super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				}
				break;
	
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
			// Saves the WebView history, which onCreate restores only when no navigation page
			// extra is present.
			super.onSaveInstanceState(outState);
			// Adds the WebView history; onCreate restores it when no navigation page is given.
			webView.saveState(outState);
	}

	@Override
	protected void onStart() {
	    super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}

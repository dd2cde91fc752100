/*
 * Tests the WebView screen Custompage814717 through its ShadowWebView. It checks which asset page
 * loads with or without the NAVIGATION_PAGE extra and after recreation, and how the WebViewClient
 * routes links by scheme. It also checks the message shown when no app can take a link, the
 * refresh spinner, the back key, downloads and the geolocation prompt. follow calls
 * shouldOverrideUrlLoading directly and returns what was started, so each link's outcome can be
 * read without a loaded page.
 */
package com.mivorio.dev795507.app923551;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.support.v4.view.MenuItemCompat;
import android.view.KeyEvent;
import android.webkit.GeolocationPermissions;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

	static final String EXTRA = "com.mivorio.dev795507.app923551.NAVIGATION_PAGE";

	static ActivityController<Custompage814717> open(String page) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Custompage814717.class);
		// With a null page the extra is left out, so the screen falls back to index.html.
		if (page != null) {
			intent.putExtra(EXTRA, page);
		}
		return Robolectric.buildActivity(Custompage814717.class, intent).setup();
	}

	static ShadowWebView web(Custompage814717 page) {
		return shadowOf(page.webView);
	}

	@Test
	public void loadsOwnPageOrHandedPageAndRestoresState() throws Exception {
		Custompage814717 page = open(null).get();
		assertEquals("file:///android_asset/Custompage814717/index.html", web(page).getLastLoadedUrl());
		// Proves that the asset is packaged and not empty.
		assertTrue(page.getAssets().open("Custompage814717/index.html").read() > 0);
		assertEquals("file:///android_asset/Custompage814717/other.html", web(open("/other.html").get()).getLastLoadedUrl());

		ActivityController<Custompage814717> controller = open(null);
		// A history entry is pushed before recreation, so the saved state holds second.html.
		web(controller.get()).pushEntryToHistory("file:///android_asset/Custompage814717/second.html");
		page = controller.recreate().get();
		// Saved history wins over the default page when no page is handed in.
		assertEquals("file:///android_asset/Custompage814717/second.html", page.webView.getUrl());
		assertEquals("file:///android_asset/Custompage814717/second.html", web(page).getLastLoadedUrl());
	}

	/** Follows a link as the page would, and returns what the app started for it. */
	static Intent follow(Custompage814717 page, String url, boolean expectHandled) {
		WebViewClient client = web(page).getWebViewClient();
		assertEquals(expectHandled, client.shouldOverrideUrlLoading(page.webView, url));
		// Returns null when the link started no activity.
		return shadowOf(page).getNextStartedActivity();
	}

	@Test
	public void linksAreRoutedByScheme() {
		Custompage814717 page = open(null).get();
		Intent dial = follow(page, "tel:+15551234", true);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The plus sign is percent-encoded in the dial URI, so "tel:+15551234" becomes
		// "tel:%2B15551234".
		assertEquals("tel:%2B15551234", dial.getData().toString());
		// These schemes must reach ACTION_VIEW with their URL unchanged.
		for (String url : new String[]{"mailto:someone@example.com", "geo:52.5,13.4", "market://details?id=x.y", "vnd.youtube:abc", "sms:5551234"}) {
			Intent view = follow(page, url, true);
			assertEquals(url, Intent.ACTION_VIEW, view.getAction());
			assertEquals(url, view.getDataString());
		}
		Intent browser = follow(page, "HTTPS://example.com/a", true);
		assertEquals("https://example.com/a", browser.getDataString());

		// The screen's own asset URL returns false, so the WebView loads it itself and nothing is
		// started.
		assertNull(follow(page, "file:///android_asset/Custompage814717/index.html", false));

		// The host names the screen class to open, and the path travels in EXTRA.
		Intent screen = follow(page, "mivorio://Gallery193545/start.html", true);
		assertEquals(Gallery193545.class.getName(), screen.getComponent().getClassName());
		assertEquals("/start.html", screen.getStringExtra(EXTRA));
		// An unknown screen is still reported as handled, but nothing starts; a toast shows
		// failed_to_open_url with the URL.
		assertNull(follow(page, "mivorio://NoSuchScreen/x", true));
		assertEquals(page.getString(R.string.failed_to_open_url, "mivorio://NoSuchScreen/x"), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void linksWithoutAppShowTheirOwnMessage() {
		// With activity checks on, a start with no matching app fails, so each link takes its own
		// no-app path.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Custompage814717 page = open(null).get();
		String[][] cases = {
				{"tel:1", "dialer_not_available"}, {"mailto:a@b.c", "no_email_clients_configured"},
				{"geo:0,0", "no_app_found_to_open_map_location"}, {"market://details?id=a", "no_app_found_to_open_market_link"},
				{"vnd.youtube:x", "no_app_found_to_open_url"}, {"https://example.com/", "no_app_found_to_open_url"}};
		for (String[] c : cases) {
			follow(page, c[0], true);
			// Each case names its message by resource name, so the id is looked up at run time.
			int id = page.getResources().getIdentifier(c[1], "string", page.getPackageName());
			assertEquals(c[0], page.getString(id), ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void refreshSpinsWhileLoadingAndReloads() {
		Custompage814717 page = open(null).get();
		PhotoViewerTest.clickMenu(page, R.id.refresh);
		// The refresh item must call reload exactly once.
		assertEquals(1, web(page).getReloadInvocations());
		WebViewClient client = web(page).getWebViewClient();
		client.onPageStarted(page.webView, "file:///android_asset/Custompage814717/index.html", null);
		// While a page loads, the refresh item's action view is expanded as a spinner, and it
		// collapses once the page finishes.
		assertTrue(MenuItemCompat.isActionViewExpanded(page.refreshItem));
		client.onPageFinished(page.webView, "file:///android_asset/Custompage814717/index.html");
		assertFalse(MenuItemCompat.isActionViewExpanded(page.refreshItem));
	}

	@Test
	public void backWalksHistoryFirst() {
		Custompage814717 page = open(null).get();
		web(page).setCanGoBack(true);
		// With history, back is consumed by a single goBack.
		assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, web(page).getGoBackInvocations());
		web(page).setCanGoBack(false);
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Without history, back must not call goBack again, so the count stays at one.
		assertEquals(1, web(page).getGoBackInvocations());
	}

	@Test
	public void downloadOpensByTypeElseAsLink() {
		Custompage814717 page = open(null).get();
		String url = "https://example.com/file.pdf";
		web(page).getDownloadListener().onDownloadStart(url, "agent", "", "application/pdf", 10);
		Intent typed = shadowOf(page).getNextStartedActivity();
		assertEquals("application/pdf", typed.getType());
		// A download with a known MIME type opens as a typed VIEW intent on the URL.
		assertEquals(url, typed.getDataString());

		Application app = RuntimeEnvironment.getApplication();
		// From here only the fake browser, registered for https VIEW with no type, can take the
		// URL.
		shadowOf(app).checkActivities(true);
		ComponentName browser = new ComponentName("a.browser", "a.browser.Browser");
		IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
		links.addCategory(Intent.CATEGORY_DEFAULT);
		links.addDataScheme("https");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, links);
		web(page).getDownloadListener().onDownloadStart(url, "agent", "", "application/x-unknown", 10);
		Intent plain = shadowOf(page).getNextStartedActivity();
		// With an unknown type, the download falls back to a plain link with no type set.
		assertNull(plain.getType());
		assertEquals(url, plain.getDataString());
	}

	@Test
	public void geolocationIsRefusedWhileDisabled() {
		Custompage814717 page = open(null).get();
		// Collects the origin and the allow flag that the prompt hands to its callback.
		final Object[] answer = new Object[2];
		web(page).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://example.com", new GeolocationPermissions.Callback() {
			@Override
			public void invoke(String origin, boolean allow, boolean retain) {
				answer[0] = origin;
				answer[1] = allow;
			}
		});
		assertEquals("https://example.com", answer[0]);
		// Geolocation is denied for the asking origin.
		assertEquals(false, answer[1]);
	}
}

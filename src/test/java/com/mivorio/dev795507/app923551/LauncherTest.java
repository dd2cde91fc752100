/*
 * Tests the launcher screen end to end. Its list must show two sections, and tapping each one must
 * start the matching screen. That screen is then built from the started intent so its content can
 * be checked, and the banner containers must stay empty. The second test fires toolbar items
 * through PhotoViewerTest.clickMenu and checks the share chooser and the rating link. It also
 * checks that AppIdProvider.handleOptionsItem declines an id it does not handle.
 */
package com.mivorio.dev795507.app923551;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Test
	public void launcherListsSectionsAndOpensTheTappedOne() {
		MainDashboard dashboard = Robolectric.setupActivity(MainDashboard.class);
		RecyclerView list = GalleryTest.laidOutList(dashboard);
		assertEquals(2, list.getChildCount());
		assertEquals("Gallery", ((TextView) list.getChildAt(0)).getText().toString());
		assertEquals("About", ((TextView) list.getChildAt(1)).getText().toString());

		list.getChildAt(0).performClick();
		// getNextStartedActivity removes the intent it returns, so the next tap's check is not
		// confused with this one.
		Intent started = shadowOf(dashboard).getNextStartedActivity();
		assertEquals(Gallery193545.class.getName(), started.getComponent().getClassName());
		// Building the screen from the started intent means it sees exactly the extras the
		// launcher sent.
		Gallery193545 gallery = Robolectric.buildActivity(Gallery193545.class, started).setup().get();
		assertEquals(3, ((RecyclerView) gallery.findViewById(R.id.recycler)).getAdapter().getItemCount());

		list.getChildAt(1).performClick();
		started = shadowOf(dashboard).getNextStartedActivity();
		assertEquals(Custompage814717.class.getName(), started.getComponent().getClassName());
		Custompage814717 page = Robolectric.buildActivity(Custompage814717.class, started).setup().get();
		// Without a page extra, the web screen falls back to its own index.html asset.
		assertEquals("file:///android_asset/Custompage814717/index.html", shadowOf(page.webView).getLastLoadedUrl());

		// No ad network: the screens' banner rooms stay empty.
		for (View adRoom : new View[]{dashboard.findViewById(R.id.contentAdLayout), gallery.findViewById(R.id.contentAdLayout),
				page.findViewById(R.id.contentAdLayout)}) {
			assertEquals(0, ((ViewGroup) adRoom).getChildCount());
		}
	}

	@Test
	public void dashboardBarSharesTheAppAndHandsItsMenuItemsOn() {
		MainDashboard dashboard = Robolectric.setupActivity(MainDashboard.class);
		assertTrue(PhotoViewerTest.clickMenu(dashboard, R.id.share));
		Intent chooser = shadowOf(dashboard).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT, so the text is read from
		// that inner intent.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("Wallpaper Gallery https://play.google.com/store/apps/details?id=com.mivorio.dev795507.app923551",
				share.getStringExtra(Intent.EXTRA_TEXT));

		assertTrue(PhotoViewerTest.clickMenu(dashboard, R.id.rate));
		// The rating link is a market: URI built from the app's package id.
		assertEquals("market://details?id=com.mivorio.dev795507.app923551", shadowOf(dashboard).getNextStartedActivity().getDataString());
		// A false result for an id it does not handle lets the activity pass the item on.
		assertFalse(AppIdProvider.handleOptionsItem(dashboard, new RoboMenuItem(R.id.refresh)));
		assertNotNull(dashboard.getSupportActionBar());
		// The action bar must exist and be visible, because clickMenu looks up its toolbar.
		assertTrue(dashboard.getSupportActionBar().isShowing());
	}
}

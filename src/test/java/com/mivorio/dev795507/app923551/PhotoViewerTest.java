/*
 * Tests the full-screen photo pager Gallery193545_Content. It covers opening at a tapped index,
 * captions toggled from the menu and kept across recreation, sharing from the menu and from a long
 * press, the permission flow for setting a wallpaper, and Up navigation. Native graphics mode lets
 * a decoded bitmap be checked by colour. The helpers open a viewer by intent, fire toolbar items
 * and reach a page's view through the adapter's fragment. setUp calls GalleryTest.resetGlide
 * before each test.
 */
package com.mivorio.dev795507.app923551;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoViewerTest {

	/**
	 * Base content URI of the gallery's photos; each expected share URI is this base plus a file
	 * name such as "red.jpg".
	 */
	static final String PROVIDER = "content://com.mivorio.dev795507.app923551.provider.FileAssetProvider/Gallery193545/gallery_923551_795507_193545/";

	@Before
	public void setUp() throws Exception {
		GalleryTest.resetGlide();
	}

	static ActivityController<Gallery193545_Content> open(int index) {
		// The "index_position" extra picks the page the pager opens on.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery193545_Content.class).putExtra("index_position", index);
		return Robolectric.buildActivity(Gallery193545_Content.class, intent).setup();
	}

	static boolean clickMenu(Activity activity, int id) {
		// Runs any posted main-thread work first, so the toolbar's menu is read in its settled
		// state.
		shadowOf(Looper.getMainLooper()).idle();
		Toolbar bar = (Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
		// Returns false when no item with that id takes the action.
		return bar.getMenu().performIdentifierAction(id, 0);
	}

	static View page(Gallery193545_Content viewer, int position) {
		// Works only for pages whose fragments the pager has already created; for others the view
		// may be missing.
		return viewer.photoAdapter.getFragment(position).getView();
	}

	static boolean captionShown(Gallery193545_Content viewer, int position) {
		return page(viewer, position).findViewById(R.id.caption_panel).getVisibility() == View.VISIBLE;
	}

	@Test
	public void opensAtTappedPhotoWithTitleCaptionAndPixels() throws Exception {
		Gallery193545_Content viewer = open(2).get();
		assertEquals(2, viewer.pager.getCurrentItem());
		assertEquals(3, viewer.photoAdapter.getCount());
		View page = page(viewer, 2);
		assertEquals("Blue", ((TextView) page.findViewById(R.id.photo_title)).getText().toString());
		assertEquals("A blue placeholder photo.", ((TextView) page.findViewById(R.id.photo_caption)).getText().toString());
		final ImageView photo = (ImageView) page.findViewById(R.id.photo);
		// The photo loads asynchronously, so the main looper is idled until a drawable is set.
		GalleryTest.idleUntil(() -> photo.getDrawable() != null);
		GalleryTest.assertColor(0x1565C0, ((BitmapDrawable) photo.getDrawable()).getBitmap());
		assertTrue(captionShown(viewer, 2));

		// Passing false jumps to page 1 without animation, so the page is current at once.
		viewer.pager.setCurrentItem(1, false);
		assertEquals("Green", ((TextView) page(viewer, 1).findViewById(R.id.photo_title)).getText().toString());
	}

	@Test
	public void captionsToggleLivePagesAndSurviveRecreation() {
		ActivityController<Gallery193545_Content> controller = open(1);
		Gallery193545_Content viewer = controller.get();
		assertTrue(clickMenu(viewer, R.id.captions));
		// One click hides the caption on the current page and also on its live neighbours 0 and 2.
		assertEquals(false, captionShown(viewer, 1));
		assertEquals(false, captionShown(viewer, 0));
		assertEquals(false, captionShown(viewer, 2));

		viewer = controller.recreate().get();
		shadowOf(Looper.getMainLooper()).idle();
		// After recreation the hidden state is restored, and page 2, created later, is hidden as
		// well.
		assertEquals(false, captionShown(viewer, 1));
		viewer.pager.setCurrentItem(2, false);
		assertEquals(false, captionShown(viewer, 2));

		clickMenu(viewer, R.id.captions);
		// A second click shows the captions again on every live page.
		assertTrue(captionShown(viewer, 2));
		assertTrue(captionShown(viewer, 1));
	}

	@Test
	public void shareFromMenuAndFromLongPressUsesCurrentPhoto() {
		Gallery193545_Content viewer = open(0).get();
		assertTrue(clickMenu(viewer, R.id.share));
		// The send intent inside the chooser carries the current photo's provider URI as
		// EXTRA_STREAM.
		Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.parse(PROVIDER + "red.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));

		viewer.pager.setCurrentItem(1, false);
		ContextMenuBuilder menu = new ContextMenuBuilder(viewer);
		page(viewer, 1).findViewById(R.id.photo).createContextMenu(menu);
		// The long-press menu has two items; the second is share, in group 3.
		assertEquals(2, menu.size());
		MenuItem share = menu.getItem(1);
		assertEquals(3, share.getGroupId());
		assertTrue(viewer.onContextItemSelected(share));
		send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// The pager is on page 1 now, so the shared URI is green.jpg and not the opening page's
		// red.jpg.
		assertEquals(Uri.parse(PROVIDER + "green.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void setAsWallpaperAsksThroughRationaleThenSavesCurrentPhoto() throws Exception {
		// Registering this provider under MediaStore.AUTHORITY makes the save's media-store insert
		// land in store.paths.
		GalleryTest.LegacyMediaStore store = Robolectric.setupContentProvider(GalleryTest.LegacyMediaStore.class, MediaStore.AUTHORITY);
		GalleryTest.installAttachDataApp();
		Gallery193545_Content viewer = open(1).get();
		// With a rationale due, the app shows a dialog before it asks for storage permission.
		shadowOf(viewer.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
		clickMenu(viewer, R.id.set_as_wallpaper);
		GalleryTest.answerDialog(DialogInterface.BUTTON_NEGATIVE);
		// A negative answer must not request the permission at all.
		assertNull(shadowOf(viewer).getLastRequestedPermission());
		clickMenu(viewer, R.id.set_as_wallpaper);
		GalleryTest.answerDialog(DialogInterface.BUTTON_POSITIVE);
		// A positive answer requests it with code 2, the same code passed back below.
		assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
		// Clears the intents started so far, so the check below reads only the intent started
		// after the save.
		shadowOf(viewer).clearNextStartedActivities();

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(GalleryTest.STORAGE);
		viewer.onRequestPermissionsResult(2, GalleryTest.STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
		assertEquals(6628, GalleryTest.savedWallpaper("wallpaper.jpg").length());
		// Exactly one media-store row is added, and the attach-data intent points at row "1", the
		// first id.
		assertEquals(1, store.paths.size());
		assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"),
				GalleryTest.attachDataOf(shadowOf(viewer).getNextStartedActivity()));
	}

	@Test
	public void upReturnsToGrid() {
		Gallery193545_Content viewer = open(0).get();
		Toolbar bar = (Toolbar) viewer.findViewById(android.support.v7.appcompat.R.id.action_bar);
		assertTrue(bar.getNavigationIcon() != null);
		// The home item must be handled and must finish the viewer.
		assertTrue(shadowOf(viewer).clickMenuItem(android.R.id.home));
		assertTrue(viewer.isFinishing());
	}
}

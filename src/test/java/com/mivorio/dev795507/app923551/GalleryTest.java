/*
 * Robolectric tests of the Gallery193545 screen and the app's asset content provider. They cover
 * grid thumbnails decoded through Glide, a tap opening the viewer, long-press sharing, and
 * set-as-wallpaper with its permission flow, its save to the Pictures folder, its media store
 * entry and the direct fallback. They also check the provider's metadata and stream. The static
 * helpers lay out the list, pump the main looper, build context menus and install a fake media
 * store and a fake ATTACH_DATA app. Each test sets up its own activity, and setUp resets Glide
 * first.
 */
package com.mivorio.dev795507.app923551;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.RequestManagerRetriever;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Native graphics mode makes decoded bitmaps carry real pixels for assertColor to read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

	/**
	 * Glide is a process-wide singleton, but Robolectric drops the main looper's messages after each
	 * test: a load that finished too late would hold its key forever in the next test.
	 */
	@Before
	public void setUp() throws Exception {
		resetGlide();
	}

	static void resetGlide() throws Exception {
		// Glide's tearDown is private and static; calling it by reflection drops the singleton, so
		// the next Glide call builds a fresh one.
		Method tearDown = Glide.class.getDeclaredMethod("tearDown");
		tearDown.setAccessible(true);
		tearDown.invoke(null);
		// The retriever caches its own application-level RequestManager, which is tied to the old
		// Glide; clearing it makes the next Glide.with build one on the new instance.
		Field applicationManager = RequestManagerRetriever.class.getDeclaredField("applicationManager");
		applicationManager.setAccessible(true);
		applicationManager.set(RequestManagerRetriever.get(), null);
	}

	/**
	 * Polls at most 250 times with a 20 ms sleep, about five seconds in all. Each round runs the
	 * queued main-looper messages, where Glide posts its results. It never fails on a timeout; the
	 * assertion after the call does.
	 */
	static void idleUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	static void assertColor(int expected, Bitmap bitmap) {
		// Only the centre pixel is sampled.
		int actual = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
		// Shifts 0, 8 and 16 compare blue, green and red, and alpha is ignored. Each channel may
		// differ by up to 7, since decoded JPEG colours are not exact. For example, expected
		// 0xC62828 accepts an actual 0xC32A27, whose channel differences are 3, 2 and 1.
		for (int shift = 0; shift < 24; shift += 8) {
			assertTrue(Integer.toHexString(actual), Math.abs(((expected >> shift) & 0xFF) - ((actual >> shift) & 0xFF)) < 8);
		}
	}

	/** The screen's list, laid out on a 480x800 window so that its rows exist. */
	static RecyclerView laidOutList(Activity screen) {
		RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler);
		// Measuring with zero, unspecified, specs and then laying out at a fixed size makes the
		// RecyclerView create and place its child rows.
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		return list;
	}

	@Test
	public void gridShowsEveryThumbnailAndTapOpensViewer() throws Exception {
		Gallery193545 gallery = Robolectric.setupActivity(Gallery193545.class);
		final RecyclerView grid = laidOutList(gallery);
		// The gallery has three photos, and all three rows fit in the 800px-high window.
		assertEquals(3, grid.getChildCount());
		// Waits for the last thumbnail, on the assumption that the earlier ones have finished by
		// then; the loop below reads all three.
		idleUntil(() -> ((ImageView) grid.getChildAt(2).findViewById(R.id.thumbnail)).getDrawable() != null);
		// The expected centre colours of the three assets in grid order, matching the red, green
		// and blue file names used below.
		int[] colors = {0xC62828, 0x2E7D32, 0x1565C0};
		for (int i = 0; i < 3; i++) {
			Bitmap bitmap = ((BitmapDrawable) ((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable()).getBitmap();
			assertColor(colors[i], bitmap);
			// GlideConfiguration asks for full colour; Glide's own default for JPEG is RGB_565.
			assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());
		}

		// Tapping row 1 should start the viewer with that index as its index_position extra; -1 is
		// only the test's default when the extra is missing.
		grid.getChildAt(1).performClick();
		Intent started = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Gallery193545_Content.class.getName(), started.getComponent().getClassName());
		assertEquals(1, started.getIntExtra("index_position", -1));
	}

	/**
	 * Builds the real context menu of the row at a position and returns its first item in the
	 * given group. Group 1 is set-as-wallpaper and group 3 is share, as the tests below use them.
	 */
	static MenuItem contextItem(Gallery193545 gallery, int position, int group) {
		ContextMenuBuilder menu = new ContextMenuBuilder(gallery);
		laidOutList(gallery).getChildAt(position).createContextMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getGroupId() == group) {
				return menu.getItem(i);
			}
		}
		// Fails the test rather than returning null when the menu has no item of that group.
		throw new AssertionError("no item of group " + group);
	}

	@Test
	public void longPressShareSendsProviderStream() {
		Gallery193545 gallery = Robolectric.setupActivity(Gallery193545.class);
		// Share on row 2 must be handled, returning true, and must start a chooser around an
		// ACTION_SEND of image/jpeg.
		assertTrue(gallery.onContextItemSelected(contextItem(gallery, 2, 3)));
		Intent chooser = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		// The stream is a provider content Uri built from the asset path of the third photo, so no
		// file is copied out for sharing.
		assertEquals("content://com.mivorio.dev795507.app923551.provider.FileAssetProvider/Gallery193545/gallery_923551_795507_193545/blue.jpg",
				send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
	}

	/**
	 * Used both to grant the permission and as the permission list in the simulated request
	 * result.
	 */
	static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

	/**
	 * Where the wallpaper flow saves its copies: a named folder under the public Pictures
	 * directory.
	 */
	static File savedWallpaper(String name) {
		return new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Blue Cat Cartoon Wallpaper HD"), name);
	}

	/** The media store of a device with legacy storage, where an app may insert a file by its path. */
	public static class LegacyMediaStore extends ContentProvider {
		/**
		 * A path's list index plus one is its row id, the same id that insert returns.
		 */
		final List<String> paths = new ArrayList<>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.ImageColumns._ID});
			// Expects the file path as the first selection argument; an unknown path yields an
			// empty cursor, telling the app to insert it.
			if (paths.contains(args[0])) {
				cursor.addRow(new Object[]{paths.indexOf(args[0]) + 1});
			}
			return cursor;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Records the DATA path and returns the Uri with the new list size as its id, so the
			// first insert gives id 1.
			paths.add(values.getAsString(MediaStore.Images.Media.DATA));
			return ContentUris.withAppendedId(uri, paths.size());
		}

		/**
		 * The remaining provider methods are inert stubs that the tests never rely on.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	/** An app that takes images by ATTACH_DATA, as a device's gallery or wallpaper app does. */
	static void installAttachDataApp() throws Exception {
		ComponentName cropper = new ComponentName("org.example.cropper", "org.example.cropper.SetAs");
		ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		packages.addActivityIfNotPresent(cropper);
		IntentFilter filter = new IntentFilter(Intent.ACTION_ATTACH_DATA, "image/*");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		packages.addIntentFilterForActivity(cropper, filter);
	}

	static Uri attachDataOf(Intent chooser) {
		// Unwraps the chooser's target intent and asserts it is ATTACH_DATA before returning its
		// data Uri.
		Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		return attach.getData();
	}

	@Test
	public void wallpaperAsksPermissionThenSavesAndOffersAttachChooser() throws Exception {
		// Registered under MediaStore.AUTHORITY, so the app's media store queries and inserts
		// reach this fake.
		LegacyMediaStore store = Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
		installAttachDataApp();
		Gallery193545 gallery = Robolectric.setupActivity(Gallery193545.class);
		gallery.onContextItemSelected(contextItem(gallery, 0, 1));
		// Without the permission, set-as only asks for WRITE_EXTERNAL_STORAGE, with request code
		// 2.
		ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
		assertEquals(2, request.requestCode);
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
		// Robolectric records the permission request as a started activity; clearing it makes the
		// next started activity the chooser.
		shadowOf(gallery).clearNextStartedActivities();

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
		// Delivering the granted result with the same code 2 resumes the save.
		gallery.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
		File saved = savedWallpaper("wallpaper.jpg");
		// The saved copy is checked by its byte count.
		assertEquals(6629, saved.length());
		// Not yet in the media store: inserted under its path.
		assertEquals(saved.getAbsolutePath(), store.paths.get(0));
		// The ATTACH_DATA target is the media store row just inserted, id 1, and not a file Uri.
		assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), attachDataOf(shadowOf(gallery).getNextStartedActivity()));

		// A second save takes the next free name; a file the store already knows is looked up, not inserted.
		store.paths.add(savedWallpaper("wallpaper1.jpg").getAbsolutePath());
		gallery.onContextItemSelected(contextItem(gallery, 0, 1));
		// With wallpaper.jpg already present the save takes wallpaper1.jpg. The store already
		// lists that path at index 1, so the query finds id 2 and nothing is inserted, and the
		// list stays at two.
		assertTrue(savedWallpaper("wallpaper1.jpg").exists());
		assertEquals(2, store.paths.size());
		assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "2"), attachDataOf(shadowOf(gallery).getNextStartedActivity()));
	}

	@Test
	public void withoutAttachDataAppWallpaperIsSetDirectlyAndReportedOnce() {
		// No ATTACH_DATA app is installed and the permission is granted up front, so set-as on row
		// 2 goes straight to WallpaperManager.
		Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(STORAGE);
		Gallery193545 gallery = Robolectric.setupActivity(Gallery193545.class);
		gallery.onContextItemSelected(contextItem(gallery, 2, 1));
		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		// The shadow keeps the bitmap that was set; its width is checked against 480.
		assertEquals(480, wallpaper.getWidth());

		// Two change broadcasts are sent, yet only one success toast may appear.
		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		// Runs the queued broadcast deliveries before the toast count is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void declinedRationaleOrDeniedPermissionSavesNothing() {
		Gallery193545 gallery = Robolectric.setupActivity(Gallery193545.class);
		// Forces the rationale path, so set-as first shows an explanation dialog.
		shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
		gallery.onContextItemSelected(contextItem(gallery, 1, 1));
		// Declining the dialog must neither request the permission nor start anything.
		answerDialog(DialogInterface.BUTTON_NEGATIVE);
		assertNull(shadowOf(gallery).getNextStartedActivity());

		gallery.onContextItemSelected(contextItem(gallery, 1, 1));
		// Accepting leads to the system permission request, which Robolectric records as a started
		// ACTION_REQUEST_PERMISSIONS activity.
		answerDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(gallery).getNextStartedActivity().getAction());
		assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
		// A denied result must leave no saved file and start no chooser.
		gallery.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
		assertFalse(savedWallpaper("wallpaper.jpg").exists());
		assertNull(shadowOf(gallery).getNextStartedActivity());
	}

	static void answerDialog(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		// Runs what the click posted to the main looper before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void providerLendsSharedPhotoToOtherApps() throws Exception {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		Uri photo = Uri.parse("content://com.mivorio.dev795507.app923551.provider.FileAssetProvider/Gallery193545/gallery_923551_795507_193545/green.jpg");
		// Querying a photo's content Uri gives its last path segment as display name, its byte
		// size and image/jpeg.
		try (Cursor cursor = resolver.query(photo, null, null, null, null)) {
			assertTrue(cursor.moveToFirst());
			assertEquals("green.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
			assertEquals(6628, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
			assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
		}
		try (InputStream in = resolver.openInputStream(photo)) {
			byte[] expected = readAll(RuntimeEnvironment.getApplication().getAssets().open("Gallery193545/gallery_923551_795507_193545/green.jpg"));
			// The provider's stream must match the asset's bytes exactly.
			assertArrayEquals(expected, readAll(in));
		}
	}

	@Test
	public void providerRefusesUnknownNameButStillDescribesIt() {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		Uri missing = Uri.parse("content://com.mivorio.dev795507.app923551.provider.FileAssetProvider/Gallery193545/none.jpg");
		// Opening a name with no asset behind it must fail with FileNotFoundException; the
		// resolver reports it as "Unable to open" followed by the Uri.
		try {
			resolver.openInputStream(missing);
			fail();
		} catch (FileNotFoundException e) {
			assertEquals("Unable to open " + missing, e.getMessage());
		}
		try (Cursor cursor = resolver.query(missing, null, null, null, null)) {
			// The query still answers with one row naming the file, but without a SIZE column, so
			// getColumnIndex returns -1.
			assertTrue(cursor.moveToFirst());
			assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
			assertEquals("none.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
		}
	}

	static byte[] readAll(InputStream in) throws Exception {
		// Reads until the end of the stream; closing it is left to the caller.
		return in.readAllBytes();
	}
}

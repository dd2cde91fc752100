/*
 * Shows the gallery's bundled photos as a grid of thumbnails and lets the user open, share or set
 * one as wallpaper. PhotoAdapter binds each cell through ImageCache, and each ThumbnailHolder
 * reports taps to onPhotoSelected, which starts the viewer activity, and builds a long-press menu
 * whose item id is the photo position. Wallpaper requests first secure storage permission,
 * remembering the position in pendingPhotoIndex. applyWallpaper then copies the asset into the
 * public pictures folder, registers it with MediaStore and offers it to an ATTACH_DATA chooser,
 * falling back to WallpaperManager.setStream. Sharing sends a content URI that FileAssetProvider
 * resolves back to the same asset, and WallpaperReceiver confirms a direct wallpaper set once the
 * system broadcasts the change.
 */
package com.mivorio.dev795507.app923551;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery193545 extends MivorioActivity implements ItemClickListener {
    /**
     * -1 marks the value as not yet fetched; onCreate fills it from AppIdProvider.
     */
    int appId = -1;

    /**
     * Static so the static ThumbnailHolder can read it when deciding whether to offer a share
     * item.
     */
    private static boolean shareEnabled = true;

    private int selectedIndex = -1;

    /**
     * True from just before a direct WallpaperManager set until WallpaperReceiver reports the
     * change or the set fails.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it listens only while this activity
     * exists.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * Evaluated once per process from DeviceCapabilities; it gates both the wallpaper menu item
     * and applyWallpaper.
     */
    private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();

    /**
     * Shared across all instances; isAdEnabled delegates to it.
     */
    private static MivorioActivity.AdGate adGate = new MivorioActivity.AdGate();

    /**
     * Request code the rationale dialog passes to requestPermissions; onRequestPermissionsResult
     * handles it as case 2.
     */
    int permissionRequestCode;
    /**
     * Carries the chosen photo across the permission request, since the permission result callback
     * gets no photo index.
     */
    private int pendingPhotoIndex;

    /**
     * Saves an image in the app's asset folder to the device's picture directory.
     *
     * @param photoIndex index of the photo in the gallery
     * @param saveForWallpaper true to save the image under the name "wallpaper"
     * @return the path the image was saved at, or null if it could not be saved
     */
    private Uri saveImageToPictures(int photoIndex, boolean saveForWallpaper) {
        // getPhotoPath returns its "" literal for an empty entry in the photo array, so the
        // reference comparison matches it.
        String assetSourcePath = getPhotoPath(photoIndex);
        if (assetSourcePath == "") {
            return null;
        }
        // The asset path is parsed as a relative URI only so its last segment can serve as the
        // file name.
        Uri uri = Uri.parse(assetSourcePath);
        if (uri == null) {
            return null;
        }

        String nameSuggestion = uri.getLastPathSegment();
        // The extension runs from the last dot, e.g. "cat.png" gives ".png".
        String extensionSuggestion = nameSuggestion.substring(nameSuggestion.lastIndexOf("."));
        // A wallpaper copy keeps the extension but is renamed, e.g. "cat.png" becomes
        // "wallpaper.png", or "wallpaper1.png" if that already exists.
        if (saveForWallpaper) {
            if (nameSuggestion != null && !"".equals(nameSuggestion)) {
                extensionSuggestion = nameSuggestion.substring(nameSuggestion.lastIndexOf("."));
                nameSuggestion = "wallpaper";
            } else {
                nameSuggestion = "wallpaper";
                extensionSuggestion = ".jpg";
            }
        } else {
            // An ordinary save keeps the asset's own name and falls back to "image.jpg" only when
            // the segment is empty.
            if (nameSuggestion == null || "".equals(nameSuggestion)) {
                nameSuggestion = "image";
                extensionSuggestion = ".jpg";
            }
        }

        File targetDirectory;
        // Froyo and later use the platform's public pictures directory; older versions build the
        // equivalent path by hand. Both end in the same subfolder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            targetDirectory = new File( Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Blue Cat Cartoon Wallpaper HD");
        } else {
            targetDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Blue Cat Cartoon Wallpaper HD");
        }
        if (!targetDirectory.exists()) {
            // If the folder cannot be created, opening the output file in copyAssetToFile throws,
            // and this method returns null.
            targetDirectory.mkdirs();
        }
        String fileUrl = targetDirectory.getAbsolutePath();
        if (fileUrl != null) {
            fileUrl = uniqueFileUrl(fileUrl, nameSuggestion, extensionSuggestion);
        }
        if (fileUrl != null) {
            // From here on, uri names the saved copy; it is both broadcast and returned.
            uri = Uri.parse(fileUrl);
            File targetFile = null;
            if (uri != null) {
                // getPath strips the scheme, leaving the absolute filesystem path for the copy.
                targetFile = new File(uri.getPath());
            }

            if (targetFile != null) {
                try {
                    // openFd works on the same relative asset path that getPhotoPath built.
                    AssetFileDescriptor asset = getResources().getAssets().openFd(assetSourcePath);
                    copyAssetToFile(asset, targetFile);
                    // Asks the media scanner to index the new file so MediaStore can list it.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                } catch (IOException e) {
                    // A failed copy is logged and gives no URI.
                    e.printStackTrace();
                    uri = null;
                }
            }
        } else {
            uri = null;
        }
        return uri;
    }

    /**
     * Creates a unique filename under a given path
     *
     * @param filePath path the file will exist at
     * @param nameSuggestion name part of the file name
     * @param extension file extension including the . character
     * @return returns a unique file url
     */
    private static String uniqueFileUrl(String filePath, String nameSuggestion, String extension) {
        // The plain name is tried first, without a number.
        String url = nameSuggestion + extension;
        File newFile = new File(filePath, url);
        int suffix = 0;

        // Counts upward until a free name appears, e.g. with wallpaper.jpg and wallpaper1.jpg
        // present the result is wallpaper2.jpg.
        while (newFile.exists()) {
            suffix++;
            url = nameSuggestion + suffix + extension;
            newFile = new File(filePath, url);
        }

        return "file://" + filePath + File.separator + url;
    }

    /**
     * Saves an asset to the filesystem
     *
     * @param source file to copy
     * @param target target file
     * @throws IOException
     */
    private static void copyAssetToFile(AssetFileDescriptor source, File target) throws IOException {
        InputStream input = null;
        OutputStream output = null;
        try {
            // Copies in 8 KiB chunks until read reports end of stream with -1.
            byte[] buffer = new byte[8192];
            input = new BufferedInputStream(source.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(target));
            int len = 0;
            while ((len = input.read(buffer)) != -1) {
                output.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Rethrown after logging so saveImageToPictures can return null.
            throw e;
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    // Closing the buffered output flushes its remaining bytes, so the target file
                    // is complete only after this close.
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    private String getPhotoPath(int photoIndex) {
        String path = "";
        // The photo_files array is indexed by gallery position; an index outside it throws
        // ArrayIndexOutOfBoundsException.
        String[] photoFiles = getResources().getStringArray(R.array.Gallery193545_photo_files);
        // An empty entry leaves path as the "" literal, which callers test by reference with !=
        // "".
        if (!"".equals(photoFiles[photoIndex])) {
            // Prefixes the gallery's asset folder to form the path the AssetManager opens.
            path = "Gallery193545/gallery_923551_795507_193545/" + photoFiles[photoIndex];
        }
        return path;
    }

    private void applyWallpaper(int photoIndex) {
        // Returns without feedback when wallpaper support is disabled.
        if (!wallpaperEnabled) {
            return;
        }
        // Gingerbread and later, or a device where WallpaperSupport accepts attach-data, go
        // through a saved copy and the chooser; otherwise the else branch sets the wallpaper
        // directly from the asset stream.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.supportsAttachData()) {
            if (wallpaperEnabled) {
                String assetSourcePath = getPhotoPath(photoIndex);
                if (assetSourcePath != "") {
                    // The copy is saved under the "wallpaper" name; a failed save ends here with a
                    // toast.
                    Uri uploadUri = saveImageToPictures(photoIndex, true);
                    if (uploadUri == null) {
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                    File fileToCrop = new File(uploadUri.getPath());

                    String filePath = fileToCrop.getAbsolutePath();
                    ContentResolver resolver = getContentResolver();

                    // Check if the new media file's ID can be found in the MediaStore and create a content
                    // uri for it if it is
                    Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID}, MediaStore.Images.ImageColumns.DATA + "=? ", new String[]{filePath}, null);

                    // Stays null when the file is neither listed in MediaStore nor present on
                    // disk, in which case nothing further happens.
                    Uri cropURI = null;
                    if (cursor != null && cursor.moveToFirst()) {
                        // The file was found in the content provider so get its id
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));

                        // Get the URI for the file that was found
                        cropURI = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (fileToCrop.exists()) {
                        // The file exists
                        ContentValues values = new ContentValues();

                        // Add the media to the media table
                        values.put(MediaStore.Images.Media.DATA, filePath);

                        // Get the content URI for it
                        cropURI = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    // The cursor is closed only after its id has been read.
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (cropURI != null) {
                        // ATTACH_DATA lets the user pick the app that takes the image; the grant
                        // flags let that app open the MediaStore URI.
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(cropURI, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                        Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        // Needed when the chooser is started outside an existing task.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            // The chooser itself always resolves, so an app that takes the image
                            // is looked up first.
                            if (intent.resolveActivity(getPackageManager()) == null) {
                                throw new ActivityNotFoundException();
                            }
                            startActivity(chooser);
                        } catch (ActivityNotFoundException e) {
                            // A WallpaperSupport fallback, when available, replaces the direct
                            // WallpaperManager set.
                            if (WallpaperSupport.hasFallback()) {
                                WallpaperSupport.showFallback(this);
                                return;
                            }
                            try {
                                if (assetSourcePath != "") {
                                    try {
                                        // Set before setStream so the broadcast it causes is
                                        // recognised by WallpaperReceiver.
                                        wallpaperPending = true;
                                        InputStream source = getResources().getAssets().open(assetSourcePath);
                                        try {
                                            // The stream is decoded and applied by
                                            // WallpaperManager, then closed in finally whether or
                                            // not this succeeds.
                                            WallpaperManager.getInstance(Gallery193545.this).setStream(source);
                                        } finally {
                                            source.close();
                                        }
                                    } catch (IOException ignored) {
                                        // Cleared on failure so a later wallpaper change is not
                                        // reported as success.
                                        wallpaperPending = false;
                                        Toast.makeText(Gallery193545.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException ignored) {
                            }
                        }
                    }
                }
            }
        } else {
            // Same direct set as the chooser fallback, used where the attach-data path is not
            // taken.
            String assetSourcePath = getPhotoPath(photoIndex);
            if (assetSourcePath != "") {
                try {
                    wallpaperPending = true;
                    InputStream source = getResources().getAssets().open(assetSourcePath);
                    try {
                        WallpaperManager.getInstance(Gallery193545.this).setStream(source);
                    } finally {
                        source.close();
                    }
                } catch (IOException ignored) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public final void onPhotoSelected(int position) {
        try {
            // The viewer activity is looked up by name at run time; if the class is absent, the
            // tap does nothing.
            Class<?> content = Class.forName("com.mivorio.dev795507.app923551.Gallery193545_Content");
            Intent displayIntent = new Intent(this, content);
            // CLEAR_TOP returns to an existing viewer instance by finishing the activities above
            // it.
            displayIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The viewer receives the tapped adapter position under the "index_position" key.
            displayIntent.putExtra("index_position", position);
            ActivityLauncher.start(Gallery193545.this, displayIntent);
        } catch (ClassNotFoundException ignored) {
        }
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final boolean hasSideMenu() {
        // This screen never shows a side menu.
        return false;
    }

    @Override
    protected final String getTitleText() {
        return getString(R.string.Gallery193545_activity_title);
    }

    @Override
    protected final boolean isAdEnabled() {
        // Asks the shared gate whether ads apply, using the "none" key.
        return adGate.isEnabled(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        // photo_index_main provides the recycler and contentAdLayout views that onCreate and
        // refreshAds look up.
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void refreshAds() {
        super.refreshAds();
        // After the base refresh, the content banner is shown again in this screen's ad container.
        AdBanner.showBanner(Gallery193545.this, (LinearLayout) findViewById(R.id.contentAdLayout), AdPlacement.Kind.CONTENT);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        // The item id carries the adapter position set in onCreateContextMenu, and the group id
        // selects the action.
        int menuItemIndex = menuItem.getItemId();
        // -1 means the holder had no adapter position, so no photo is targeted.
        if (menuItemIndex == -1) {
            return super.onContextItemSelected(menuItem);
        }
        int groupId = menuItem.getGroupId();
        switch (groupId) {
            case 1:
                // wallpaper
                if (wallpaperEnabled) {
                    // Stored for the dialog listener, which issues the request with this code.
                    permissionRequestCode = 2;
                    pendingPhotoIndex = menuItemIndex;
                    // ContextCompat reports granted on versions without runtime permissions, so
                    // those go straight to applyWallpaper.
                    if (ContextCompat.checkSelfPermission(Gallery193545.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                            PackageManager.PERMISSION_GRANTED) {

                        // Explain to the user why we need to write to external storage
                        if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery193545.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    // Only the OK button requests the permission; cancel leaves
                                    // the pending index unused.
                                    if (which != DialogInterface.BUTTON_POSITIVE) {
                                        return;
                                    }
                                    ActivityCompat.requestPermissions(Gallery193545.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                }
                            };
                            new android.support.v7.app.AlertDialog.Builder(this)
                                    .setMessage(message)
                                    .setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener)
                                    .create().show();
                        } else {
                            // Uses the same code, 2, that onRequestPermissionsResult handles.
                            ActivityCompat.requestPermissions(Gallery193545.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }
                    } else {
                        // Permission already held, so the wallpaper is applied at once.
                        applyWallpaper(pendingPhotoIndex);
                    }
                }
                break;
            case 2:
                // Group 2 is consumed with no action; the holders add no items in this group.
                break;
            case 3:
                // share this photo
                Intent intent = null;
                // When sharing is disabled, intent stays null and the item is still reported as
                // handled.
                if (shareEnabled) {
                    intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/jpeg");
                    String assetSourcePath = getPhotoPath(menuItemIndex);
                    if (assetSourcePath != "") {
                        // The URI path is the asset path, which FileAssetProvider strips of its
                        // leading slash and opens as the same asset.
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev795507.app923551.provider.FileAssetProvider/" + assetSourcePath));
                        intent = Intent.createChooser(intent, getString(R.string.share_using));
                    } else {
                        intent = null;
                    }
                }
                if (intent != null) {
                    startActivity(intent);
                    return true;
                }
                break;
            default:
                // Any other group is left to the base activity.
                return super.onContextItemSelected(menuItem);
        }
        return true;
    }

    private final class WallpaperReceiver extends BroadcastReceiver {
        WallpaperReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Any wallpaper change while a direct set is pending triggers the toast; clearing the
            // flag keeps it to one toast.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the rest of setup and kept until onDestroy, so broadcasts caused by
        // setStream are caught.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        if (appId == -1) {
            // Fetched only while still at the -1 default.
            appId = AppIdProvider.getAppId(this);
        }
        setActivityTitle(R.string.Gallery193545_activity_title);

        // If the layout has no recycler, grid setup is skipped but the banner is still shown.
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // A third of the smaller screen side, e.g. 1080×1920 gives min(360, 640) = 360.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            // determine how many columns of the thumbnail size fit across the display
            int targetColumnCount = display.getWidth() / thumbnailSize;
            // round the column count up when the width doesn't divide evenly
            if (targetColumnCount < ((double) display.getWidth() / (double) thumbnailSize)) {
                // For 1920×1080, size 360 gives 1920/360 = 5 but 5.33 exactly, so 6 columns; 1080
                // wide gives exactly 3 and no increment.
                targetColumnCount++;
            }
            // Shrinks cells so the columns fill the width exactly, e.g. 1920/6 = 320.
            thumbnailSize = display.getWidth() / targetColumnCount;
            spanCount = targetColumnCount;

            recyclerView.setHasFixedSize(true);
            // layout manager
            switch (layoutStyle) {
                case 1:
                    // Grid style lays out spanCount thumbnails per row.
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                case 0:
                default:
                    // Any other style shows one thumbnail per row.
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            // adapter
            photoAdapter = new PhotoAdapter(Gallery193545.this, thumbnailSize, this);

            // decorations
            if (layoutStyle == 1) {
                // Spacing is added only in grid style.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(photoAdapter);
        }
        // The banner is shown at creation as well as on each refreshAds.
        AdBanner.showBanner(Gallery193545.this, (LinearLayout) findViewById(R.id.contentAdLayout), AdPlacement.Kind.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate; without it the receiver would outlive the
        // activity.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Case 2 matches the code used by both request paths in onContextItemSelected.
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Uses the position stored when the wallpaper item was chosen.
                    applyWallpaper(pendingPhotoIndex);
                }
                break;
            }
            default:
            // Other request codes are passed to the base activity.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 1 selects the grid, and 0 or any other value a single column; it is read only in onCreate.
     */
    private int layoutStyle = 1;
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    /**
     * Computed in onCreate and stays 0 until then.
     */
    private int thumbnailSize = 0;
    private int spanCount = 0;

    PhotoAdapter photoAdapter;
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private ItemClickListener listener;
        /**
         * Thumbnails come from photo_index_files while save, share and wallpaper use photo_files,
         * so the same position in both arrays must name the same photo.
         */
        int photoIndexArrayId = R.array.Gallery193545_photo_index_files;
        Resources resources;
        String[] photoFiles;
        /**
         * Obtained as ImageCache's shared instance for the context.
         */
        private ImageCache imageLoader = null;

        private final LayoutInflater inflater;

        private int thumbnailSize;

        public PhotoAdapter(Context context, int thumbnailSize, ItemClickListener listener) {
            inflater = LayoutInflater.from(context);
            this.imageLoader = ImageCache.getInstance(context);
            this.resources = context.getResources();
            this.photoFiles = resources.getStringArray(photoIndexArrayId);
            this.thumbnailSize = thumbnailSize;
            this.listener = listener;
        }

        @Override
        public final int getItemCount() {
            // One cell per array entry, including empty entries, which getPhotoPath later treats
            // as having no photo.
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int photoIndex) {
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
            if (thumbnailHolder != null && thumbnailHolder.thumbnail != null) {
                // Built from the thumbnail array with the same folder prefix getPhotoPath uses.
                String path = "Gallery193545/gallery_923551_795507_193545/" + photoFiles[photoIndex];
                ThumbnailLoadCallback imageLoadedCallback = new ThumbnailLoadCallback(thumbnailHolder.thumbnail, path);
                // The tag names the path this view is waiting for; a cache hit clears it at once.
                thumbnailHolder.thumbnail.setTag(path);
                // A non-null result is a cached drawable set immediately; on null the callback
                // given here is left to supply the image.
                BitmapDrawable previouslyCachedImage = imageLoader.getBitmap(path, imageLoadedCallback);
                if (previouslyCachedImage != null) {
                    thumbnailHolder.thumbnail.setImageDrawable(previouslyCachedImage);
                    thumbnailHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View entryView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
            // Every holder gets the same thumbnail size and listener.
            return new PhotoAdapter.ThumbnailHolder(entryView, thumbnailSize, listener);
        }

        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener listener;

            public ThumbnailHolder(View view, int thumbnailSize, ItemClickListener listener) {
                super(view);
                this.listener = listener;
                view.setOnClickListener(this);
                // The long-press menu is attached only when at least one of its items would
                // appear.
                if (wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Each thumbnail is forced to a square of the computed size.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View v) {
                if (listener != null) {
                    // The position can be -1 while the item is being removed, and it is passed on
                    // unchanged.
                    int adapterPosition = getAdapterPosition();
                    listener.onPhotoSelected(adapterPosition);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes each item's id; groups 1 and 3 match the wallpaper and
                // share cases in onContextItemSelected.
                int menuIndex = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, menuIndex, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, menuIndex, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

}

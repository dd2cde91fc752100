/*
 * Shows the photos stored in the app's assets as a swipeable pager, with one fragment per entry of
 * the photo-file string array and titles and captions taken from parallel arrays. The context menu
 * and the options menu toggle captions, share the current photo, or set it as wallpaper. Setting a
 * wallpaper first passes a storage-permission check, then copies the asset to the public pictures
 * folder, registers it in the media store and offers it to a "set as" chooser; when that fails, it
 * sets the wallpaper directly through WallpaperManager. Caption visibility lives in captionState,
 * survives instance-state saves and is pushed to fragments as pages scroll or change. A receiver
 * registered in onCreate and removed in onDestroy shows a toast once a direct wallpaper set
 * completes.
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery193545_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so every instance of this activity shares one gate; it is read only by isAdEnabled.
     */
    private static MivorioActivity.AdGate adGate = new MivorioActivity.AdGate();

    PhotoPagerAdapter photoAdapter;
    PhotoViewPager pager;
    int pendingIndex = -1;
    /**
     * Set to 2 by checkPermissionThenSetWallpaper before the rationale dialog requests permission
     * with it; onRequestPermissionsResult only acts on code 2.
     */
    private int permissionRequestCode;
    /**
     * When true, onCreate moves the pager to the "index_position" extra of the starting intent.
     */
    private boolean restorePositionEnabled = true;
    /**
     * False on devices reported as unsupported; it hides both wallpaper menu entries and turns
     * setAsWallpaper into a no-op.
     */
    private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;

    /**
     * Listens for ACTION_WALLPAPER_CHANGED but toasts only while wallpaperPending is set, so
     * changes made by other apps or through the chooser show nothing; clearing the flag limits it
     * to one toast per direct set.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        private WallpaperSetReceiver(){}

        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
    private final BroadcastReceiver wallpaperSetReceiver = new WallpaperSetReceiver();
    /**
     * Raised just before WallpaperManager.setStream and dropped again if opening or streaming the
     * asset throws IOException.
     */
    private boolean wallpaperPending = false;
    /**
     * Only a starting value; onCreate always overwrites it from saved state or from
     * captionsEnabled.
     */
    private boolean captionState = captionsEnabled; //restore from instance state
    /**
     * Fetched in onCreate and handed to every fragment the adapter creates, so all pages share one
     * cache.
     */
    private ImageCache photoStore = null;

    private Uri exportPhoto(int photoIndex, boolean isWallpaper) {
        Uri retval = null;
        final String assetPath = getPhotoAssetPath(photoIndex);
        if (assetPath != ""){
            final Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
                String uriName = assetUri.getLastPathSegment();
                // Suffix runs from the last dot of the last path segment, e.g. "cat.jpg" gives
                // ".jpg".
                String suffix = uriName.substring(uriName.lastIndexOf("."));
                String basename;

                if (isWallpaper) {
                    if (uriName == null || "".equals(uriName)) {
                        //generate jpg filename if not present
                        basename = "wallpaper";
                        suffix = ".jpg";
                    } else {
                        basename = "wallpaper";
                        suffix = uriName.substring(uriName.lastIndexOf("."));
                    }
                } else {
                    if (uriName == null || "".equals(uriName)) {
                        //generate jpg filename if not present
                        basename = "image";
                        suffix = ".jpg";
                    } else {
                        basename = uriName;
                        //suffix from uriName
                    }
                }
                //get a folder to write to
                final File exportFile;
                // From API 8 the public Pictures directory comes from the platform; older releases
                // build the same Pictures path by hand from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    exportFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Blue Cat Cartoon Wallpaper HD");
                } else {
                    exportFile = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Blue Cat Cartoon Wallpaper HD");
                }
                // Creates the folder and any missing parents on the first export.
                if (!exportFile.exists()) {
                    exportFile.mkdirs();
                }

                String path = exportFile.getAbsolutePath();
                if (path !=null)
                    path = uniqueFileUri(path, basename, suffix);
                Uri exportUri = path != null ? Uri.parse(path) : null;
                File file = exportUri != null ? new File(exportUri.getPath()) : null;
                if (file != null) {
                    try {
                        // openFd gives a descriptor into the packaged asset, which copyAssetToFile
                        // streams from.
                        AssetFileDescriptor aFD = getResources().getAssets().openFd(assetPath);
                        copyAssetToFile(aFD, file);
                                              // Tell the media scanner about the new file so it is immediately available to the user.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, exportUri));

                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed copy gives no Uri.
                        exportUri = null;
                    }
                }
                retval = exportUri;
            }
        }
        return retval;
    }

    private static String uniqueFileUri(String basePath, String baseFilename, String extension){
        int number = 0;
        String name = String.format("%s%s", baseFilename, extension);
        File file = new File(basePath, name);
        while (file.exists()) {
            number++;
            name = baseFilename + number + extension;
            file = new File(basePath, name);
        }
        return String.format("file://%s%s%s", basePath, File.separator, name);
    }

    /**
     * Scroll state changes need no handling; the listener interface requires the method.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Positions outside the adapter's range are ignored. instantiateItem returns the fragment
     * already held for the position, or creates one, and also records it in the adapter's weak
     * map. The immediately flag is passed straight to the fragment.
     */
    private void updateFragmentCaptions(int pagerIndex, boolean enableCaption, boolean immediately){
        if ((pagerIndex >= 0) && (pagerIndex < photoAdapter.getCount())){
            PhotoViewerFragment photoViewer = (PhotoViewerFragment)photoAdapter.instantiateItem(pager, pagerIndex);
            if (photoViewer != null){
                photoViewer.setCaptionVisible(enableCaption, immediately);
            }
        }
    }

    /**
     * During a swipe the left page is at position and the incoming page at position+1, so both get
     * the current caption state; past the last page, position+1 fails the range check and nothing
     * happens.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        updateFragmentCaptions(position, captionState, false);
        updateFragmentCaptions(position+1, captionState, false);
    }

    @Override
    public void onPageSelected(int position) {
        // Clears the pager's activePhotoView reference before the newly selected page gets the
        // current caption state.
        pager.activePhotoView   = null;

        updateFragmentCaptions(position, captionState, false);
    }

    /**
     * Streams the asset into destFile through an 8 KB buffer until read returns -1. Any
     * IOException is logged and rethrown, so exportPhoto sees the failure and returns null; both
     * streams are closed in finally.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFD, File destFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            in = new BufferedInputStream(assetFD.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destFile));

            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            }
            catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Returns null when sharing is off or the position has no asset. Otherwise it returns a
     * chooser wrapping an ACTION_SEND of type image/jpeg, whose stream is a content URI made from
     * the app's FileAssetProvider authority plus the asset path; no file is exported here.
     */
    private Intent createShareIntent(int position) {
        Intent result = null;
        if (shareEnabled) {
            final Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");

            String filename = getPhotoAssetPath(position);
            if (filename != "") {
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev795507.app923551.provider.FileAssetProvider/" + filename));
                result = shareIntent;
            }

            if (result != null) {
                result = Intent.createChooser(result, getString(R.string.share_using));
            }
        }
        return result;
    }

    /**
     * Maps a pager position to an asset path by prefixing the gallery's asset folder to the
     * matching photo-file entry. A position out of range or an empty entry gives "", which every
     * caller tests before using the path.
     */
    private String getPhotoAssetPath(int position) {
        String result = "";
        final String files[] = getResources().getStringArray(R.array.Gallery193545_photo_files);
        if ((position >= 0) && (position < files.length)) {
            // An empty entry gives no file.
            if (!"".equals(files[position])) {
                String filename = files[position];
                result = "Gallery193545/gallery_923551_795507_193545/" + filename;
            }
        }
        return result;
    }

    /**
     * Takes one of three routes. On Gingerbread and later, or when attach is supported, it exports
     * the photo and offers it to an ACTION_ATTACH_DATA chooser. If no app takes that intent, it
     * shows the support fallback if there is one, and otherwise streams the asset straight into
     * WallpaperManager. Older devices without attach support go directly to WallpaperManager.
     */
    private void setAsWallpaper(int position) {
        if (wallpaperEnabled) {
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || (WallpaperSupport.supportsAttachData())) {
                if (wallpaperEnabled) {
                    String filename = getPhotoAssetPath(position);
                    if (filename != ""){
                        // Saved under the wallpaper name; null means the copy failed.
                        Uri exportUri = exportPhoto(position, true);
                        if (exportUri == null) {
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            return;
                        }
                        // The attach intent needs a media-store content URI, so the exported
                        // file's absolute path is looked up in the images table.
                        File file = new File(exportUri.getPath());
                        String filePath = file.getAbsolutePath();
                        //try to get image entry in mediastore
                        Uri contentUri = null;
                        ContentResolver cr = getContentResolver();
                        String[] projection = new String[]{MediaStore.Images.ImageColumns._ID };
                        String where = MediaStore.Images.ImageColumns.DATA + "=? ";
                        // Matches the DATA column exactly against the exported path, so a renamed
                        // copy such as wallpaper1.jpg finds only its own row.
                        Cursor c = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, where , new String[]{ filePath }, null);
                        if (c != null && c.moveToFirst()){
                            int imageId = c.getInt(c.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                            contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
                        } else {
                            //file exists but not in media store
                            if (file.exists()){
                                // A file the scanner has not indexed yet gets a new media-store
                                // row holding only its path, whose URI is then used.
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Images.Media.DATA, filePath);
                                contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            }
                        }
                        if (c != null) {
                            c.close();
                        }
                        if (contentUri != null) {
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(contentUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // The receiving app needs these grants to read the content URI; some
                            // wallpaper pickers also ask for write access.
                            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            Intent chooser = Intent.createChooser(intent,getString(R.string.set_as_chooser_title));
                            // The flag goes on the chooser, since the chooser is what this
                            // activity starts.
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try{
                                // The chooser itself always resolves, so an app that takes the
                                // image is looked up first.
                                if (intent.resolveActivity(getPackageManager()) == null) {
                                    throw new ActivityNotFoundException();
                                }
                                startActivity(chooser);
                            } catch (ActivityNotFoundException e){
                                // A fallback supplied by WallpaperSupport takes precedence over
                                // setting the wallpaper silently.
                                if (WallpaperSupport.hasFallback()){
                                    WallpaperSupport.showFallback(this);

                                    return;
                                }

                                // Failed to send data to wallpaper app, set wallpaper directly instead
                                try {
                                    String imageSetPath = getPhotoAssetPath(position);
                                    if (imageSetPath != ""){
                                        try {
                                            // Raised before setStream so the
                                            // ACTION_WALLPAPER_CHANGED broadcast triggers the
                                            // success toast.
                                            wallpaperPending = true;
                                            InputStream stream = getResources().getAssets().open(imageSetPath);
                                            try {
                                                WallpaperManager.getInstance(this).setStream(stream);
                                            } finally {
                                                stream.close();
                                            }
                                        } catch (IOException e1) {
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException npe) {
                                    // ignore
                                }
                            }
                        }
                    }
                }
            } else {
                // Devices without attach support skip export and the media store and set the
                // wallpaper straight from the asset stream.
                String imageSetPath = getPhotoAssetPath(position);
                if (imageSetPath != ""){
                    try {
                        wallpaperPending = true;
                        InputStream stream = getResources().getAssets().open(imageSetPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(stream);
                        } finally {
                            stream.close();
                        }
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        //don't do anything special
        super.onBackPressed();
    }

    /**
     * Group ids match those added in onCreateContextMenu: 1 is wallpaper and 3 is share. Group 2
     * is consumed with no action, and any other group goes to the superclass. Each action works on
     * the pager's current item.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Here we check which item in the context menu was selected,
        // and perform the appropriate action.
        boolean retval = false;
        int position = pager.getCurrentItem();
        if (position != -1) {
            switch (item.getGroupId()) {
                // The permission check runs first, and the wallpaper is set from there or from the
                // permission callback.
                case 1:
                    if (wallpaperEnabled) {
                        checkPermissionThenSetWallpaper();
                    }
                    retval = true;
                    break;
                case 2:
                    retval = true;
                    break;
                case 3:
                    // handle share
                    if (shareEnabled) {
                        Intent shareChooser = createShareIntent(position);

                        if (shareChooser != null) {
                            startActivity(shareChooser);
                        }
                    }
                    retval = true;
                    break;
                default:
                    retval = super.onContextItemSelected(item);
                    break;
            }
        } else {
            retval = super.onContextItemSelected(item);
        }
        return retval;
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here: captionState must be settled before the adapter is attached, because
        // getItem reads it for each new fragment.
        setActivityTitle(R.string.Gallery193545_activity_title);
        //restore caption state if possible
        if (savedInstanceState != null){
            // Defaults to true if the key is absent, matching onRestoreInstanceState.
            captionState = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionState = captionsEnabled;
        }

        photoStore = ImageCache.getInstance(this);

        IntentFilter wallpaperSetFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy; the receiver must be registered before any
        // direct wallpaper set for its toast to appear.
        registerReceiver(wallpaperSetReceiver, wallpaperSetFilter);

        photoAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        pager = (PhotoViewPager)findViewById(R.id.pager);
        // The 16 dp gap between pages is converted to pixels for this screen, e.g. 32 px at
        // density 2.0.
        pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        pager.setAdapter(photoAdapter);
        pager.setOnPageChangeListener(this);

        if (this.restorePositionEnabled){
            // Get the Intent that started this activity and extract the index data
            Intent intent = getIntent();
            Bundle b = intent.getExtras();
            int indexPosition = -1;
            if (b != null)
            {
                // -1 means no position was passed; the pager then stays on its first page.
                indexPosition = b.getInt("index_position", -1);
            }

            if (indexPosition != -1){
                // Jumps without animation so the opening photo appears at once rather than sliding
                // in.
                pager.setCurrentItem(indexPosition, false);
            }
        }

        AdBanner.showBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdPlacement.Kind.CONTENT);
    }

    /**
     * The group ids 1 and 3 are what onContextItemSelected dispatches on; each entry is added only
     * while its feature is enabled.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    /**
     * Inflates the shared viewer menu and removes the entries for disabled features. The share
     * item is added in code with R.id.share so onOptionsItemSelected can match it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);

            if (item != null) {
                // Share always stays on the bar as an action.
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //unregister receiver
        unregisterReceiver(wallpaperSetReceiver);
    }

    /**
     * A captions toggle animates the visible page immediately and updates the other pages without
     * animation. getFragment returns only fragments still referenced, and pages created later read
     * captionState in getItem, so every page ends up consistent.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        boolean retval;
        switch (item.getItemId()) {
            case R.id.captions:
                captionState = !captionState;
                int currentPagerIndex = pager.getCurrentItem();
                updateFragmentCaptions(currentPagerIndex, captionState, true);

                for (int i = 0; i < photoAdapter.getCount(); i++){
                    if (i != currentPagerIndex){
                        PhotoViewerFragment photoViewer = (PhotoViewerFragment)(photoAdapter.getFragment(i));
                        if (photoViewer != null){
                            photoViewer.setCaptionVisible(captionState, false);
                        }
                    }
                }
                retval = true;
                break;
            case R.id.share:
                Intent shareChooser = createShareIntent(pager.getCurrentItem());
                startActivity(shareChooser);
                retval = true;
                break;
            case R.id.set_as_wallpaper:
                checkPermissionThenSetWallpaper();
                retval = true;
                break;
            default:
                retval = super.onOptionsItemSelected(item);
                break;
        }

        return retval;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Request code 2 is used by both permission requests in checkPermissionThenSetWallpaper. On a
     * grant, the wallpaper is set from the page current at that moment; a denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: // WRITE_EXTERNAL_STORAGE
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                  setAsWallpaper(pager.getCurrentItem());
                    return;
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        //restore caption state
        if (savedInstanceState != null) {
            // Defaults to true if the key is absent, matching onCreate.
            captionState = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Written under the same "CaptionState" key that onCreate and onRestoreInstanceState
            // read.
            outState.putBoolean("CaptionState", captionState);
        }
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
     * Swaps the two unpinned detail styles for their pinned versions; any other style from the
     * superclass passes through unchanged.
     */
    @Override
    protected int getThemeStyle() {
        int result = super.getThemeStyle();

        switch (result){
            case R.style.DetailOverrides_UnpinnedWithBackgroundImage:
                result = R.style.DetailOverrides_PinnedWithBackgroundImage;
                break;
            case R.style.DetailOverrides_UnpinnedNoImage:
                result = R.style.DetailOverrides_PinnedNoImage;
                break;
        }

        return result;
    }

    @Override
    public void refreshAds() {
        super.refreshAds();

        // Shows the banner again in the content ad layout after the base class has refreshed its
        // ads.
        AdBanner.showBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdPlacement.Kind.CONTENT);
    }
    @Override
    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.Gallery193545_activity_title);
    }

    @Override
    protected boolean isAdEnabled(){

        // Delegates to the static gate with the key "none".
        return adGate.isEnabled(this, "none") ;
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

    /**
     * With permission already held, the current page is set as wallpaper at once. When a rationale
     * is due, a dialog explains the need; OK requests permission with permissionRequestCode, and
     * Cancel does nothing. Otherwise permission is requested directly with code 2. In both request
     * paths the result arrives in onRequestPermissionsResult.
     */
    private void checkPermissionThenSetWallpaper() {
        permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(Gallery193545_Content.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery193545_Content.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                DialogInterface.OnClickListener rationaleClicked = new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery193545_Content.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                };

                new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.file_save_permission_request))
                        .setPositiveButton(android.R.string.ok, rationaleClicked)
                        .setNegativeButton(android.R.string.cancel, rationaleClicked)
                        .create()
                        .show();
            } else {
                ActivityCompat.requestPermissions(Gallery193545_Content.this,
                        new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
            }
        } else {
            setAsWallpaper(pager.getCurrentItem());
        }
    }

    /**
     * Builds a PhotoViewerFragment for each position and keeps a weak reference to each live
     * fragment by position, so the caption toggle can reach pages that exist without keeping
     * destroyed ones alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Keys are pager positions. Destroying an item clears its reference but leaves the key in
         * place, so getFragment then returns null for it.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Index i of the files, titles and captions arrays describes the same photo. The title and
         * caption arrays need at least as many entries as the files array, because getCount uses
         * only the files array.
         */
        @Override
        public Fragment getItem(int position) {
            Resources r = getResources();
            if (r != null){
                String[] photoFiles = r.getStringArray(R.array.Gallery193545_photo_files);
                String[] photoTitles = r.getStringArray(R.array.Gallery193545_photo_titles);
                String[] photoCaptions = r.getStringArray(R.array.Gallery193545_photo_captions);

                if ((photoFiles != null) && (photoTitles != null) && (photoCaptions != null)){
                    // The captionState current when the fragment is built becomes its initial
                    // caption visibility.
                    return PhotoViewerFragment.newInstance("Gallery193545/gallery_923551_795507_193545/" + photoFiles[position], photoTitles[position], photoCaptions[position], captionState, photoStore);
                }
            }
            return null;
        }

        @Override
        public int getCount() {
            // Re-read from resources on each call, so the page count always equals the number of
            // photo-file entries.
            String[] photoFiles = getResources().getStringArray(R.array.Gallery193545_photo_files);
            return photoFiles.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
            if (fragmentRef != null) {
                fragmentRef.clear();
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the existing fragment for this position if it has one; the
            // old weak reference is cleared and replaced either way.
            Object item = super.instantiateItem(container, position);
            if (item != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) item;
                WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
                if (fragmentRef != null) {
                    fragmentRef.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return item;
        }

        // Returns the still referenced fragment at this position, or null
        Fragment getFragment(int position) {
            Fragment fragment = null;
            WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
            if (fragmentRef != null) {
                fragment = fragmentRef.get();
            }
            return fragment;
        }
    }
}

/*
 * Exposes the app's bundled asset files to other apps through content URIs, where the URI path
 * minus its leading slash is the asset path. The two asset-open methods resolve that path with the
 * AssetManager cached in onCreate and return its file descriptor, throwing FileNotFoundException
 * when the asset cannot be opened. query opens the same asset only to measure it and answers with
 * a single-row cursor of name, type, data and, when the length is non-zero, size. Every URI is
 * typed as JPEG, and the write operations change nothing.
 */
package com.mivorio.dev795507.app923551;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Serves files from the application's asset directory to other apps.
 */
public class FileAssetProvider extends ContentProvider {

    /**
     * Filled in onCreate; each open and query method reads it, so they depend on onCreate having
     * run first.
     */
    private AssetManager assets;

    /**
     * Formats the unable_to_open_file string with the URI as its argument, fetched through the
     * application singleton rather than the provider's own context.
     */
    private static String getOpenErrorMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public boolean onCreate() {
        assets = getContext().getAssets();
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Nothing can be deleted, so zero rows are reported for any selection.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI is reported as JPEG whatever the asset's extension; query reports the same
        // type in its MIME column.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Inserts are not supported; null tells the caller no row was created.
        return null;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // Drops the leading "/" of the URI path, so a URI whose path is /dir/a.jpg opens the asset
        // "dir/a.jpg".
        String assetPath = uri.getPath().substring(1);
        if (assetPath != null) {
            try {
                // Any IOException from openFd is swallowed here and turned into the
                // FileNotFoundException below.
                return assets.openFd(assetPath);
            } catch (IOException e) {
            }
        }
        // Reached only when the asset could not be opened.
        throw new FileNotFoundException(getOpenErrorMessage(uri));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode)
    {
        // Plain file opens give no descriptor; content is served through the asset-descriptor
        // methods instead.
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // The MIME filter and options are ignored; the lookup is the same as in openAssetFile.
        String assetPath = uri.getPath().substring(1);
        if (assetPath != null) {
            try {
                return assets.openFd(assetPath);
            } catch (IOException e) {
            }
        }
        throw new FileNotFoundException(getOpenErrorMessage(uri));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Stays 0 when the asset cannot be opened, which selects the projection without a size
        // column.
        long length = 0;
        String assetPath = uri.getPath().substring(1);
        if (assetPath != null) {
            try {
                // The descriptor is opened only to read its length and is closed straight away.
                AssetFileDescriptor asset = assets.openFd(assetPath);
                if (asset != null) {
                    length = asset.getLength();
                    asset.close();
                }
            } catch (IOException e) {
            }
        }
        String[] resultProjection = null;
        Object[] resultValues = null;
        // A zero-byte asset also lands here, so it is reported without a size just like a missing
        // one.
        if (length == 0) {
            resultProjection = new String[]{
                    OpenableColumns.DISPLAY_NAME,
                    MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.DATA
            };
            // Both name and data hold the last path segment, e.g. "a.jpg" for a path /dir/a.jpg;
            // the data column is not a filesystem path.
            resultValues = new Object[]{
                    uri.getLastPathSegment(),
                    "image/jpeg",
                    uri.getLastPathSegment()
            };
        } else {
            resultProjection = new String[]{
                    OpenableColumns.DISPLAY_NAME,
                    OpenableColumns.SIZE,
                    MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.DATA
            };
            // The length is boxed as a Long to fill the SIZE column.
            resultValues = new Object[]{
                    uri.getLastPathSegment(),
                    length,
                    "image/jpeg",
                    uri.getLastPathSegment()
            };
        }

        // The size column is only included when the asset length is known
        MatrixCursor cursor = new MatrixCursor(resultProjection);
        // Exactly one row is returned; the projection, selection and sort arguments passed in are
        // ignored.
        cursor.addRow(resultValues);

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // No rows can be updated, so zero is reported.
        return 0;
    }
}

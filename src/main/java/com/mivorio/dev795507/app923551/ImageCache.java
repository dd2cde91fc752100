package com.mivorio.dev795507.app923551;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.LruCache;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Keeps the app's decoded asset images; a miss loads the asset through Glide and reports it later.
 */
public final class ImageCache {

	private static ImageCache instance;

	private final Context context;
	private final LruCache<String, BitmapDrawable> cache;

	private ImageCache(Context context) {
		this.context = context;
		// Sized in kilobytes: an eighth of what the VM may use.
		cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
			@Override
			protected int sizeOf(String key, BitmapDrawable value) {
				// Must be in kilobytes like the limit. A 480x800 ARGB_8888 bitmap is 1536000
				// bytes, so it counts as 1500.
				return value.getBitmap().getByteCount() / 1024;
			}
		};
	}

	public static synchronized ImageCache getInstance(Context context) {
		if (instance == null) {
			// The application context is kept, so the singleton never holds an activity.
			instance = new ImageCache(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Returns the cached image of the asset at once, or null and hands the image to the callback
	 * once it is loaded.
	 */
	public BitmapDrawable getBitmap(final String path, final ThumbnailLoadCallback callback) {
		final BitmapDrawable cached = cache.get(path);
		if (cached != null) {
			return cached;
		}
		// A miss starts a new load on every call, so two requests for one path before either
		// finishes load it twice.
		Glide.with(context).load(Uri.parse("file:///android_asset/" + path)).asBitmap().into(new SimpleTarget<Bitmap>() {
			@Override
			public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
				final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
				// Stored before the callback runs, so a request made from inside the callback gets
				// a hit.
				cache.put(path, drawable);
				callback.onImageLoaded(drawable);
			}
		});
		return null;
	}
}

package com.mivorio.dev795507.app923551;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Shows a loaded image in its view unless the view has been bound to another path meanwhile.
 */
public class ThumbnailLoadCallback {

	private final ImageView imageView;
	private final String path;

	public ThumbnailLoadCallback(ImageView imageView, String path) {
		this.imageView = imageView;
		this.path = path;
	}

	public void onImageLoaded(BitmapDrawable drawable) {
		// The tag check drops a load for a path the view no longer shows, as with a recycled cell.
		if (path.equals(imageView.getTag())) {
			imageView.setImageDrawable(drawable);
		}
	}
}

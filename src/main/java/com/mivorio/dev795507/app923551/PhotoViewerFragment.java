package com.mivorio.dev795507.app923551;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo with its title and caption.
 */
public class PhotoViewerFragment extends Fragment {

	private static final String ARG_PATH = "path";
	private static final String ARG_TITLE = "title";
	private static final String ARG_CAPTION = "caption";
	private static final String ARG_CAPTION_VISIBLE = "captionVisible";

	private ImageCache store;
	private View captionPanel;

	public static PhotoViewerFragment newInstance(String path, String title, String caption, boolean captionVisible, ImageCache store) {
		final PhotoViewerFragment fragment = new PhotoViewerFragment();
		final Bundle args = new Bundle();
		args.putString(ARG_PATH, path);
		args.putString(ARG_TITLE, title);
		args.putString(ARG_CAPTION, caption);
		args.putBoolean(ARG_CAPTION_VISIBLE, captionVisible);
		fragment.setArguments(args);
		// The store isn't part of the arguments, so a fragment the system recreates starts without
		// one.
		fragment.store = store;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
		final Bundle args = getArguments();
		((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(ARG_TITLE));
		((TextView) view.findViewById(R.id.photo_caption)).setText(args.getString(ARG_CAPTION));
		captionPanel = view.findViewById(R.id.caption_panel);
		// The caption starts in whatever state the arguments hold, with no fade.
		captionPanel.setVisibility(args.getBoolean(ARG_CAPTION_VISIBLE) ? View.VISIBLE : View.GONE);

		final String path = args.getString(ARG_PATH);
		final ImageView photo = (ImageView) view.findViewById(R.id.photo);
		// A long press on the photo opens the activity's wallpaper and share menu.
		registerForContextMenu(photo);
		// A page restored by the pager was not handed a store.
		if (store == null) {
			store = ImageCache.getInstance(getActivity());
		}
		// The tag records which path this view wants, so the callback ignores a late load for any
		// other path.
		photo.setTag(path);
		final BitmapDrawable cached = store.getBitmap(path, new ThumbnailLoadCallback(photo, path));
		if (cached != null) {
			// On a miss the view stays empty until the callback fills it.
			photo.setImageDrawable(cached);
		}
		return view;
	}

	/**
	 * Kept in the arguments so a page made again later shows the same state; unless immediately,
	 * a caption that appears fades in.
	 */
	public void setCaptionVisible(boolean visible, boolean immediately) {
		// Written even before the view exists, so onCreateView picks the value up later.
		getArguments().putBoolean(ARG_CAPTION_VISIBLE, visible);
		// Null until onCreateView has run; only the arguments change before then.
		if (captionPanel != null) {
			final boolean wasVisible = captionPanel.getVisibility() == View.VISIBLE;
			captionPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
			// Hiding is instant; only a caption that was hidden and is now shown fades in.
			if (visible && !wasVisible && !immediately) {
				final AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
				fadeIn.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
				captionPanel.startAnimation(fadeIn);
			}
		}
	}
}

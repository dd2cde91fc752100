package com.mivorio.dev795507.app923551;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class PhotoViewPager extends ViewPager {

	/**
	 * The photo view of the page shown, if known; dropped when another page is selected.
	 */
	public View activePhotoView;

	/**
	 * Both constructors are needed: one for creation in code, one for inflation from layout XML.
	 */
	public PhotoViewPager(Context context) {
		super(context);
	}

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

/*
 * RecyclerView that drops its adapter when it leaves the window. swapAdapter(null, true) detaches
 * the adapter and removes and recycles the existing item views, so the adapter no longer holds
 * them.
 */
package com.mivorio.dev795507.app923551;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {
	
	public DetachingRecyclerView(Context context) {
		super(context);
	}
	public DetachingRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
    @Override
	protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Release the adapter once the view leaves the window.
        swapAdapter(null, true);
    }

}

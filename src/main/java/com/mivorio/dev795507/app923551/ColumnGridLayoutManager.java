package com.mivorio.dev795507.app923551;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * Subclass of GridLayoutManager which automatically calculates the optimum
 * column count based on the column count set and the width of the RecyclerView.
 */
public class ColumnGridLayoutManager extends GridLayoutManager {

	/**
	 * Holds the attached view weakly so this manager never keeps a detached RecyclerView alive;
	 * empty until onAttachedToWindow and cleared again on detach.
	 */
	protected WeakReference<RecyclerView> recyclerRef = new WeakReference<RecyclerView>(null);
	/**
	 * Mirrors the last value given to setSpanCount, since the superclass is only written to
	 * through that override.
	 */
	protected int spanCount;

	public ColumnGridLayoutManager(Context context, int spanCount) {
		super(context, spanCount);
	}

	protected final class ColumnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
		private RecyclerView recyclerView;

		public ColumnLayoutListener(RecyclerView recyclerView) {
			this.recyclerView = recyclerView;
		}

		@SuppressWarnings("deprecation")
		@Override
		public final void onGlobalLayout() {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			} else {
				recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
			final GridLayoutManager lm = (GridLayoutManager) recyclerView.getLayoutManager();
			lm.setSpanCount(calculateSpanCount(spanCount));
		}
	}

	/**
	 * Returns the input unchanged when no view is attached, when the view has no width yet, or
	 * when the screen is not wide.
	 */
	protected final int calculateSpanCount(int spanCount) {
		final RecyclerView rv = recyclerRef.get();
		if (rv == null) {
			return spanCount;
		}
		int viewWidth = rv.getWidth();
		if (viewWidth == 0) {
			final ViewTreeObserver treeObserver = rv.getViewTreeObserver();
			// With zero width the real count is deferred: the listener removes itself on the next
			// layout pass and applies the recalculated count.
			treeObserver.addOnGlobalLayoutListener(new ColumnLayoutListener(rv));
			return spanCount; // No width yet, but there will be by the time this method is run again.
		}
		if (!DisplayUtils.isWideScreen(rv.getContext())) {
			// Use the current span count.
		} else {
			final int screenWidth = DisplayUtils.getScreenWidth(rv.getContext());
			// Target width is what one column would get across the full screen, e.g. a 1200 px
			// screen and 3 columns give 400 px per item.
			int targetItemWidth = screenWidth / spanCount;
			int optimumSpanCount = spanCount;
			int optimumWidthDifferential = Integer.MAX_VALUE;
			int previousDiff = Integer.MAX_VALUE;
			// Find the column count which provides an item width closest to the target for the user's screen width.
			for (int i = 0; i < 9; i++) {
				// Tries at most 9 counts, from spanCount up to spanCount + 8; only more columns
				// are ever tested, never fewer.
				int testSpanCount = spanCount + i;
				int testItemWidth = viewWidth / testSpanCount;
				// Favour less columns if two layouts produce similar size columns. 
				int testWidthDiff = Math.abs(testItemWidth - targetItemWidth);
				if (testWidthDiff < optimumWidthDifferential) {
					optimumSpanCount = testSpanCount;
					optimumWidthDifferential = testWidthDiff;
				} else if (testWidthDiff > previousDiff){ // It's getting worse. Success.
					break;
				}
				previousDiff = testWidthDiff;
			}
			spanCount = optimumSpanCount;
		}
		return spanCount;
	}

	@Override
	public void setSpanCount(int spanCount) {
		super.setSpanCount(spanCount);
		this.spanCount = spanCount;
	}

	@Override
	public void onAttachedToWindow(RecyclerView rv) {
		super.onAttachedToWindow(rv);
		// The reference must be set before calculateSpanCount, which reads it and otherwise
		// returns the count unchanged.
		recyclerRef = new WeakReference<RecyclerView>(rv);
		final int optimalSpanCount = calculateSpanCount(spanCount);
		setSpanCount(optimalSpanCount);
	}

	@Override
	public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
		super.onDetachedFromWindow(view, recycler);
		recyclerRef = new WeakReference<RecyclerView>(null);
	}
}

package com.mivorio.dev795507.app923551;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

/**
 * Base for screens built around one list: the layout's recycler gets a column grid and the adapter
 * the subclass gives.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {

	protected abstract RecyclerView.Adapter createAdapter();

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.dashboard_main);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// super.onCreate has already set the layout, so the recycler can be looked up now.
		super.onCreate(savedInstanceState);
		// The layout must hold a DetachingRecyclerView with id recycler, or this cast fails.
		final DetachingRecyclerView recyclerView = (DetachingRecyclerView) findViewById(R.id.recycler);
		recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 1));
		recyclerView.setAdapter(createAdapter());
	}
}

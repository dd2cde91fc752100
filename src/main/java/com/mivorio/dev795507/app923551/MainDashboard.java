/*
 * Launcher screen that shows one row per section class named in a string-array resource, titles
 * each row with that activity's manifest label, and on a tap builds an intent for the class and
 * starts it through ActivityLauncher. Ads stay off here, because showsAd passes "none" to the
 * AdGate, which rejects it.
 */
package com.mivorio.dev795507.app923551;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The launcher screen: lists the app's sections by their titles and opens the tapped one.
 */
public class MainDashboard extends DashboardActivity {

	/**
	 * Static, so one gate serves every MainDashboard; AdGate has no fields, so sharing it carries
	 * no state.
	 */
	private static MivorioActivity.AdGate adGate = new MivorioActivity.AdGate();

	@Override
	protected boolean showsAd() {
		return adGate.isEnabled(this, "none");
	}

	@Override
	protected boolean hidesActionBar() {
		return false;
	}

	@Override
	public String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected String getTitleText() {
		return getString(R.string.app_name);
	}

	/**
	 * Entries of the class list are names relative to the package; the title is the screen's
	 * label in the manifest.
	 */
	CharSequence getSectionTitle(String activityClass) {
		try {
			final PackageManager pm = getPackageManager();
			return pm.getActivityInfo(new ComponentName(this, getPackageName() + "." + activityClass), 0).loadLabel(pm);
		} catch (PackageManager.NameNotFoundException e) {
			// A class missing from the manifest is titled with its raw entry instead of failing
			// the whole list.
			return activityClass;
		}
	}

	@Override
	protected RecyclerView.Adapter createAdapter() {
		// The array is read once here, and rows and clicks both index this same copy.
		final String[] sections = getActivityClasses();
		return new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
			@Override
			public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
				// The root of simple_list_item_1 is a TextView, which the bind step casts the row
				// view to.
				final View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
				return new RecyclerView.ViewHolder(view) {};
			}

			@Override
			public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
				((TextView) holder.itemView).setText(getSectionTitle(sections[position]));
				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Reads the holder's position when the click happens, not the position it
						// was bound at, because a recycled holder may have been rebound since.
						final Intent intent = new Intent().setClassName(MainDashboard.this,
								getPackageName() + "." + sections[holder.getAdapterPosition()]);
						ActivityLauncher.start(MainDashboard.this, intent);
					}
				});
			}

			@Override
			public int getItemCount() {
				return sections.length;
			}
		};
	}
}

/*
 * Abstract base for dashboard screens. Subclasses choose, through showsAd and hidesActionBar,
 * whether a banner appears and whether the action bar is hidden. When the bar stays, onCreate
 * finds this class's position in getActivityClasses. The options menu adds a share action, and
 * onDestroy releases the header image drawables.
 */
package com.mivorio.dev795507.app923551;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {

	private ImageView headerImage;
	/**
	 * -1 means not found, and it stays -1 when the class name matches no entry.
	 */
	int navigationIndex = -1;

	protected abstract boolean showsAd();

	protected abstract boolean hidesActionBar();

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (hidesActionBar()) {
			final ActionBar actionBar = getSupportActionBar();
			if (actionBar != null) {
				actionBar.hide();
			}
		} else {
			if (navigationIndex == -1) {
				final String[] navigationActivities = getActivityClasses();
				final String thisActivity = getClass().getName();
				final String packagePrefix = getPackageName() + ".";
				for (int i = 0; i < navigationActivities.length; i++) {
					// Matches the full class name against the package name, a dot and the entry.
					// For example, package "com.x" and entry "Home" match class com.x.Home.
					if (thisActivity.equals(packagePrefix + navigationActivities[i])) {
						navigationIndex = i;
						break;
					}
				}
			}
		}
		if (showsAd()) {
			final LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
			AdBanner.showBanner(this, contentAdLayout, AdPlacement.Kind.DASHBOARD);
		}
		// Called whether or not a banner was shown.
		AdBanner.prepare();
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		final MenuInflater inflater = getMenuInflater();
		if (inflater != null) {
			inflater.inflate(R.menu.dashboard_options_menu, menu);
		}
        // Share is added in code after inflating and always stays on the bar.
        final MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
		if (shareItem != null) {
			// Share always stays visible on the bar.
			shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			shareItem.setIcon(R.drawable.ic_share_black_24dp);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (headerImage != null) {
			headerImage.setImageDrawable(null);
			headerImage.setBackgroundDrawable(null);
			headerImage = null;
		}
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
        // Dispatch order is share, then AppIdProvider, then the superclass. It returns false only
        // if none of them handles the item.
        if (item.getItemId() == R.id.share) {
        	startActivity(DeviceCapabilities.createShareIntent(this));
        	return true;
        } else if (AppIdProvider.handleOptionsItem(this, item)) {
    		return true;
    	} else if (super.onOptionsItemSelected(item)) {
    		return true;
    	}
		return false;
    }

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}

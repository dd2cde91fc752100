package com.mivorio.dev795507.app923551;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of every screen: applies the theme, then the subclass's content, title, ad gate and banner
 * hooks in that order.
 */
public abstract class MivorioActivity extends AppCompatActivity {

	/**
	 * Decides from the ad network name a screen passes whether ads may show; "none" means no ads.
	 */
	public static class AdGate {
		public boolean isEnabled(Context context, String adNetwork) {
			// A null network is treated like "none": no ads.
			return (adNetwork != null) && !"none".equals(adNetwork);
		}
	}

	public abstract String[] getActivityClasses();

	protected abstract String getTitleText();

	protected abstract void setContentLayout();

	protected int getThemeStyle() {
		return AppIdProvider.getThemeId(this);
	}

	protected boolean isAdEnabled() {
		return false;
	}

	public void refreshAds() {
	}

	protected boolean isDetailActivity() {
		return false;
	}

	// Neither hook may take away the action bar: it holds each screen's menu.
	protected boolean usesActionBar() {
		return true;
	}

	protected boolean hasSideMenu() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setTheme has to come before super.onCreate, or views created there keep the manifest
		// theme.
		setTheme(getThemeStyle());
		super.onCreate(savedInstanceState);
		// The content is set first; the title and the action bar lookup come after it.
		setContentLayout();
		setTitle(getTitleText());
		final ActionBar actionBar = getSupportActionBar();
		if ((actionBar != null) && isDetailActivity()) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		// refreshAds does nothing here; a subclass that enables ads supplies it.
		if (isAdEnabled()) {
			refreshAds();
		}
	}

	protected void setActivityTitle(int titleId) {
		setTitle(titleId);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up on a detail screen returns to the screen that opened it.
		if ((item.getItemId() == android.R.id.home) && isDetailActivity()) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}

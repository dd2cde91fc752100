package com.mivorio.dev795507.app923551;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Test
	public void launcherListsSectionsAndOpensTheTappedOne() {
		MainDashboard dashboard = Robolectric.setupActivity(MainDashboard.class);
		RecyclerView list = (RecyclerView) dashboard.findViewById(R.id.recycler);
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		assertEquals(2, list.getChildCount());
		assertEquals("Gallery", ((TextView) list.getChildAt(0)).getText().toString());
		assertEquals("About", ((TextView) list.getChildAt(1)).getText().toString());

		list.getChildAt(0).performClick();
		Intent started = shadowOf(dashboard).getNextStartedActivity();
		assertEquals(Gallery193545.class.getName(), started.getComponent().getClassName());
		Gallery193545 gallery = Robolectric.buildActivity(Gallery193545.class, started).setup().get();
		assertNotNull(((RecyclerView) gallery.findViewById(R.id.recycler)).getAdapter());
	}
}

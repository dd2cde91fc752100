/*
 * Tests the interstitial gate with fakes, and tests the app's launcher and audio receiver under
 * Robolectric. Gate fixes a run mode and ad readiness, so the base class's showThen and its ad
 * callbacks can be driven directly, while Counter records how often the pending action ran. One
 * test walks each run mode through show, fail and close. Another checks that a screen change goes
 * straight through. The last drives the static audio receiver with synchronous local broadcasts
 * and reads the shared static fields audioItemPending and currentAudioItem.
 */
package com.mivorio.dev795507.app923551;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Parcel;
import android.support.v4.content.LocalBroadcastManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {

	/** An interstitial in a given run mode, with or without an ad ready. */
	static class Gate extends InterstitialHelperBase {
		/**
		 * The run mode that getState hands back to the base class.
		 */
		final int state;
		/**
		 * Drives canShow, isLoaded, isAdReady and showInterstitial alike, so a Gate is either
		 * fully ready or not ready at all.
		 */
		final boolean ready;

		Gate(int state, boolean ready) {
			this.state = state;
			this.ready = ready;
		}

		@Override protected boolean canShow() { return ready; }
		@Override protected int getState() { return state; }
		@Override protected boolean isLoaded() { return ready; }
		@Override protected boolean isAdReady() { return ready; }
		/**
		 * Does nothing, so a Gate's readiness never changes during a test.
		 */
		@Override protected void loadAd() { }
		@Override protected boolean showInterstitial(Activity parentActivity) { return ready; }
	}

	static final class Counter implements Runnable {
		/**
		 * How many times run was called; a count above one means the action fired twice.
		 */
		int runs;

		@Override
		public void run() {
			runs++;
		}
	}

	@Test
	public void pendingActionRunsOnceAtTheMomentItsModeSays() {
		int[] modes = {InterstitialState.RUN_BEFORE_SHOW, InterstitialState.RUN_AFTER_SHOW,
				InterstitialState.RUN_AFTER_CLOSE, InterstitialState.RUN_AFTER_CLOSE_OR_FAIL};
		// Runs after showThen, after a failed ad, after a closed ad (each counted so far).
		int[][] expected = {{1, 1, 1}, {1, 1, 1}, {0, 0, 1}, {0, 1, 1}};
		for (int m = 0; m < modes.length; m++) {
			Gate gate = new Gate(modes[m], true);
			Counter action = new Counter();
			// With an ad ready, showThen must report true.
			assertTrue(gate.showThen(action));
			assertEquals("mode " + modes[m], expected[m][0], action.runs);
			gate.onAdFailed();
			assertEquals("mode " + modes[m], expected[m][1], action.runs);
			gate.onAdClosed();
			assertEquals("mode " + modes[m], expected[m][2], action.runs);
			// A second close must leave the count at column 2's value, so an action that has
			// already run is no longer pending.
			gate.onAdClosed();
			assertEquals("mode " + modes[m], expected[m][2], action.runs);

			// With no ad ready the action runs at once, whatever the mode.
			Gate empty = new Gate(modes[m], false);
			Counter now = new Counter();
			assertFalse(empty.showThen(now));
			assertEquals(1, now.runs);
		}
	}

	@Test
	public void screenChangesRunThroughTheGateAtOnce() {
		MainDashboard dashboard = Robolectric.setupActivity(MainDashboard.class);
		Intent next = new Intent(dashboard, Custompage814717.class);
		ActivityLauncher.start(dashboard, next);
		// assertSame proves that the very intent passed in was started, with no wait for any ad
		// callback.
		assertSame(next, shadowOf(dashboard).getNextStartedActivity());
	}

	/**
	 * Puts one playback state into a broadcast intent as its only extra.
	 */
	static Intent playback(String state) {
		return new Intent("").putExtra("", state);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void audioReceiverRegisteredAtStartTakesPausedItemOnlyWhilePending() throws Exception {
		LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
		// LocalBroadcastManager has no public way to list its receivers, so its private receiver
		// map is read through reflection.
		Field field = LocalBroadcastManager.class.getDeclaredField("mReceivers");
		field.setAccessible(true);
		Map<BroadcastReceiver, ?> receivers = (Map<BroadcastReceiver, ?>) field.get(broadcasts);
		// The audio receiver must already be registered by app start-up, before any activity is
		// built.
		assertTrue(receivers.containsKey(InterstitialHelperBase.audioReceiver));
		// The manager is process-wide while Robolectric starts the app anew for each test: drop the
		// receivers that earlier tests' apps registered.
		for (BroadcastReceiver receiver : new ArrayList<>(receivers.keySet())) {
			if (receiver != InterstitialHelperBase.audioReceiver) {
				broadcasts.unregisterReceiver(receiver);
			}
		}
		// An empty parcel gives an item built from no data; only its identity is checked below.
		AudioItem item = AudioItem.CREATOR.createFromParcel(Parcel.obtain());
		InterstitialHelperBase.currentAudioItem = item;

		InterstitialHelperBase.audioItemPending = true;
		// A "Playing" state must leave both the pending flag and the item as they were.
		broadcasts.sendBroadcastSync(playback("Playing"));
		assertTrue(InterstitialHelperBase.audioItemPending);
		assertSame(item, InterstitialHelperBase.currentAudioItem);

		// The item is read from the same empty key as the state, so it comes out empty.
		broadcasts.sendBroadcastSync(playback("Paused"));
		// "Paused" while pending clears the flag and replaces the item with what the broadcast
		// carries.
		assertFalse(InterstitialHelperBase.audioItemPending);
		assertNull(InterstitialHelperBase.currentAudioItem);

		InterstitialHelperBase.currentAudioItem = item;
		// With the flag now false, the same "Paused" broadcast must leave the item alone.
		broadcasts.sendBroadcastSync(playback("Paused"));
		assertSame(item, InterstitialHelperBase.currentAudioItem);

		InterstitialHelperBase.unregisterAudioReceiver();
		// Unregistering also nulls the static field.
		assertNull(InterstitialHelperBase.audioReceiver);
		InterstitialHelperBase.audioItemPending = true;
		broadcasts.sendBroadcastSync(playback("Paused"));
		// The flag stays true, which shows the receiver no longer gets broadcasts.
		assertTrue(InterstitialHelperBase.audioItemPending);
	}
}

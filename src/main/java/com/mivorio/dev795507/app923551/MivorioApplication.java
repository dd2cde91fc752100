/*
 * Keeps the running Application in a static field for code that has no Context, then fills
 * InterstitialHelperBase's static app context, local broadcast manager and audio receiver, and
 * registers that receiver.
 */
package com.mivorio.dev795507.app923551;

import android.app.Application;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

public class MivorioApplication extends Application {

	private static MivorioApplication instance;

	/**
	 * Returns null until onCreate has run.
	 */
	public static MivorioApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// The audio receiver listens for the action it reads, which is the empty string.
		InterstitialHelperBase.appContext = this;
		// Has to be set before the registration below, which reads it back from the field.
		InterstitialHelperBase.localBroadcastManager = LocalBroadcastManager.getInstance(this);
		InterstitialHelperBase.audioReceiver = new InterstitialHelperBase.AudioServiceReceiver();
		InterstitialHelperBase.localBroadcastManager.registerReceiver(InterstitialHelperBase.audioReceiver, new IntentFilter(""));
	}
}

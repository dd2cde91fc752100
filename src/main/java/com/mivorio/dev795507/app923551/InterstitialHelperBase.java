/*
 * Base for interstitial-ad helpers. Subclasses report readiness and a state constant, and showThen
 * stores an action that runs at the point the state names: before showing, right after the show
 * decision, when the ad closes, or when it closes or fails. Subclasses call onAdClosed and
 * onAdFailed from their ad callbacks; both run the stored action at most once and resume banner
 * ads. Static fields hold an audio receiver and the last paused audio item, shared by every
 * helper.
 */
package com.mivorio.dev795507.app923551;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

public abstract class InterstitialHelperBase {
    boolean interstitialEnabled = true;
    //when set, the next paused state stores its audio item
    static boolean audioItemPending = false;
    /**
     * Filled by AudioServiceReceiver when a paused broadcast arrives while audioItemPending is
     * set.
     */
    static AudioItem currentAudioItem = null;
    private Runnable pendingAction;
    static Context appContext;
    static LocalBroadcastManager localBroadcastManager;
    static AudioServiceReceiver audioReceiver;

    /**
     * Only a Paused broadcast while audioItemPending is set changes anything: it stores the
     * parcelable audio item and clears the flag. Every other state returns without effect.
     */
    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ((intent != null) && ("".equals(intent.getAction()))){
                String value = intent.getStringExtra("");
                switch (AudioPlayerState.PlaybackState.valueOf(value)){
                    case Paused:
                        if (audioItemPending){
                            InterstitialHelperBase.currentAudioItem = intent.getParcelableExtra("");
                            audioItemPending = false;
                            return;
                        }
                    case Preparing:
                        return;
                    case Playing:
                        return;
                    case Stopped:
                        return;
                    default:
                        return;
                }
            }
        }
    }

    /**
     * The exception for a receiver that was not registered is logged, and the field is nulled
     * either way, so a second call is a no-op.
     */
    static void unregisterAudioReceiver(){
        if (audioReceiver != null) {
            try {
                localBroadcastManager.unregisterReceiver(audioReceiver);
            } catch (IllegalArgumentException ex) {
                Log.e("InterstitialHelperBase", "IllegalArgumentException calling unRegisterReceiver: " + ex.getMessage());
                ex.printStackTrace();
            }
            audioReceiver = null;
        }
    }

    /**
     * The action is cleared after it runs, so of the several calls to this method in showThen and
     * the callbacks, only the first runs it.
     */
    private void runPendingAction() {
        if (pendingAction != null){
            pendingAction.run();
            pendingAction = null;            
        }
    }

    protected abstract boolean canShow();

    protected abstract int getState();

    protected abstract boolean isLoaded();

    protected abstract boolean isAdReady();

    protected abstract void loadAd();

    protected abstract boolean showInterstitial(Activity parentActivity);

    protected void onDismissed(){}

    protected final void onAdClosed(){
        // Runs the action for both close-based states; banners resume whatever the state.
        if ((getState() == InterstitialState.RUN_AFTER_CLOSE) || (getState() == InterstitialState.RUN_AFTER_CLOSE_OR_FAIL)){
            runPendingAction();
        }
        AdBanner.resumeAds();
    }

    protected final void onAdFailed(){
        // Only RUN_AFTER_CLOSE_OR_FAIL runs the action on failure; with RUN_AFTER_CLOSE, a failed
        // ad leaves the action stored.
        if (getState() == InterstitialState.RUN_AFTER_CLOSE_OR_FAIL) {
            runPendingAction();
        }
        AdBanner.resumeAds();
    }

    /**
     * Use this method as placeholder for calling a function after showing the interstitial
     */
    public final boolean showThen(Runnable action){
        pendingAction = action;
        if (getState() == InterstitialState.RUN_BEFORE_SHOW) {
            runPendingAction();
            AdBanner.resumeAds();
        }

        // When no ad is ready the action runs now whatever the state, so a caller never waits on
        // an ad that will not appear. The returned flag tells the caller whether an interstitial
        // can be shown.
        boolean showInterstitial = isAdReady();
        if ((!showInterstitial) || (getState() == InterstitialState.RUN_AFTER_SHOW)) {
            runPendingAction();
            AdBanner.resumeAds();
        }
        
        return showInterstitial;
    }
    
}

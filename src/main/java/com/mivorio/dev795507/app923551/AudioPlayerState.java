/*
 * Holds only the PlaybackState enum of four player states; never instantiated.
 */
package com.mivorio.dev795507.app923551;

public final class AudioPlayerState {
	public enum PlaybackState {
		Preparing, Playing, Paused, Stopped
	}

	private AudioPlayerState() {
	}
}

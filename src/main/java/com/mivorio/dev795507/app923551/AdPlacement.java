package com.mivorio.dev795507.app923551;

/**
 * Where on a screen a banner is asked for.
 */
public final class AdPlacement {
	/**
	 * Each screen that asks for a banner names one of these kinds.
	 */
	public enum Kind {
		CONTENT, WEBVIEW, DASHBOARD
	}

	private AdPlacement() {
	}
}

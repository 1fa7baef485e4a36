// Stand-in for Google Analytics for Android v1's tracker (libGoogleAnalytics.jar, not on any public
// registry). Analytics does nothing visible: page views are dropped and nothing is dispatched.
package com.google.android.apps.analytics;

import android.content.Context;

public class GoogleAnalyticsTracker {

	private static final GoogleAnalyticsTracker instance = new GoogleAnalyticsTracker();

	private GoogleAnalyticsTracker() {
	}

	public static GoogleAnalyticsTracker getInstance() {
		return instance;
	}

	public void start(String accountId, Context context) {
	}

	public void trackPageView(String page) {
	}

	public boolean dispatch() {
		// Always false here, while the real tracker sends its queued hits.
		return false;
	}

	public void stop() {
	}
}

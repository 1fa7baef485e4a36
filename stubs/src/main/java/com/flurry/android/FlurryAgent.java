// Stand-in for the Flurry analytics agent (FlurryAgent.jar, not on any public registry).
// Analytics does nothing visible: profile calls are ignored and AppCircle serves the offers of its data file.
package com.flurry.android;

public final class FlurryAgent {

	private static final AppCircle appCircle = new AppCircle();

	private FlurryAgent() {
	}

	public static void setGender(byte gender) {
	}

	public static void setAge(int age) {
	}

	public static void onStartSession(android.content.Context context, String apiKey) {
	}

	public static void onEndSession(android.content.Context context) {
	}

	public static void logEvent(String eventId) {
	}

	public static void logEvent(String eventId, java.util.Map parameters) {
	}

	public static void onError(String errorId, String message, String errorClass) {
	}

	public static AppCircle getAppCircle() {
		return appCircle;
	}
}

/*
 * Connects three outputs. A FlurryProfileListener is registered on the profile in onStart and
 * removed in onDisable. A Google Analytics tracker is started with the account id from resources
 * and stopped on disable. A referrer post is made at each start while one is stored. The static
 * helpers log Flurry events and errors without an instance, while trackPageView and
 * dispatchAnalytics do nothing until onStart creates the tracker. Per-module use counts reach
 * UsageStore through invoke("report") on a separate thread.
 */
package com.belvaren.massistant.service;

import android.app.Activity;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.R;
import com.belvaren.massistant.api.ApiRequest;
import com.belvaren.massistant.api.RequestManager;
import com.belvaren.massistant.api.RequestType;
import com.belvaren.massistant.model.PayloadSource;
import com.belvaren.massistant.service.profile.UserProfile;
import com.belvaren.massistant.service.statistics.UsageStore;
import com.belvaren.tools.RefererReciever;
import com.flurry.android.FlurryAgent;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.util.Map;

/**
 * Module "statistics". Sends usage events and errors to Flurry and page views to Google
 * Analytics, passes the user's gender and age to Flurry as they change, and counts the use of each
 * module per day in the local UsageStore.
 */
public class StatisticsService extends ServiceBase {
	public static final String TAG = StatisticsService.class.getSimpleName();

	/** The profile whose gender and birthday are forwarded to Flurry. */
	UserProfile listenerRegistry;

	/** Per-day use counts of the modules. */
	UsageStore statisticsStore;

	private FlurryProfileListener profileListener;

	private GoogleAnalyticsTracker tracker;

	public StatisticsService(MAssistantService service) {
		super(service);
		// Both are taken from the application context, so no activity context is held.
		listenerRegistry = UserProfile.getInstance(service.getApplicationContext());
		statisticsStore = new UsageStore(service.getApplicationContext());
	}

	@Override
	public String getModuleName() {
		return "statistics";
	}

	@Override
	public void onStart() {
		// The same instance is kept so onDisable can remove exactly what was added.
		profileListener = new FlurryProfileListener(this);
		listenerRegistry.addListener(profileListener);
		tracker = GoogleAnalyticsTracker.getInstance();
		tracker.start(context.getString(R.string.analytics_account_id), context);
		sendReferrer();
	}

	/**
	 * Posts the stored install referrer to the server; ReferrerListener clears it once sent.
	 */
	private void sendReferrer() {
		if (!RefererReciever.hasSreferrer(context)) {
			return;
		}
		try {
			org.json.JSONObject body = new org.json.JSONObject();
			body.put("referrer", RefererReciever.getSreferrer(context));
			// The body is the JSON object with a single "referrer" field, sent as the bytes of its
			// text in the platform default charset.
			ApiRequest request = new ApiRequest(RequestType.UPDATE_STATISTICS, body.toString().getBytes());
			// The request does not block onStart; its outcome arrives later at ReferrerListener.
			RequestManager.getInstance(context.getApplicationContext()).sendRequestAsync(request, new ReferrerListener(this));
		} catch (org.json.JSONException e) {
			// the referrer stays stored and is sent on the next start
		}
	}

	@Override
	public void onDisable() {
		// Fields are nulled after release so a second onDisable does nothing.
		if (profileListener != null) {
			listenerRegistry.removeListener(profileListener);
			profileListener = null;
		}
		if (tracker != null) {
			tracker.stop();
			tracker = null;
		}
	}

	/**
	 * "report" counts one use of the module named by arg, off the calling thread.
	 */
	@Override
	public Object invoke(String methodName, Object arg) {
		if ("report".equals(methodName)) {
			// Each report gets its own thread, so the caller never waits for the store;
			// String.valueOf turns a null arg into "null".
			new StatisticsThread(this, String.valueOf(arg)).start();
			return null;
		}
		return super.invoke(methodName, arg);
	}

	public final void startFlurrySession(Activity activity) {
		// The API key is read from the activity's resources on each call.
		FlurryAgent.onStartSession(activity, activity.getString(R.string.flurry_api_key));
	}

	public final void endFlurrySession(Activity activity) {
		FlurryAgent.onEndSession(activity);
	}

	public final void trackPageView(Activity activity) {
		if (tracker != null) {
			// Example: an activity class named MainActivity is tracked as the page
			// "/MainActivity".
			tracker.trackPageView("/" + activity.getClass().getSimpleName());
		}
	}

	public final void dispatchAnalytics() {
		if (tracker != null) {
			tracker.dispatch();
		}
	}

	/**
	 * Logs the step a dialog just took (a state or a reaction) as the Flurry event its script names
	 * (FlurryEvent, with FlurryEventParams); a step that names none is not logged.
	 */
	public final void trackState(PayloadSource state) {
		if (state != null && state.getPayloadName() != null) {
			logFlurryEvent(state.getPayloadName(), state.getValues());
		}
	}

	public static void logFlurryEvent(String name, Map params) {
		// Without parameters the event is logged by name alone.
		if (params == null) {
			FlurryAgent.logEvent(name);
		} else {
			FlurryAgent.logEvent(name, params);
		}
	}

	/**
	 * Logs a Flurry event named category.action.label, leaving out the null parts.
	 */
	public static void logEvent(String category, String action, String label) {
		// Example: ("menu", null, "open") gives "menu.open", and ("menu", "tap", null) gives
		// "menu.tap".
		StringBuilder name = new StringBuilder(category);
		if (action != null) {
			name.append('.').append(action);
		}
		if (label != null) {
			name.append('.').append(label);
		}
		FlurryAgent.logEvent(name.toString());
	}

	public static void reportEvent(String name, String action, String label) {
		logEvent(name, action, label);
	}

	/**
	 * Sends an error to Flurry: its id, its message and the class (or exception) it came from.
	 */
	public static void reportError(String errorId, String message, String errorClass) {
		FlurryAgent.onError(errorId, message, errorClass);
	}

	/**
	 * trackError and logError forward unchanged to reportError.
	 */
	public static void trackError(String errorId, String message, String errorClass) {
		reportError(errorId, message, errorClass);
	}

	public static void logError(String errorId, String message, String errorClass) {
		reportError(errorId, message, errorClass);
	}

	/**
	 * Logs what the recognizer heard and the command it was matched to (or none).
	 */
	public static void report(java.util.List results, Object command) {
		Map params = new java.util.HashMap();
		// Only the first recognizer result is logged; an empty list logs an empty text.
		params.put("text", results.isEmpty() ? "" : String.valueOf(results.get(0)));
		params.put("command", command == null ? "none" : command.toString());
		FlurryAgent.logEvent("VoiceCommand", params);
	}
}

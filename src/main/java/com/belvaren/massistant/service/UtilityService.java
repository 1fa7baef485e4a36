/*
 * Serves the "utils" module: named calls, property reads and writes, and formatters are routed by
 * string through dispatchArgs, invoke, getProperty, setProperty and format2, and any unknown name
 * is passed on to the base class. Connectivity checks write codes into the "errors" service, so a
 * failed internetConnectionAvailable or a "None" connection type has to come before
 * internetConnectionTest refines that code. The mic-visible flag is shared state: it is stored
 * under a module key in PreferenceStore, combined with a shared setting when read, synced through
 * applyValues and getValues, and pushed to the voice listener on the main thread. onStart
 * registers with RegistrySync and starts the no-SD-card push, and onDisable undoes both.
 */
package com.belvaren.massistant.service;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.R;
import com.belvaren.massistant.action.Callback;
import com.belvaren.massistant.model.PreferenceStore;
import com.belvaren.massistant.registry.RegistrySync;
import com.belvaren.massistant.push.NoSDCardPush;
import com.belvaren.massistant.skills.SkillManager;
import com.belvaren.massistant.skills.variables.types.Location;
import com.belvaren.massistant.util.ConnectionUtil;
import com.belvaren.massistant.util.PackageUtil;
import com.belvaren.massistant.util.SharedSettings;
import com.belvaren.massistant.util.TimeFormatter;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

public class UtilityService extends ServiceBase implements TextFormatter, ServiceInterface {
	@SuppressWarnings("unused")
	private static final String TAG = UtilityService.class.getSimpleName();

	/**
	 * Posted to the Handler created in registerObserver and removed again by unregisterObserver.
	 */
	final Runnable pollRunnable = new UtilityLaunchRunnable(this);
	/**
	 * Set through setVoiceListener; updateMicVisible calls it each time the flag is stored, and
	 * only persists the flag when this is null.
	 */
	ToggleCallback voiceListener;

	final Callback connectivityListener = new UtilityResultCallback(this);

	@Override
	public final String getModuleName() {
		return "utils";
	}

	private NoSDCardPush noSdCardPush;

	/**
	 * Written by trackCommand and only read back as the "lastRecognizedText" property; null until
	 * the first command is tracked.
	 */
	private String lastRecognizedText;

	public UtilityService(final MAssistantService service) {
		super(service);
	}

	@Override
	public final void onStart() {
		super.onStart();
		// Built here rather than in the constructor, so each start gets a fresh push from the
		// nocard_push XML; onDisable uses this field, so onStart must run first.
		noSdCardPush = new NoSDCardPush(this, assistantService, R.xml.nocard_push);
		noSdCardPush.onStart();
		// Registers this service for registry sync, which applyValues and getValues serve;
		// onDisable removes it again.
		RegistrySync.getInstance(context.getApplicationContext()).addRegistry(this);
	}

	@Override
	public final void onDisable() {
		super.onDisable();
		noSdCardPush.onDisable();
		RegistrySync.getInstance(context.getApplicationContext()).removeRegistry(this);
	}

	@Override
	public final Object dispatchArgs(final Activity activity, final String methodName, final Object[] args) {
		// Expects two Locations and a non-negative Integer radius in metres and returns a Boolean;
		// a negative radius throws IllegalArgumentException.
		if (methodName.equals("areLocationsNear")) {
			Location loc1 = (Location) args[0];
			Location loc2 = (Location) args[1];
			int distance = (Integer) args[2];
			if (distance < 0)
				throw new IllegalArgumentException("distance lessa than 0");
			// A radius of zero needs exactly equal coordinates, and no distance is computed.
			if (distance == 0)
				return loc1.latitude == loc2.latitude && loc1.longitude == loc2.longitude ? true : false;
			float[] results = new float[1];
			// distanceBetween writes the distance in metres into results[0]; points 150 m apart
			// give true for a radius of 200 and false for 100.
			android.location.Location.distanceBetween(loc1.latitude, loc1.longitude, loc2.latitude, loc2.longitude, results);
			double distBetween = results[0] / 1000.0;
			distBetween *= 1000.0; // kilometres to metres
			return distBetween <= distance ? true : false;
		}

		return super.dispatchArgs(activity, methodName, args);
	}

	@Override
	public final Object invoke(final String method, final Object argument) {
		// True as soon as any network reports connected; on false the "nointernet" code is saved
		// for internetConnectionTest to read later.
		if ("internetConnectionAvailable".equals(method)) {
			boolean status = isInternetConnected();
			if (!status)
				((ErrorService) assistantService.getService("errors")).saveLastCode("nointernet");
			return status;
		} else if ("launchAnimationUpdate".equals(method)) {
			assistantService.postToMainHandler();
			return true;
		} else if ("onWiFi".equals(method)) {
			// Airplane mode is switched off first if it is on, then the Wi-Fi manager's result is
			// returned.
			if (android.provider.Settings.System.getInt(context.getContentResolver(), "airplane_mode_on", 0) != 0)
				Settings.System.putInt(context.getContentResolver(), "airplane_mode_on", 0);
			return ((WifiManager) context.getSystemService("wifi")).setWifiEnabled(true);
		} else if ("onMobileInternet".equals(method))
			return openWirelessSettings();
		else if ("internetConnectionTest".equals(method)) {
			ErrorService errorService = (ErrorService) assistantService.getService("errors");
			// Only a saved "nointernet" code is refined into one of four codes from the Wi-Fi and
			// mobile state, e.g. Wi-Fi down and mobile up gives "wifi_off_mobile_on"; any other
			// code is left as it is, and the call returns true either way.
			if ("nointernet".equals(errorService.getLastCode())) {
				boolean wifiConnected = isNetworkTypeAvailable(1);
				boolean mobileConnected = isNetworkTypeAvailable(0);

				if (wifiConnected && mobileConnected)
					errorService.saveLastCode("wifi_on_mobile_on");
				else if (!wifiConnected && mobileConnected)
					errorService.saveLastCode("wifi_off_mobile_on");
				else if (wifiConnected && !mobileConnected)
					errorService.saveLastCode("wifi_on_mobile_off");
				else if (!wifiConnected && !mobileConnected)
					errorService.saveLastCode("wifi_off_mobile_off");
			}
			return Boolean.TRUE;
		} else if ("getFirstWord".equals(method)) {
			// Stores the first whitespace-separated token for the "firstWord" property: "  call
			// mom " stores "call", while null or blank input stores ""; the word is read later
			// through getProperty, not returned.
			String text = argument != null ? String.valueOf(argument) : "";
			text = text.trim();
			if (TextUtils.isEmpty(text)) {
				firstWord = text;
			} else {
				StringTokenizer tokenizer = new StringTokenizer(text);
				firstWord = tokenizer.nextToken();
			}
			return Boolean.TRUE;
		} else if ("initiateCrash".equals(method)) {
			// Throws on purpose, with the argument's text as the message.
			throw new RuntimeException(String.valueOf(argument));
		} else if ("isPackageInstalled".equals(method)) {
			return PackageUtil.isPackageInstalled(context, String.valueOf(argument));
		}
		return super.invoke(method, argument);
	}

	private String firstWord;

	/**
	 * True unless ConnectionUtil holds "no_friends" as true; a missing value counts as having
	 * friends.
	 */
	public static boolean hasFriends(final Context context) {
		return !ConnectionUtil
				.getInstance(context.getApplicationContext())
				.getBoolean("no_friends", false);
	}

	@Override
	public final Object getProperty(final String name) {
		if ("packageName".equals(name))
			return assistantService.getPackageName();
		else if ("learningDisabled".equals(name))
			return SkillManager.getInstance(assistantService.getApplicationContext()).isLockingDisabled();
		else if ("internetConnectionType".equals(name)) {
			String connectionType = "None";
			// Wi-Fi wins when both are up, so the result is "WiFi", "Mobile" or "None", and "None"
			// also saves the "nointernet" code.
			boolean wifiConnected = isNetworkTypeAvailable(ConnectivityManager.TYPE_WIFI);
			if (wifiConnected)
				connectionType = "WiFi";
			else {
				boolean mobileConnected = isNetworkTypeAvailable(ConnectivityManager.TYPE_MOBILE);
				if (mobileConnected)
					connectionType = "Mobile";
			}
			if ("None".equals(connectionType))
				((ErrorService) assistantService.getService("errors")).saveLastCode("nointernet");
			return connectionType;
		} else if ("isActivityShown".equals(name)) {
			Activity activity = assistantService.getCurrentActivity();
			boolean shown = false;
			if (activity != null)
				shown = activity.hasWindowFocus();
			// Returns the string "true" or "false", not a Boolean; when there is no current
			// activity it counts as not shown.
			return shown ? String.valueOf(Boolean.TRUE) : String.valueOf(Boolean.FALSE);
		} else if ("firstWord".equals(name))
			return firstWord;
		else if ("micVisible".equals(name))
			return isMicVisible();
		else if ("environment".equalsIgnoreCase(name))
			return getSupportInfo();
		else if ("appLang".equals(name)) {
			String language = null;
			// appLang returns only the language, such as "en", while appLocale below returns the
			// full locale text, such as "en_US"; both are null when there is no locale.
			Locale locale = context.getResources().getConfiguration().locale;
			if (locale != null)
				language = locale.getLanguage();
			return language;
		} else if ("marketId".equals(name))
			return PreferenceStore.getInstance(context).getString("AD_ID", null);
		else if ("appLocale".equals(name)) {
			String locale = null;
			Locale locale1 = context.getResources().getConfiguration().locale;
			if (locale1 != null)
				locale = locale1.toString();
			return locale;
		} else if ("lastRecognizedText".equals(name))
			return lastRecognizedText;
		else if ("haveFriends".equals(name))
			return hasFriends(context);
		else
			return super.getProperty(name);
	}

	@Override
	public final void setProperty(final String name, final Object value) {
		if ("micVisible".equals(name)) {
			boolean oldValue = isMicVisible();
			// Takes a Boolean as is, otherwise parses the value's text, so "TRUE" counts as true
			// and anything else, null included, as false.
			boolean newValue = value instanceof Boolean ? ((Boolean) value).booleanValue() : Boolean.parseBoolean(String
					.valueOf(value));

			// The registry listener is told only when the effective value changes, but the flag is
			// stored and widget settings are resent on every call.
			if (oldValue != newValue && listener != null)
				listener.onRegistryUpdated(this);
			updateMicVisible(newValue);
			assistantService.sendWidgetSettings();
		} else {
			super.setProperty(name, value);
		}
	}

	private String getSupportInfo() {
		// Expects at least five entries, of which items 1 to 4 each take one %s, for app name, app
		// version, device model and OS release; item 0 is used unchanged.
		String[] info = context.getResources().getStringArray(R.array.support_info_format);

		String appName = context.getString(R.string.support_param_unknown);
		String appVersion = context.getString(R.string.support_param_unknown);

		PackageManager pm = context.getPackageManager();
		ApplicationInfo appInfo = context.getApplicationInfo();

		try {
			// A failed label load or version lookup keeps the "unknown" text instead of aborting
			// the whole info block.
			appName = appInfo.loadLabel(pm).toString();
		} catch (Exception e) {
			// keep the "unknown" placeholder
		}

		info[1] = String.format(info[1], appName);

		try {
			appVersion = pm.getPackageInfo(appInfo.packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// keep the "unknown" placeholder
		}

		info[2] = String.format(info[2], appVersion);

		// appVersion is reused here for the device model and then for the OS release.
		appVersion = Build.MODEL;
		info[3] = String.format(info[3], appVersion);

		appVersion = Build.VERSION.RELEASE;
		info[4] = String.format(info[4], appVersion);

		return TextUtils.join("\n", info);
	}

	private void updateMicVisible(final boolean visible) {
		// The flag is stored before the listener is told, so a listener that reads isMicVisible
		// sees the new stored value.
		PreferenceStore.getInstance(context).putBoolean(buildKey("micVisible"), visible);
		if (voiceListener != null) {
			// Runs directly on the main thread, and from any other thread it is posted to the main
			// handler, so the listener always runs on the main thread.
			if (Thread.currentThread().equals(context.getMainLooper().getThread())) {
				voiceListener.onToggle(visible);
			} else {
				assistantService.getMainHandler().post(new UtilityFlagRunnable(this, visible));
			}
		}
	}

	public final Boolean isMicVisible() {
		boolean sharesetting = SharedSettings
				.getInstance(context)
				.getBoolean("enable_voice_command_input", false);
		boolean manualsetting = PreferenceStore
				.getInstance(context)
				.getBoolean(buildKey("micVisible"), false);

		// Either source turning the mic on makes it visible, so storing false does not hide it
		// while the shared voice-input setting is on.
		return manualsetting || sharesetting;
	}

	private boolean isNetworkTypeAvailable(final int wifi) {
		// Counts a network of the given type as available while it is still connecting, unlike
		// isInternetConnected, which needs a fully connected network; an unknown type gives false.
		NetworkInfo activeNetwork = ((ConnectivityManager) context.getSystemService("connectivity")).getNetworkInfo(wifi);
		return activeNetwork != null ? activeNetwork.isConnectedOrConnecting() : false;
	}

	private boolean isInternetConnected() {
		boolean result = false;
		NetworkInfo[] allNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity"))
			.getAllNetworkInfo();
		if (allNetworkInfo != null) {
			for (NetworkInfo networkInfo : allNetworkInfo) {
				if ((networkInfo != null) && (networkInfo.isConnected())) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	@Override
	public final String format2(final String method, final Object argument) {
		// 1 maps to the male string and any other integer to the female string, so "2" and "0"
		// both give female; non-numeric input comes back as its text.
		if ("gender".equals(method)) {
			try {
				int gender = Integer.parseInt(String.valueOf(argument));
				int id = gender == 1 ? R.string.male : R.string.female;
				String genderOut = context.getString(id);
				return genderOut;
			}
			catch (NumberFormatException e) {
				return String.valueOf(argument);
			}
		}
		else
		if ("date".equals(method)) {
			try {
				// The argument is read as epoch milliseconds and formatted as day, month name and
				// year through TimeFormatter; non-numeric input comes back as its text.
				long timestamp = Long.parseLong(String.valueOf(argument));
				Date date = new Date(timestamp);
				String formatted = TimeFormatter.formatLocalized(context, date, "dd MMMM yyyy");
				return formatted;
			}
			catch (NumberFormatException e) {
				return String.valueOf(argument);
			}
		}
		else
			throw new ModuleException(String.format("Format %s is NOT implemented in %s", method, getModuleName()));
	}

	private boolean openWirelessSettings() {
		Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
		intent.addFlags(268435456);
		boolean result;
		try {
			// Returns false instead of throwing when no activity handles the wireless settings
			// intent.
			context.startActivity(intent);
			result = true;
		} catch (ActivityNotFoundException e) {
			result = false;
		}
		return result;
	}

	Handler handler;
	ObserverListener dataCallback;
	String callbackData;

	@Override
	public final void registerObserver(final ObserverListener dataCallback, final String data) {
		// a Handler can only be created on a thread with a Looper
		if (Looper.myLooper() == null) {
			// Without a Looper the call returns silently and keeps any earlier handler, callback
			// and data.
			return;
		}

		// The Handler is bound to the caller's Looper, so the poll runnable runs on that thread; a
		// second call replaces the handler, and unregisterObserver then only clears the newest
		// one.
		handler = new Handler();
		callbackData = data;
		this.dataCallback = dataCallback;
		handler.post(pollRunnable);
	}

	@Override
	public final void unregisterObserver() {
		if (handler != null)
			handler.removeCallbacks(pollRunnable);
	}

	@Override
	public final ServiceStatus[] getSkillStatuses() {
		return null;
	}

	public final void setVoiceListener(final ToggleCallback pollingListener) {
		voiceListener = pollingListener;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public final void applyValues(final Map values) {
		// Only the micVisible key is read; its value is cast to String and parsed as a boolean,
		// and a null value leaves the stored flag unchanged.
		if (values.containsKey(buildKey("micVisible"))) {
			String value = (String) values.get(buildKey("micVisible"));
			if (value != null)
				updateMicVisible(Boolean.parseBoolean((String) values.get(buildKey("micVisible"))));
		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public final Map getValues() {
		// Extends the base map, or a new one when that is null, with the stored flag alone, not
		// the value combined with the shared setting.
		Map map = super.getValues();
		if (map == null)
			map = new HashMap();
		boolean micVisible = PreferenceStore.getInstance(context).getBoolean(buildKey("micVisible"), false);
		map.put(buildKey("micVisible"), micVisible);
		return map;
	}

	/**
	 * Records the last recognized voice command for the "lastRecognizedText" property.
	 */
	public final void trackCommand(final String text) {
		lastRecognizedText = text;
	}
}

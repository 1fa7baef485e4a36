/*
 * Turns lines of standard input into user actions on the app running under Robolectric, and echoes
 * the screen after each one. run() seeds the preferences, starts the Phone and loops. Each trimmed
 * line goes to handle(), which picks an action by the first pattern that matches and by which
 * dialog or panel is in front. The looper is then settled, pending location requests and alarm
 * activities are served, and print() writes what changed. The fields carry state between lines:
 * the controllers of the alarm pickers and the alarm screen, the location fix, and what was last
 * printed, so unchanged screens, old toasts and known notifications are not repeated.
 */
package com.belvaren.massistant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.media.RingtoneManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.belvaren.auth.LoginDialog;
import com.belvaren.massistant.model.PreferenceStore;
import com.belvaren.massistant.service.alarm.DayOfWeekDialog;
import com.belvaren.massistant.service.alarm.PickRingtoneActivity;
import com.belvaren.massistant.service.alarm.PickSoundActivity;
import com.belvaren.massistant.service.location.CityPickerDialog;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The launcher's session on Robolectric (run by Launcher, not by surefire): starts Main, prints
 * what the screen shows and passes each line of standard input on as the user's action.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PhoneGeocoder.class)
public class LauncherSession {
	private Phone phone;
	/**
	 * Counts the toasts print() has already reported; only a higher ShadowToast count prints the
	 * latest one.
	 */
	private int toasts;
	/**
	 * Holds the notification texts seen at the last print(). It is replaced each time, so a
	 * notification that disappears and comes back is printed again.
	 */
	private Set<String> notifications = new HashSet<String>();
	/**
	 * Holds the last screen text printed. Because it starts empty, an empty screen is never
	 * printed.
	 */
	private String shown = "";
	/** The alarm clock's activities while they are open: the pickers and the alarm screen. */
	private ActivityController<PickRingtoneActivity> ringtonePicker;
	/**
	 * Holds the intent PickRingtoneActivity started for a result. A pick or a Back is answered
	 * against it through receiveResult.
	 */
	private Intent ringtoneRequest;
	private ActivityController<PickSoundActivity> songPicker;
	private ActivityController<AlarmActivity> alarmScreen;
	/** The phone's network fix once `location` set it, handed to whoever asks for updates. */
	private Location fix;
	/** The login form's fields and buttons, as the launcher numbers them. */
	private static final int[] LOGIN_FORM = { R.id.account_edittext_email, R.id.account_edittext_password, R.id.login, R.id.cancel };

	@Test
	public void run() throws Exception {
		String api = System.getProperty("launcher.api");
		if (api == null) {
			return; // only the Launcher runs a session, after starting the server stand-in
		}
		// the app's own API host preference, kept through the first start by an unchanged app domain
		Context app = RuntimeEnvironment.getApplication();
		PreferenceStore prefs = PreferenceStore.getInstance(app);
		prefs.putString("profile_api_host", api);
		prefs.putString("app_domain", app.getString(R.string.app_domain));
		AlarmPhone.installMedia();
		phone = new Phone().start();
		// the platform runs a target-SDK-10 app's AsyncTasks on the pool (ActivityThread.handleBindApplication), which
		// Robolectric leaves serial: Twitter's request token task would wait behind the script's blocking login
		android.os.AsyncTask.setDefaultExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
		// PhoneBook serves contacts and calendar events from its lists, which the "contact" and
		// "event" commands extend later.
		PhoneBook.install(phone.app);
		print();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		// The loop ends at end of input; the test method then returns, and Launcher exits.
		while ((line = in.readLine()) != null) {
			line = line.trim();
			System.out.println("> " + line);
			handle(line);
			if (!line.startsWith("volume ")) { // the volume dialog hides itself 2 s after a key
				phone.settle(Duration.ofSeconds(2));
			}
			// Location and alarm activities are served after the settle, so requests made by this
			// action are answered before the screen is printed.
			locationUpdates();
			alarmActivities();
			print();
		}
	}

	/**
	 * A bare number goes to whichever list is in front, in this priority: the city picker, the
	 * login form, a removal confirmation, then the Notepad rows or the reactions. Other lines
	 * match a command by their first word or by a whole pattern, and anything unmatched is typed
	 * as text. The order matters: "back" closes the alarm screen or answers the ringtone picker
	 * before it becomes the phone's Back key.
	 */
	private void handle(String line) throws Exception {
		// The split keeps at most two parts. For example, "dock 3" gives words[0] "dock" and arg
		// "3", and "menu" gives an empty arg.
		String[] words = line.split("\\s+", 2);
		String arg = words.length > 1 ? words[1] : "";
		Main main = phone.main;
		if (line.matches("\\d+") && cityPicker() != null) {
			ListView list = (ListView) cityPicker().findViewById(R.id.search_city_list);
			int n = Integer.parseInt(line);
			// Entries are numbered from 1, so "2" clicks adapter position 1. Before any search the
			// adapter may be null, which is reported as no city.
			if (list.getAdapter() != null && n >= 1 && n <= list.getAdapter().getCount()) {
				list.performItemClick(list.getAdapter().getView(n - 1, null, list), n - 1, list.getAdapter().getItemId(n - 1));
			} else {
				System.out.println("no city " + n);
			}
		} else if (line.matches("\\d+") && phone.dialog() instanceof LoginDialog) {
			int n = Integer.parseInt(line);
			// LOGIN_FORM maps 1 and 2 to the e-mail and password fields and 3 and 4 to the login
			// and cancel buttons. Any other number yields null.
			View view = n >= 1 && n <= LOGIN_FORM.length ? phone.dialog().findViewById(LOGIN_FORM[n - 1]) : null;
			if (view instanceof EditText) {
				view.requestFocus(); // the typing goes there
			} else if (view != null) {
				view.performClick();
			} else {
				System.out.println("no entry " + n);
			}
		} else if (line.matches("\\d+") && removeDialog() != null) {
			int n = Integer.parseInt(line);
			// 1 is the positive button and 2 the negative one, as print() lists them.
			if (n == 1 || n == 2) {
				removeDialog().getButton(n == 1 ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
			} else {
				System.out.println("no button " + n);
			}
		} else if (line.matches("\\d+")) {
			// While the Notepad is open, its rows take the numbers instead of the reactions.
			List<? extends View> taps = phone.notepadController != null ? phone.notepadRows() : phone.reactions();
			int n = Integer.parseInt(line);
			if (n >= 1 && n <= taps.size()) {
				taps.get(n - 1).performClick();
			} else {
				System.out.println("no reaction " + n);
			}
		} else if (words[0].equals("dock") && arg.matches("\\d+")) {
			List<TextView> entries = phone.dockEntries();
			int n = Integer.parseInt(arg);
			if (n >= 1 && n <= entries.size()) {
				((View) entries.get(n - 1).getParent()).performClick();
			} else {
				System.out.println("no dock entry " + n);
			}
		} else if (line.matches("minus \\d+|plus")) {
			List<View> rows = phone.wardrobeController != null ? phone.wardrobeRows() : phone.notepadRows();
			// "minus n" parses n, while "plus" leaves n at 0. "plus" needs the wardrobe, but
			// "minus" works in the wardrobe or the Notepad. For example, "minus 2" with only the
			// Notepad open clicks the minus on its second row.
			int n = arg.isEmpty() ? 0 : Integer.parseInt(arg);
			if (phone.wardrobeController == null && (phone.notepadController == null || line.equals("plus"))) {
				System.out.println(line.equals("plus") ? "no wardrobe is open" : "no wardrobe or Notepad is open");
			} else if (line.equals("plus")) {
				phone.wardrobeController.get().findViewById(R.id.plus).performClick();
			} else if (n >= 1 && n <= rows.size() && rows.get(n - 1).findViewById(R.id.minus) != null) {
				rows.get(n - 1).findViewById(R.id.minus).performClick();
			} else {
				System.out.println("no minus on row " + n);
			}
		} else if (line.equals("notepad")) {
			main.findViewById(R.id.btn_notepad).performClick();
		} else if (line.equals("touch") || line.matches("swipe (left|right|down)")) {
			// arg is empty for "touch" and otherwise holds the swipe's direction.
			phone.touchCharacter(arg);
		} else if (line.matches("page (left|right)")) {
			if (main.isJournalShown()) {
				phone.touch(main.findViewById(R.id.journal), arg);
			} else {
				System.out.println("no magazine is open");
			}
		} else if (line.equals("tickle") || line.equals("rotate")) {
			// For these two gestures the whole line is passed as the gesture's name.
			phone.touchCharacter(line);
		} else if (line.equals("notification")) {
			android.app.NotificationManager manager = (android.app.NotificationManager) phone.app
					.getSystemService(Context.NOTIFICATION_SERVICE);
			List<Notification> all = shadowOf(manager).getAllNotifications();
			if (all.isEmpty()) {
				System.out.println("no notification");
			} else {
				// Only the newest notification, the last in the shadow's list, is opened by
				// sending its content intent.
				all.get(all.size() - 1).contentIntent.send();
			}
		} else if (line.equals("volume button")) {
			Dialog dialog = phone.dialog();
			if (dialog instanceof VolumeDialog) {
				dialog.findViewById(R.id.volume_btn).performClick();
			} else {
				System.out.println("no volume dialog is open");
			}
		} else if (line.equals("browse")) {
			browse();
		} else if (words[0].equals("pick") && arg.matches("\\d+")) {
			pick(Integer.parseInt(arg));
		} else if (words[0].equals("days") && arg.matches("[\\d\\s,]*")) {
			if (daysDialog() != null) {
				days(arg);
			} else {
				System.out.println("no days dialog is open");
			}
		} else if (line.matches("alarm (snooze|off)")) {
			if (alarmScreen == null) {
				System.out.println("no alarm screen is open");
			} else if (arg.equals("snooze")) {
				alarmScreen.get().findViewById(R.id.alarmSnoozeButton).performClick();
			} else {
				AlarmPhone.slideOff(alarmScreen.get());
			}
		} else if (words[0].equals("clock") && arg.matches("(\\d{1,2}:\\d{2})?")) {
			clock(arg);
		} else if (words[0].equals("wait") && arg.matches("\\d+")) {
			// Advances the main looper's clock by n seconds; the run loop then settles another 2
			// seconds.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Integer.parseInt(arg)));
		} else if (words[0].equals("back") && alarmScreen != null) {
			View window = alarmScreen.get().getWindow().getDecorView();
			window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		} else if (words[0].equals("back") && ringtonePicker != null) {
			// While the ringtone picker is open, Back answers PickRingtoneActivity's request as
			// cancelled.
			shadowOf(ringtonePicker.get()).receiveResult(ringtoneRequest, Activity.RESULT_CANCELED, null);
		} else if (words[0].equals("menu")) {
			phone.key(KeyEvent.KEYCODE_MENU);
		} else if (words[0].equals("back")) {
			phone.key(KeyEvent.KEYCODE_BACK);
		} else if (line.equals("volume up")) {
			phone.key(KeyEvent.KEYCODE_VOLUME_UP);
		} else if (line.equals("volume down")) {
			phone.key(KeyEvent.KEYCODE_VOLUME_DOWN);
		} else if (words[0].equals("mic")) {
			phone.mic();
		} else if (words[0].equals("say")) {
			if (!phone.say(arg)) {
				System.out.println("no speech recognizer is listening");
			}
		} else if (words[0].equals("location") && arg.matches("-?[\\d.]+ -?[\\d.]+ [^,]+, .+")) {
			// The split limit of 3 keeps the place whole. For example, "location 1.5 -2.25 Town,
			// Land" gives "1.5", "-2.25" and "Town, Land".
			location(arg.split(" ", 3));
		} else if (words[0].equals("contact") && arg.matches(".+ (\\d{4}|-)-\\d{2}-\\d{2}( \\+?\\d+)?")) {
			String[] parts = arg.split(" ");
			// The date is the last part unless that part holds no "-", in which case it is a
			// number that follows the date. For example, "contact Ann Lee yyyy-mm-dd +123" yields
			// the name "Ann Lee", that date and the number "+123"; without a number the fourth
			// field is null.
			int date = parts[parts.length - 1].contains("-") ? parts.length - 1 : parts.length - 2;
			String name = String.join(" ", java.util.Arrays.copyOfRange(parts, 0, date));
			// The row id is the list's size plus 1, so contacts are numbered 1, 2, 3 in the order
			// they are added.
			PhoneBook.contacts.add(new String[] { String.valueOf(PhoneBook.contacts.size() + 1), name, parts[date],
					date < parts.length - 1 ? parts[parts.length - 1] : null });
			// Notifying the contacts URI lets observers in the app reload the changed list.
			phone.app.getContentResolver().notifyChange(android.provider.ContactsContract.Contacts.CONTENT_URI, null);
		} else if (words[0].equals("event") && arg.matches("\\d{4}-\\d{2}-\\d{2} \\d{1,2}:\\d{2} .+")) {
			String[] parts = arg.split(" ", 3);
			// The day and the H:mm time are parsed in the default time zone, and the event lasts
			// one hour: it ends 3,600,000 ms after it begins.
			long begin = new SimpleDateFormat("yyyy-MM-dd H:mm").parse(parts[0] + " " + parts[1]).getTime();
			PhoneBook.events.add(new Object[] { parts[2], begin, begin + 3600 * 1000L, "" });
			phone.app.getContentResolver().notifyChange(android.provider.CalendarContract.Events.CONTENT_URI, null);
		} else if (words[0].equals("png")) {
			// Draws the whole window at its laid-out size into a bitmap; NATIVE graphics mode is
			// what makes the drawing produce real pixels, and quality 100 has no effect on PNG.
			View root = main.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(),
					Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream(arg)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("wrote " + arg);
		} else if (line.matches("\\d{1,2}:\\d{2}") && timePicker() != null) {
			timePicker().setHour(Integer.parseInt(words[0].split(":")[0]));
			timePicker().setMinute(Integer.parseInt(words[0].split(":")[1]));
		} else if (words[0].equals("type")) {
			type(arg);
		} else {
			type(line);
		}
	}

	/** Types the text into the open text field: the city picker's search field, the login form's focused field, else Main's. */
	private void type(String text) {
		// The target field is chosen in this order: the city picker's search field, the login
		// form's focused view (set by a number command, and possibly null or a button), then
		// Main's edit field.
		View field = cityPicker() != null ? cityPicker().findViewById(R.id.search_city_text)
				: phone.dialog() instanceof LoginDialog ? phone.dialog().getCurrentFocus() : phone.main.findEditField();
		if (field instanceof EditText && field.isShown()) {
			((EditText) field).setText(text);
		} else {
			System.out.println("no text field is open");
		}
	}

	/**
	 * The phone is at this latitude and longitude, in this "city, country": its network fix and
	 * what its geocoder answers.
	 */
	private void location(String[] at) {
		// Both location permissions are granted first, so the app's location requests are not
		// refused.
		shadowOf(phone.app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
				android.Manifest.permission.ACCESS_COARSE_LOCATION);
		org.robolectric.shadows.ShadowLocationManager locations = shadowOf(
				(LocationManager) phone.app.getSystemService(Context.LOCATION_SERVICE));
		// Only the network provider is enabled, which matches the provider of the fix created
		// below.
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(Double.parseDouble(at[0]));
		fix.setLongitude(Double.parseDouble(at[1]));
		fix.setTime(System.currentTimeMillis());
		// The split keeps everything after the first ", " as the country: "Town, Land, Isle" gives
		// the city "Town" and the country "Land, Isle". PhoneGeocoder will answer with them for
		// these exact coordinates.
		String[] place = at[2].split(", ", 2);
		PhoneGeocoder.at(fix.getLatitude(), fix.getLongitude(), place[0], place[1]);
		// The fix is also delivered at once to any listener already registered.
		locations.simulateLocation(fix);
	}

	/** Hands the phone's fix to the app when it asks for network updates. */
	private void locationUpdates() {
		org.robolectric.shadows.ShadowLocationManager locations = shadowOf(
				(LocationManager) phone.app.getSystemService(Context.LOCATION_SERVICE));
		// While the app keeps listening to the network provider, the same position is resent after
		// every line with a fresh time. The settle lets the app handle it before the screen is
		// printed.
		if (fix != null && !locations.getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).isEmpty()) {
			fix.setTime(System.currentTimeMillis());
			locations.simulateLocation(fix);
			phone.settle(Duration.ofSeconds(2));
		}
	}

	/**
	 * Plays the alarm clock's activities that the program opened (the phone's ringtone picker
	 * behind PickRingtoneActivity, the song picker, the alarm screen) and closes those that ended.
	 */
	private void alarmActivities() {
		// phone.opened holds the intents the app started. Those matched here are played as
		// activities built by Robolectric and removed, so print() does not list them under
		// "opens:". All other intents stay for print() to report.
		boolean opened = false;
		for (Iterator<Intent> it = phone.opened.iterator(); it.hasNext();) {
			Intent intent = it.next();
			String name = intent.getComponent() == null ? "" : intent.getComponent().getClassName();
			if (name.equals(PickRingtoneActivity.class.getName())) {
				ringtonePicker = Robolectric.buildActivity(PickRingtoneActivity.class, intent).setup();
				// PickRingtoneActivity starts the phone's ringtone picker for a result on setup;
				// that request is kept so that pick() and Back can answer it.
				ringtoneRequest = shadowOf(ringtonePicker.get()).getNextStartedActivityForResult().intent;
			} else if (RingtoneManager.ACTION_RINGTONE_PICKER.equals(intent.getAction())) {
				// the phone's ringtone picker, played here for PickRingtoneActivity
			} else if (name.equals(PickSoundActivity.class.getName())) {
				songPicker = Robolectric.buildActivity(PickSoundActivity.class, intent).setup();
			} else if (name.equals(AlarmActivity.class.getName())) {
				// its signal loops: a long sound lets the looper's clock move while it plays
				ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
				alarmScreen = Robolectric.buildActivity(AlarmActivity.class, intent).setup();
			} else {
				continue;
			}
			// Every matched intent, including the phone's ringtone picker, is removed from the
			// list.
			it.remove();
			opened = true;
		}
		// The new activities may start others; for example, PickRingtoneActivity starts the
		// ringtone picker. The recursion ends at a pass that opens nothing, and that innermost
		// call runs the closing checks below, which is why this call returns at once.
		if (opened) {
			phone.settle(Duration.ofMillis(500));
			alarmActivities(); // what they opened in turn
			return;
		}
		// A finishing activity is driven through pause, stop and destroy and then dropped, so it
		// stops taking commands and is no longer printed.
		if (ringtonePicker != null && ringtonePicker.get().isFinishing()) {
			ringtonePicker.pause().stop().destroy();
			ringtonePicker = null;
			phone.settle(Duration.ofSeconds(2));
		}
		if (songPicker != null && songPicker.get().isFinishing()) {
			songPicker.pause().stop().destroy();
			songPicker = null;
			phone.settle(Duration.ofSeconds(2));
		}
		if (alarmScreen != null && alarmScreen.get().isFinishing()) {
			alarmScreen.pause().stop().destroy();
			alarmScreen = null;
			// Once the alarm screen is gone, sounds go back to lasting 500 ms.
			ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
			phone.settle(Duration.ofSeconds(2));
			alarmActivities(); // a ring that waited, or the next one
		}
	}

	/** The phone's ringtones, as its ringtone picker lists them. */
	private List<String> ringtones() {
		List<String> titles = new ArrayList<String>();
		// The titles come in the order the provider returns them, which gives the numbers pick()
		// uses. A null cursor gives an empty list, because try-with-resources skips closing a null
		// resource.
		try (Cursor cursor = phone.app.getContentResolver().query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
				new String[] { "title" }, null, null, null)) {
			while (cursor != null && cursor.moveToNext()) {
				titles.add(cursor.getString(0));
			}
		}
		return titles;
	}

	/** The song picker's list while it is open, else null. */
	private ListView songs() {
		Dialog dialog = phone.dialog();
		// The songs are listed only while the song picker is open and the front dialog is an
		// AlertDialog.
		return songPicker != null && dialog instanceof AlertDialog ? ((AlertDialog) dialog).getListView() : null;
	}

	/**
	 * The phone's browser: the shown dialog's WebView finishes loading its page, whose redirect (asked of the
	 * page's host through the proxy) it then starts to load.
	 */
	private void browse() throws Exception {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			android.webkit.WebView web = dialog.isShowing() ? webView(dialog.getWindow().getDecorView()) : null;
			// Only the first showing dialog whose WebView has loaded a URL is played.
			if (web != null && shadowOf(web).getLastLoadedUrl() != null) {
				shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
				// The page is fetched with redirects turned off, so the Location header of its
				// redirect can be read and handed to onPageStarted as the next load. If the
				// response has no such header, null is passed.
				java.net.HttpURLConnection page = (java.net.HttpURLConnection) new java.net.URL(
						shadowOf(web).getLastLoadedUrl().replaceFirst("^https:", "http:")).openConnection();
				page.setInstanceFollowRedirects(false);
				String redirect = page.getHeaderField("Location");
				page.disconnect();
				shadowOf(web).getWebViewClient().onPageStarted(web, redirect, null);
				return;
			}
		}
		System.out.println("no web page is open");
	}

	/**
	 * Searches depth-first and returns the first WebView found in child order, or null if there is
	 * none.
	 */
	private static android.webkit.WebView webView(View view) {
		if (view instanceof android.webkit.WebView) {
			return (android.webkit.WebView) view;
		}
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				android.webkit.WebView web = webView(((android.view.ViewGroup) view).getChildAt(i));
				if (web != null) {
					return web;
				}
			}
		}
		return null;
	}

	/** Picks ringtone n in the phone's ringtone picker, or song n in the song picker and OK. */
	private void pick(int n) {
		ListView songs = songs();
		// The ringtone picker takes precedence over the song picker. Ringtone n is answered with
		// AlarmPhone.ringtone(n) as the picked URI, and n counts from 1 in the order print() lists
		// the ringtones.
		if (ringtonePicker != null && n >= 1 && n <= ringtones().size()) {
			shadowOf(ringtonePicker.get()).receiveResult(ringtoneRequest, Activity.RESULT_OK,
					new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, AlarmPhone.ringtone(n)));
		} else if (songs != null && n >= 1 && n <= songs.getAdapter().getCount()) {
			// Song n is clicked at adapter position n-1, and the dialog's OK confirms it.
			songs.performItemClick(songs.getAdapter().getView(n - 1, null, songs), n - 1, songs.getAdapter().getItemId(n - 1));
			((AlertDialog) phone.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		} else {
			System.out.println(ringtonePicker == null && songs == null ? "no picker is open" : "no entry " + n);
		}
	}

	/** The time panel's picker while it is open, else null. */
	private TimePicker timePicker() {
		View picker = phone.main.getReactionPanel() == null ? null : phone.main.getReactionPanel().findViewById(R.id.timePicker);
		// A picker that exists but is not shown counts as closed, so print() omits it and a bare
		// time is typed instead.
		return picker instanceof TimePicker && picker.isShown() ? (TimePicker) picker : null;
	}

	/** The city picker while it is open, else null. */
	private CityPickerDialog cityPicker() {
		return phone.dialog() instanceof CityPickerDialog ? (CityPickerDialog) phone.dialog() : null;
	}

	/** The wardrobe's or the Notepad's dialog that confirms a removal while it is open, else null. */
	private AlertDialog removeDialog() {
		// ProgressDialog is itself an AlertDialog, so it is excluded here; otherwise a progress
		// spinner would be shown and answered as a yes/no confirmation.
		return (phone.wardrobeController != null || phone.notepadController != null) && phone.dialog() instanceof AlertDialog
				&& !(phone.dialog() instanceof ProgressDialog) ? (AlertDialog) phone.dialog() : null;
	}

	private DayOfWeekDialog daysDialog() {
		return phone.dialog() instanceof DayOfWeekDialog ? (DayOfWeekDialog) phone.dialog() : null;
	}

	/** Ticks exactly the listed rows of the days dialog (1 is Monday) and taps its OK. */
	private void days(String rows) {
		ListView list = (ListView) daysDialog().findViewById(R.id.daysList);
		// Numbers may be separated by commas or spaces: "1,3 5" gives {"1", "3", "5"}.
		Set<String> wanted = new HashSet<String>(java.util.Arrays.asList(rows.split("[\\s,]+")));
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// Only rows whose tick differs from the list are clicked, so the result is exactly the
			// listed days whatever was ticked before.
			if (((CheckBox) row.findViewById(R.id.checkBox)).isChecked() != wanted.contains(String.valueOf(i + 1))) {
				row.performClick();
			}
		}
		daysDialog().findViewById(R.id.okButton).performClick();
	}

	/**
	 * The clock reaches hh:mm (without a time, the alarm clock's next ring, else the next alarm):
	 * the phone fires the app's alarms due by then, each once, in their order.
	 */
	private void clock(String time) {
		// Without a time, the limit is AlarmPhone's next ring; -1 means there is none, and the
		// loop below then fires only the first due alarm.
		long until = AlarmPhone.nextRing(phone);
		if (!time.isEmpty()) {
			Calendar at = Calendar.getInstance();
			at.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time.split(":")[0]));
			at.set(Calendar.MINUTE, Integer.parseInt(time.split(":")[1]));
			// Setting 59 seconds includes every alarm within that minute.
			at.set(Calendar.SECOND, 59);
			// A time already past today rolls over to tomorrow: at 14:00, "clock 7:30" means
			// 7:30:59 the next day.
			if (at.getTimeInMillis() < System.currentTimeMillis()) {
				at.add(Calendar.DAY_OF_MONTH, 1);
			}
			until = at.getTimeInMillis();
		}
		Set<String> fired = new HashSet<String>();
		// fireNext returns the next alarm due by the limit and records it in fired, so each alarm
		// fires once; the loop stops when it returns null.
		for (ShadowAlarmManager.ScheduledAlarm next; (next = AlarmPhone.fireNext(phone, until == -1 ? Long.MAX_VALUE : until, fired)) != null;) {
			System.out.println("clock: " + new SimpleDateFormat("EEE H:mm").format(new Date(next.triggerAtTime))
					+ ", " + AlarmPhone.action(next));
			alarmActivities();
			// The loop stops after one alarm when no time was given, or as soon as an alarm screen
			// opens, so that screen can be answered before later alarms.
			if (until == -1 || alarmScreen != null) {
				break;
			}
		}
		if (fired.isEmpty()) {
			System.out.println("clock: no alarm " + (time.isEmpty() ? "is set" : "by " + time));
		}
	}

	/** The texts of a notification's custom view, as the phone draws it: "first: second". */
	private static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder texts = new StringBuilder();
		// Non-empty texts are joined depth-first with ": ". For example, children "7:00", "" and
		// "Wake" give "7:00: Wake", and a leaf that is not a TextView contributes nothing.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			String text = texts(((ViewGroup) view).getChildAt(i));
			texts.append(texts.length() > 0 && !text.isEmpty() ? ": " : "").append(text);
		}
		return texts.toString();
	}

	/** Prints the phrase (a waiting state may have none) and the reactions when they changed, and every new toast, notification and activity. */
	private void print() {
		StringBuilder screen = new StringBuilder(phone.phrase() == null ? "" : "says: " + phone.phrase() + "\n");
		if (phone.main.isJournalShown()) {
			screen.append("magazine: ").append(phone.magazinePage()).append('\n');
		}
		List<TextView> reactions = phone.reactions();
		// Reactions are numbered from 1, the same way handle() counts them.
		for (int i = 0; i < reactions.size(); i++) {
			screen.append("  ").append(i + 1).append(") ").append(reactions.get(i).getText()).append('\n');
		}
		View field = phone.main.findEditField();
		if (field instanceof EditText && field.isShown()) {
			screen.append("  [").append(((EditText) field).getText()).append("]\n");
		}
		if (timePicker() != null) {
			screen.append(String.format("  [%d:%02d]%n", timePicker().getHour(), timePicker().getMinute()));
		}
		List<TextView> dock = phone.dockEntries();
		for (int i = 0; i < dock.size(); i++) {
			// All dock entries go on one line, numbered for "dock n".
			screen.append(i == 0 ? "dock:" : "").append(" ").append(i + 1).append(") ").append(dock.get(i).getText());
		}
		screen.append(dock.isEmpty() ? "" : "\n");
		// Wardrobe rows take precedence over Notepad rows, as they do for "minus n".
		List<View> rows = phone.wardrobeController != null ? phone.wardrobeRows() : phone.notepadRows();
		if (phone.wardrobeController != null) {
			View empty = phone.wardrobeController.get().findViewById(R.id.wardrobe_empty_header);
			screen.append("wardrobe:").append(empty.getVisibility() == View.VISIBLE ? " " + ((TextView) empty).getText() : "").append('\n');
		}
		for (int i = 0; i < rows.size(); i++) {
			TextView title = (TextView) rows.get(i).findViewById(R.id.list_complex_title);
			TextView caption = (TextView) rows.get(i).findViewById(R.id.list_complex_caption);
			// The "notepad:" heading appears only when no wardrobe is open. A row without a
			// complex title falls back to its list item title, and an empty caption adds nothing.
			screen.append(i == 0 && phone.wardrobeController == null ? "notepad:\n" : "").append("  ").append(i + 1).append(") ")
					.append(title == null ? ((TextView) rows.get(i).findViewById(R.id.list_item_title)).getText() : title.getText())
					.append(caption == null || caption.getText().length() == 0 ? "" : ": " + caption.getText()).append('\n');
		}
		if (ringtonePicker != null) {
			List<String> ringtones = ringtones();
			for (int i = 0; i < ringtones.size(); i++) {
				screen.append(i == 0 ? "ringtones:" : "").append(" ").append(i + 1).append(") ").append(ringtones.get(i));
			}
			screen.append('\n');
		}
		ListView songs = songs();
		// Songs go on one line, which ends after the last entry.
		for (int i = 0; songs != null && i < songs.getAdapter().getCount(); i++) {
			View row = songs.getAdapter().getView(i, null, songs);
			screen.append(i == 0 ? "songs:" : "").append(" ").append(i + 1).append(") ")
					.append(((TextView) row.findViewById(android.R.id.text1)).getText())
					.append(i == songs.getAdapter().getCount() - 1 ? "\n" : "");
		}
		if (alarmScreen != null) {
			AlarmActivity alarm = alarmScreen.get();
			screen.append("alarm screen: ").append(((TextView) alarm.findViewById(R.id.alarm_time)).getText())
					.append(", ").append(alarm.messageView.getText()).append('\n');
		}
		// Only one dialog is described, chosen in this priority; the song picker's dialog was
		// already listed above.
		Dialog dialog = phone.dialog();
		if (dialog instanceof DayOfWeekDialog) {
			ListView list = (ListView) dialog.findViewById(R.id.daysList);
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				View row = list.getAdapter().getView(i, null, list);
				screen.append(i == 0 ? "days:" : "").append(" ").append(i + 1)
						.append(((CheckBox) row.findViewById(R.id.checkBox)).isChecked() ? ") [x] " : ") [ ] ")
						.append(((TextView) row.findViewById(R.id.list_item_title)).getText());
			}
			screen.append('\n');
		} else if (removeDialog() != null) {
			screen.append("dialog: ").append(shadowOf(removeDialog()).getTitle()).append(": ").append(shadowOf(removeDialog()).getMessage())
					.append("\n  1) ").append(removeDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText())
					.append("\n  2) ").append(removeDialog().getButton(DialogInterface.BUTTON_NEGATIVE).getText()).append('\n');
		} else if (dialog instanceof CityPickerDialog) {
			screen.append("city picker: [").append(((EditText) dialog.findViewById(R.id.search_city_text)).getText()).append("]\n");
			ListView list = (ListView) dialog.findViewById(R.id.search_city_list);
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				View row = list.getAdapter().getView(i, null, list);
				screen.append("  ").append(i + 1).append(") ").append(((TextView) row.findViewById(android.R.id.text1)).getText())
						.append(": ").append(((TextView) row.findViewById(android.R.id.text2)).getText()).append('\n');
			}
		} else if (songs != null) {
			// listed above
		} else if (dialog instanceof VolumeDialog) {
			screen.append("volume: ").append(((TextView) dialog.findViewById(R.id.level_text)).getText())
					.append(PreferenceStore.getInstance(phone.app).getBoolean("ttsEnabled", false) ? ", speech on" : ", speech off")
					.append('\n');
		} else if (dialog instanceof LoginDialog) {
			for (int i = 0; i < LOGIN_FORM.length; i++) {
				TextView view = (TextView) dialog.findViewById(LOGIN_FORM[i]);
				// A password field is shown as one "*" per character, so its length is visible but
				// not its content.
				String text = view.getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod
						? "*".repeat(view.length()) : view.getText().toString();
				screen.append(i == 0 ? "login form:\n" : "").append("  ").append(i + 1).append(") ")
						.append(view instanceof EditText ? view.getHint() + ": [" + text + "]" + (view.isFocused() ? " (typing here)" : "") : text)
						.append('\n');
			}
			TextView error = (TextView) dialog.findViewById(R.id.auth_error_msg);
			// The login error line appears only while the error view is visible.
			screen.append(error.getVisibility() == View.VISIBLE ? "  " + error.getText() + "\n" : "");
		} else if (dialog != null) {
			screen.append("dialog: ").append(dialog.getClass().getSimpleName()).append('\n');
		}
		if (phone.main.isFinishing()) {
			screen.append("(Main has closed)\n");
		}
		// The screen is printed only when it differs from the last one, so lines that change
		// nothing stay quiet.
		if (!screen.toString().equals(shown)) {
			shown = screen.toString();
			System.out.print(shown);
		}
		// Only the latest toast is printed, even if several appeared since the last print().
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		android.app.NotificationManager manager = (android.app.NotificationManager) phone.app
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Set<String> now = new HashSet<String>();
		for (Notification n : shadowOf(manager).getAllNotifications()) {
			CharSequence title = n.extras.getCharSequence(Notification.EXTRA_TITLE);
			// A notification without a title but with a custom view is rendered through
			// contentView.apply and flattened by texts(); otherwise it reads "title: text". Any
			// ticker text is appended in parentheses.
			String text = (title == null && n.contentView != null ? texts(n.contentView.apply(phone.app, null)) // a custom view
					: title + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT))
					+ (n.tickerText == null ? "" : " (" + n.tickerText + ")");
			now.add(text);
			if (!notifications.contains(text)) {
				System.out.println("notification: " + text);
			}
		}
		notifications = now;
		// Intents that alarmActivities() did not play are reported once and then cleared.
		for (Intent started : phone.opened) {
			System.out.println("opens: " + started);
		}
		phone.opened.clear();
	}
}

package com.belvaren.massistant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaren.massistant.speech.VoiceRecognitionDialog;
import com.belvaren.massistant.wardrobe.WardrobeActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.util.ReflectionHelpers;

/**
 * The phone's part for Main on Robolectric, shared by the launcher and MainStartTest: it runs
 * MAssistantService for the start and bind intents that Main sends (Robolectric only records them),
 * lets the main looper and the clock run, and reads the character's phrase and the reactions.
 */
final class Phone {
	final Application app = RuntimeEnvironment.getApplication();
	ServiceController<MAssistantService> service;
	ServiceController<MediaPlayerService> player;
	ActivityController<Main> controller;
	Main main;
	ActivityController<Notepad> notepadController;
	ActivityController<WardrobeActivity> wardrobeController;
	private boolean mainStopped;
	/** Activities of other apps (or not played here) that the program asked to open. */
	final List<Intent> opened = new ArrayList<Intent>();
	private int startId;

	/** Starts Main as the launcher does and waits until its first dialog is on screen. */
	Phone start() {
		// the phone has a speech recognizer installed
		ComponentName recognizer = new ComponentName("android.speech.host", "android.speech.host.Recognizer");
		shadowOf(app.getPackageManager()).addServiceIfNotPresent(recognizer);
		shadowOf(app.getPackageManager()).addIntentFilterForService(recognizer,
				new IntentFilter(RecognitionService.SERVICE_INTERFACE));
		// a phone's player plays any sound file, and the phone is on Wi-Fi
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
						true, NetworkInfo.State.CONNECTED));
		// a phone's networks carry their type names (the payment SDK's DeviceInfo reads them)
		for (NetworkInfo network : ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
			ReflectionHelpers.setField(network, "mTypeName", network.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
		}
		// a phone's unbindService tells the connection nothing
		shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
		service = Robolectric.buildService(MAssistantService.class).create();
		player = Robolectric.buildService(MediaPlayerService.class).create();
		Intent bind = new Intent("com.belvaren.massistant.MAssistantService.BIND")
				.setClass(app, MAssistantService.class);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				bind.getComponent(), service.get().onBind(bind));
		Intent bindPlayer = new Intent(app, MediaPlayerService.class).setPackage(app.getPackageName());
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bindPlayer,
				bindPlayer.getComponent(), player.get().onBind(bindPlayer));
		controller = Robolectric.buildActivity(Main.class).setup().windowFocusChanged(true);
		main = controller.get();
		for (int i = 0; i < 200 && (!service.get().isStarted() || main.currentConfig == null); i++) {
			settle(Duration.ofMillis(50));
		}
		settle(Duration.ofSeconds(2));
		return this;
	}

	/** Runs the main looper and its clock for about the given time, delivering started service intents. */
	void settle(Duration time) {
		long end = System.currentTimeMillis() + time.toMillis();
		do {
			Intent intent;
			while ((intent = shadowOf(app).getNextStartedService()) != null) {
				String name = intent.getComponent() == null ? "" : intent.getComponent().getClassName();
				if (name.equals(MAssistantService.class.getName())) {
					service.get().onStartCommand(intent, 0, ++startId);
				} else if (name.equals(MediaPlayerService.class.getName())
						|| String.valueOf(intent.getAction()).matches("com.belvaren.massistant.(START|STOP)_ACTION")) {
					player.get().onStartCommand(intent, 0, ++startId);
				} else if (name.equals(com.belvaren.sdk.monetization.BillingService.class.getName())) {
					Robolectric.buildService(com.belvaren.sdk.monetization.BillingService.class, intent).create().get()
							.onStartCommand(intent, 0, ++startId); // the payment SDK's answers (PayPal's screen)
				} else if (name.equals(com.belvaren.sdk.monetization.DonateDataService.class.getName())) {
					Robolectric.buildService(com.belvaren.sdk.monetization.DonateDataService.class, intent).create().get()
							.onStartCommand(intent, 0, ++startId); // the payment SDK's SMS sending and answers
				}
			}
			while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
				open(intent);
			}
			if (notepadController != null && notepadController.get().isFinishing()) {
				notepadController.pause().stop().destroy();
				notepadController = null;
			}
			if (wardrobeController != null && wardrobeController.get().isFinishing()) {
				wardrobeController.pause().stop().destroy();
				wardrobeController = null;
				if (!main.isFinishing()) { // Back leaves it for Main below it
					controller.restart().resume().windowFocusChanged(true);
					mainStopped = false;
				}
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				return;
			}
		} while (System.currentTimeMillis() < end);
	}

	/** Opens a started activity as the system would: Main (single task), the Notepad and the wardrobe are played here. */
	private void open(Intent intent) {
		String name = intent.getComponent() == null ? "" : intent.getComponent().getClassName();
		if (name.equals(Main.class.getName())) {
			if (notepadController != null) { // a single-task activity clears the ones above it
				notepadController.get().finish();
				notepadController.pause().stop().destroy();
				notepadController = null;
			}
			if (wardrobeController != null) {
				wardrobeController.get().finish();
				wardrobeController.pause().stop().destroy();
				wardrobeController = null;
			}
			if (main.isFinishing()) {
				controller = Robolectric.buildActivity(Main.class, intent).setup().windowFocusChanged(true);
				main = controller.get();
			} else if (mainStopped) {
				controller.newIntent(intent).restart().resume().windowFocusChanged(true);
				mainStopped = false;
			} else {
				controller.newIntent(intent);
			}
		} else if (name.equals(Notepad.class.getName())) {
			if (notepadController == null) {
				controller.pause().stop();
				mainStopped = true;
				notepadController = Robolectric.buildActivity(Notepad.class, intent).setup();
			} else {
				notepadController.newIntent(intent);
			}
		} else if (name.equals(WardrobeActivity.class.getName())) {
			if (wardrobeController == null) {
				controller.pause().stop();
				mainStopped = true;
				wardrobeController = Robolectric.buildActivity(WardrobeActivity.class, intent).setup();
			} else {
				wardrobeController.newIntent(intent);
			}
		} else if (name.equals(com.paypal.android.MEP.PayPalActivity.class.getName())) {
			Robolectric.buildActivity(com.paypal.android.MEP.PayPalActivity.class, intent).setup(); // answers and closes
		} else {
			opened.add(intent);
		}
	}

	/** Presses a key as the phone does, through the focused window, so that Menu reaches its panel. */
	void key(int code) {
		View window = (dialog() != null ? dialog().getWindow()
				: notepadController != null ? notepadController.get().getWindow()
				: wardrobeController != null ? wardrobeController.get().getWindow() : main.getWindow()).getDecorView();
		window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		settle(Duration.ofMillis(20)); // briefly: the volume dialog hides itself 2 s after a key
	}

	/** The dock's entries while it is open, with their titles. */
	List<TextView> dockEntries() {
		List<TextView> found = new ArrayList<TextView>();
		ViewGroup basement = (ViewGroup) main.findViewById(R.id.dock_basement);
		if (main.findViewById(R.id.dock_hatch).isShown()) {
			for (int i = 0; i < basement.getChildCount(); i++) {
				found.add((TextView) basement.getChildAt(i).findViewById(R.id.itm_basement_title));
			}
		}
		return found;
	}

	/** The Notepad's rows that can be tapped, as its list makes them: on the row, or on a profile card's minus. */
	List<View> notepadRows() {
		List<View> rows = new ArrayList<View>();
		if (notepadController != null) {
			ListView list = (ListView) notepadController.get().findViewById(R.id.list);
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				View row = list.getAdapter().getView(i, null, list);
				if (row.hasOnClickListeners() || row.findViewById(R.id.minus) != null) {
					rows.add(row);
				}
			}
		}
		return rows;
	}

	/** The wardrobe's rows of suites while it is open, each with its minus. */
	List<View> wardrobeRows() {
		List<View> rows = new ArrayList<View>();
		if (wardrobeController != null) {
			ListView list = (ListView) wardrobeController.get().findViewById(R.id.wardrobe_list);
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				View row = list.getAdapter().getView(i, null, list);
				if (row.findViewById(R.id.minus) != null) { // not the header or the footer
					rows.add(row);
				}
			}
		}
		return rows;
	}

	/**
	 * A finger on the character: a tap at its middle, a quick swipe ("left", "right", "down"), a
	 * short rub ("tickle"), or a finger held and drawn sideways ("rotate"; "rotate cancel" ends in a
	 * cancel, as when a parent view takes the touch).
	 */
	void touchCharacter(String gesture) throws InterruptedException {
		touch(main.findViewById(R.id.touchableView), gesture);
	}

	/** The same finger on another view: the magazine's page ("left", "right") while it shows. */
	void touch(View view, String gesture) throws InterruptedException {
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		if (gesture.equals("tickle")) {
			for (int i = 1; i <= 4; i++) {
				view.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * i, MotionEvent.ACTION_MOVE, x + 16 * i, y, 0));
			}
			view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x + 64, y, 0));
		} else if (gesture.startsWith("rotate")) {
			Thread.sleep(300); // GestureListener counts this in real time: a scroll needs 250 ms
			for (int i = 1; i <= 8; i++) {
				view.dispatchTouchEvent(MotionEvent.obtain(down, down + 300 + 20 * i, MotionEvent.ACTION_MOVE, x - 15 * i, y, 0));
			}
			view.dispatchTouchEvent(MotionEvent.obtain(down, down + 500,
					gesture.endsWith("cancel") ? MotionEvent.ACTION_CANCEL : MotionEvent.ACTION_UP, x - 120, y, 0));
		} else {
			float dx = gesture.equals("left") ? -0.45f : gesture.equals("right") ? 0.45f : 0f;
			float dy = gesture.equals("down") ? 0.3f : 0f;
			for (int i = 1; i <= 5; i++) {
				float f = i / 5f;
				view.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * i, MotionEvent.ACTION_MOVE,
						x + dx * view.getWidth() * f, y + dy * view.getHeight() * f, 0));
			}
			view.dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP,
					x + dx * view.getWidth(), y + dy * view.getHeight(), 0));
		}
		settle(Duration.ofSeconds(2));
	}

	/** Taps the microphone: the text field's one when it is open, else the bottom button. */
	void mic() {
		View mic = main.getReactionPanel().findViewById(R.id.microphone);
		if (mic == null || !mic.isShown()) {
			mic = main.findViewById(R.id.btn_mic);
		}
		mic.performClick();
		settle(Duration.ofMillis(500));
	}

	/** Speaks the words to the recognizer, tapping the microphone first when none listens. */
	boolean say(String words) {
		if (!(dialog() instanceof VoiceRecognitionDialog) && !main.recognitionManager.isListening()) {
			mic();
		}
		SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
		if (recognizer == null) {
			return false;
		}
		Bundle results = new Bundle();
		results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<String>(Arrays.asList(words)));
		results.putFloatArray(SpeechRecognizer.CONFIDENCE_SCORES, new float[] { 1f });
		shadowOf(recognizer).triggerOnResults(results);
		settle(Duration.ofSeconds(2));
		return true;
	}

	/** The dialog shown over the screen, or null. */
	Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** The character's current phrase, the text drawn in the phrase bubble. */
	String phrase() {
		if (main.isJournalShown()) { // the magazine's hint bubble
			return ((TextView) main.findViewById(R.id.journal_text_view)).getText().toString();
		}
		return main.currentConfig == null ? null : main.currentConfig.getHint();
	}

	/** The magazine's page while the journal panel shows: the suite's title and description. */
	String magazinePage() {
		ViewGroup page = (ViewGroup) ((ViewGroup) main.findViewById(R.id.journal)).getChildAt(0);
		return ((TextView) page.getChildAt(1)).getText() + ": " + ((TextView) page.getChildAt(2)).getText();
	}

	/** The reactions of the visible panel that can be tapped, in screen order. */
	List<TextView> reactions() {
		List<TextView> found = new ArrayList<TextView>();
		if (main.isJournalShown()) { // the magazine's button
			View button = main.findViewById(R.id.journal_button);
			return button.getVisibility() == View.VISIBLE ? Arrays.asList((TextView) button) : found;
		}
		collect(main.getReactionPanel(), found);
		return found;
	}

	private static void collect(View view, List<TextView> found) {
		if (view == null) {
			return;
		}
		if (view instanceof TextView && !(view instanceof EditText) && view.hasOnClickListeners()) {
			found.add((TextView) view);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), found);
			}
		}
	}

	/** Taps reaction number n (from 1) and lets the dialogue move on. */
	void tap(int n) {
		reactions().get(n - 1).performClick();
		settle(Duration.ofSeconds(2));
	}
}

package com.belvaren.massistant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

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
	private int startId;

	/** Starts Main as the launcher does and waits until its first dialog is on screen. */
	Phone start() {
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

	/** The character's current phrase, the text drawn in the phrase bubble. */
	String phrase() {
		return main.currentConfig == null ? null : main.currentConfig.getHint();
	}

	/** The reactions of the visible panel that can be tapped, in screen order. */
	List<TextView> reactions() {
		List<TextView> found = new ArrayList<TextView>();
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

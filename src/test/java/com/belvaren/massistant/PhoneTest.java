/*
 * Base for Robolectric tests that drive Main. Before each test it starts StandIn for the
 * application, marks firstMeeting as done and starts a Phone, then stops StandIn after the test.
 * The helpers read the current dialog and state, open a dialog by intent, list reactions and tap
 * or confirm them. All of them work through the phone field, which start sets and a test may
 * replace.
 */
package com.belvaren.massistant;

import android.content.Intent;
import android.widget.TextView;

import com.belvaren.massistant.api.StandIn;
import com.belvaren.massistant.model.PreferenceStore;
import com.belvaren.massistant.service.ServiceBase;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * What the tests of Main share: the server stand-in, a phone started past the first meeting, and
 * the few ways they read and drive the open dialog.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PhoneTest {
	protected Phone phone;

	@Before
	public void start() throws Exception {
		StandIn.start(RuntimeEnvironment.getApplication());
		// Stored before the Phone starts, so the value is already in place when Main launches.
		PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).putString("firstMeeting", "1");
		phone = new Phone().start();
	}

	@After
	public void stop() throws Exception {
		StandIn.stop();
	}

	/** The open dialog and state, as "dialog.STATE". */
	protected String model() {
		// For example "assistants.ASSISTENTY_SPISOK": the state machine's model name, then the
		// current config's name.
		return phone.main.stateMachine.getModelName() + "." + phone.main.currentConfig.getName();
	}

	/** Opens a dialog at a state the way a push or another app does. */
	protected void open(String dialog, String state) {
		// The dialog name and state travel as extras. FLAG_ACTIVITY_NEW_TASK is needed because the
		// activity is started from the application context rather than from an activity.
		phone.app.startActivity(new Intent(phone.app, Main.class)
				.setAction("com.belvaren.everfriends.action.START_DIALOG")
				.putExtra("com.belvaren.everfriends.extra.DIALOG_NAME", dialog)
				.putExtra("com.belvaren.everfriends.extra.STATE", state)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		// Two seconds of settling let Main handle the intent and open the dialog before the caller
		// asserts.
		phone.settle(Duration.ofSeconds(2));
	}

	/** The texts of the reactions on show. */
	protected List<String> reactions() {
		List<String> texts = new ArrayList<String>();
		for (TextView view : phone.reactions()) {
			texts.add(view.getText().toString());
		}
		return texts;
	}

	/** Taps the reaction with this text. */
	protected void tap(String text) {
		// Takes the first reaction with exactly this text. phone.tap counts from 1, so index 2
		// (the third reaction) becomes tap(3).
		int n = reactions().indexOf(text);
		if (n < 0) {
			// The failure lists the current model, the phrase and the reactions on show.
			throw new AssertionError("no reaction " + text + " in " + model() + " (" + phone.phrase() + "): " + reactions());
		}
		phone.tap(n + 1);
	}

	/** Presses the reaction panel's button with this id. */
	protected void ok(int id) {
		// performClick runs the listener at once; the settle lets any work it posted finish.
		phone.main.getReactionPanel().findViewById(id).performClick();
		phone.settle(Duration.ofSeconds(2));
	}

	protected ServiceBase module(String name) {
		// Looks up a module of the running service by name.
		return phone.service.get().getService(name);
	}
}

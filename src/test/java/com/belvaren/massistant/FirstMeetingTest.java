package com.belvaren.massistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.belvaren.massistant.api.StandIn;
import com.belvaren.massistant.model.PreferenceStore;
import com.belvaren.massistant.service.profile.UserProfile;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The first start: "hello" walks the first meeting on the server stand-in, from the login to the
 * idle skill, with the user's name, gender and birthday typed.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstMeetingTest {
	private Phone phone;

	@Before
	public void start() throws Exception {
		StandIn.start(RuntimeEnvironment.getApplication());
		phone = new Phone().start();
	}

	@After
	public void stop() throws Exception {
		StandIn.stop();
	}

	private String state() {
		return phone.main.stateMachine.getModelName() + "." + phone.main.currentConfig.getName();
	}

	/** Taps the reaction with the given text, or the answer panel's button with the given id. */
	private void tap(String text) {
		for (TextView reaction : phone.reactions()) {
			if (reaction.getText().toString().equals(text)) {
				reaction.performClick();
				phone.settle(Duration.ofSeconds(2));
				return;
			}
		}
		throw new AssertionError("no reaction " + text + " in " + state());
	}

	private void ok(int id) {
		phone.main.getReactionPanel().findViewById(id).performClick();
		phone.settle(Duration.ofSeconds(2));
	}

	@Test
	public void firstMeetingTakesNameGenderAndBirthday() {
		assertEquals("hello.G", state());
		tap("Yes, let us"); // logs in
		if (state().equals("hello.SORRY")) { // the login's answer may not be there yet
			tap("Try again");
		}
		tap("None, I will type them");
		tap("OK");
		assertEquals("hello.SSNET", state());
		ok(R.id.ok_button); // an empty name is refused
		assertEquals("hello.SSNET", state());
		((EditText) phone.main.findEditField()).setText("Ann");
		ok(R.id.ok_button);
		tap("A woman");
		assertEquals("hello.SSNESMOGDR", state());
		ok(R.id.Button01);
		assertEquals("Nice to meet you, Ann! Shall we go on?", phone.phrase());
		tap("Go on");
		tap("I accept");
		assertNotNull(phone.dialog()); // the city picker: Back leaves it
		phone.key(KeyEvent.KEYCODE_BACK);
		phone.settle(Duration.ofSeconds(2));
		tap("Skip it");
		tap("Got it");
		tap("Next");
		tap("Next");
		tap("Great");
		assertEquals("speech_connect.П", state()); // the first service not yet introduced
		tap("Not now");
		assertEquals("hello.NN", state());
		tap("OK");
		assertEquals("idle", phone.main.stateMachine.getModelName());

		UserProfile profile = UserProfile.getInstance(phone.app);
		assertEquals("Ann", profile.getUserName());
		assertEquals("0", profile.getGender());
		assertNotNull(profile.getBirthday());
		assertTrue(profile.isUserAgreementConfirmed());
		assertEquals("1", PreferenceStore.getInstance(phone.app).getString("firstMeeting", null));
	}
}

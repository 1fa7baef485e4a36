/*
 * Drives the first-start conversation end to end on Robolectric. start() brings up StandIn and
 * then a fresh Phone before each test. The test taps reactions by their visible text and checks
 * the state machine's model name wherever a step should change it or keep it. At the end it reads
 * UserProfile and PreferenceStore to confirm that the typed name, the chosen gender, a birthday,
 * the accepted agreement and the first-meeting flag were all stored.
 */
package com.belvaren.massistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.EditText;

import com.belvaren.massistant.api.StandIn;
import com.belvaren.massistant.model.PreferenceStore;
import com.belvaren.massistant.service.profile.UserProfile;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The first start: "hello" walks the first meeting on the server stand-in, from the login to the
 * idle skill, with the user's name, gender and birthday typed after VK's login is left.
 */
public class FirstMeetingTest extends PhoneTest {
	/**
	 * Replaces PhoneTest's setup: StandIn is started with the application context before the
	 * Phone, so it is already running when Main starts.
	 */
	@Override
	public void start() throws Exception {
		StandIn.start(RuntimeEnvironment.getApplication());
		phone = new Phone().start();
	}

	@Test
	public void firstMeetingTakesNameGenderAndBirthday() {
		assertEquals("hello.G", model());
		tap("Yes, let us"); // logs in
		if (model().equals("hello.SORRY")) { // the login's answer may not be there yet
			tap("Try again");
		}
		tap("VKontakte");
		tap("Open VKontakte");
		assertNotNull(phone.dialog()); // VK's login: the state waits for it with no answers of its own
		assertTrue(reactions().isEmpty());
		phone.key(KeyEvent.KEYCODE_BACK); // left, the login fails
		// Two seconds of settling let the failed login's outcome reach the state machine before
		// the next reaction is looked up by its text.
		phone.settle(Duration.ofSeconds(2));
		tap("I will type my data");
		tap("OK");
		assertEquals("hello.SSNET", model());
		tap("OK"); // the field's OK: an empty name is refused
		assertEquals("hello.SSNET", model());
		((EditText) phone.main.findEditField()).setText("Ann");
		tap("OK");
		tap("A woman");
		assertEquals("hello.SSNESMOGDR", model());
		// The birthday is confirmed by the button's id with whatever date the picker holds; the
		// end only checks that some birthday was stored.
		ok(R.id.Button01);
		assertEquals("Nice to meet you, Ann! Shall we go on?", phone.phrase());
		tap("Go on");
		tap("I accept");
		assertNotNull(phone.dialog()); // the city picker: Back leaves it
		assertTrue(reactions().isEmpty());
		phone.key(KeyEvent.KEYCODE_BACK);
		phone.settle(Duration.ofSeconds(2));
		tap("Skip it");
		tap("Got it");
		tap("Next");
		tap("Next");
		tap("Great");
		assertEquals("speech_connect.П", model()); // the first service not yet introduced
		tap("Not now");
		assertEquals("hello.NN", model());
		tap("OK");
		assertEquals("idle", phone.main.stateMachine.getModelName());

		UserProfile profile = UserProfile.getInstance(phone.app);
		assertEquals("Ann", profile.getUserName());
		// Gender is stored as a string, and choosing "A woman" stores "0".
		assertEquals("0", profile.getGender());
		assertNotNull(profile.getBirthday());
		assertTrue(profile.isUserAgreementConfirmed());
		// The first meeting is recorded as the string "1" under "firstMeeting"; a null default
		// keeps an unset flag from passing.
		assertEquals("1", PreferenceStore.getInstance(phone.app).getString("firstMeeting", null));
	}
}

package com.belvaren.massistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.speech.SpeechRecognizer;
import android.view.KeyEvent;
import android.widget.TextView;

import com.belvaren.massistant.api.StandIn;
import com.belvaren.massistant.model.PreferenceStore;
import com.belvaren.massistant.service.SpeechService;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import standin.server.ApiStandIn;

/**
 * Speech through Main: the system voice, the speech push's dialog with the server stand-in's
 * voices (sample, purchase, download, SVOX and VoiceText), and the recognizer's errors. The nested
 * shadows play the phone's part where Robolectric differs (see each).
 */
@RunWith(RobolectricTestRunner.class)
public class SpeechTest {
	private Phone phone;
	private SpeechService speech;
	private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

	@Before
	public void start() throws Exception {
		StandIn.start(RuntimeEnvironment.getApplication());
		PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).putString("firstMeeting", "1");
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		phone = new Phone().start();
		speech = (SpeechService) phone.service.get().getService("speech");
	}

	@After
	public void stop() throws Exception {
		StandIn.stop();
	}

	private String model() {
		return phone.main.stateMachine.getModelName() + "." + phone.main.currentConfig.getName();
	}

	/** Taps the reaction with this text. */
	private void tap(String text) {
		for (TextView reaction : phone.reactions()) {
			if (reaction.getText().toString().equals(text)) {
				reaction.performClick();
				phone.settle(Duration.ofSeconds(3));
				return;
			}
		}
		throw new AssertionError("no reaction " + text + " in " + model());
	}

	/** The volume dialog's button, which opens the speech push's dialog until the user was told. */
	private void volumeButton() {
		phone.key(KeyEvent.KEYCODE_VOLUME_UP);
		phone.dialog().findViewById(R.id.volume_btn).performClick();
		phone.settle(Duration.ofSeconds(4));
	}

	/** From the voices' list to a voice's sample. */
	private void sample(String voice) {
		volumeButton();
		assertEquals("speech_push.VOICES_LIST", model());
		tap("Voice " + voice);
		assertEquals("speech_push.SOUND_EXAMPLE_PLAY", model());
	}

	private String text(int id) {
		return phone.app.getString(id);
	}

	@Test
	public void theVoicesComeFromTheCatalogAndASamplePlays() {
		sample("Lucy");
		assertEquals("Hello, I am Lucy. I can read your day to you.", phone.phrase());
		assertTrue(new File((String) speech.getProperty("soundExample")).length() > 0);
		phone.settle(Duration.ofSeconds(1));
		assertTrue(EnumSet.of(ShadowMediaPlayer.State.STARTED, ShadowMediaPlayer.State.PLAYBACK_COMPLETED)
				.contains(players.get(players.size() - 1).getState()));
	}

	@Test
	public void buyingWithABalanceOf0IsAnsweredNoMoney() {
		sample("Kate");
		tap("Take this voice");
		assertEquals("speech_push.NOT_PURCHASED", model());
		tap("Buy it");
		assertEquals("speech_push.BALANCE_NO_MONEY", model());
		assertEquals("You have 0 coins, not enough for Kate.", phone.phrase());
		assertTrue(ApiStandIn.requests().toString(), ApiStandIn.requests().contains("GET /v3/billing/balance"));
	}

	@Test
	public void aRecognizerErrorShowsItsMessage() {
		phone.service.get().getService("utils").setProperty("micVisible", "true"); // as a script sets it
		phone.mic();
		shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnError(SpeechRecognizer.ERROR_NETWORK);
		phone.settle(Duration.ofSeconds(1));
		assertEquals(text(R.string.tost_error_network), ShadowToast.getTextOfLatestToast());
	}
}

/*
 * Drives the speech module through Main on a Robolectric phone and checks what each voice engine
 * did. start() resets the static counters of the PhoneSpeech shadows and records every MediaPlayer
 * created, then PhoneTest builds the phone and the speech service is fetched. volumeButton wraps
 * Main's speech listener so every phrase end lands in ends while still reaching Main. Tests move
 * through the dialog's models by tapping reactions. waitFor and sleeping loops poll the shared
 * state, because engines report phrase ends asynchronously.
 */
package com.belvaren.massistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.speech.SpeechRecognizer;
import android.view.KeyEvent;

import com.belvaren.massistant.model.PreferenceStore;
import com.belvaren.massistant.service.SpeechListener;
import com.belvaren.massistant.service.SpeechService;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import standin.server.ApiStandIn;

/**
 * Speech through Main: the system voice, the speech push's dialog with the server stand-in's
 * voices (sample, purchase, download, SVOX and VoiceText), and the recognizer's errors. The nested
 * shadows play the phone's part where Robolectric differs (see each).
 */
public class SpeechTest extends PhoneTest {
	/**
	 * Fetched from the service registry only after super.start() has built phone.service; null
	 * before that.
	 */
	private SpeechService speech;
	/** What the speech module tells Main's listener: false when a phrase ended, true when stopped. */
	private final List<Boolean> ends = Collections.synchronizedList(new ArrayList<Boolean>());
	/**
	 * Every ShadowMediaPlayer created during a test, in creation order; the last one is the
	 * sample's player.
	 */
	private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

	@Override
	public void start() throws Exception {
		// Registered before super.start(), so players created while the phone starts are recorded
		// too.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		// Starts above any real volume so that the fade's levels can only lower it; the stopping
		// test expects it to reach 0.
		PhoneSpeech.PhoneAudio.lowest = Integer.MAX_VALUE;
		// These statics outlive a test, so they are reset before each one: loaded -1 means no load
		// result yet, and buffers and spoken start empty.
		PhoneSpeech.PhoneVoiceText.loaded = -1;
		PhoneSpeech.PhoneVoiceText.buffers = 0;
		PhoneSpeech.PhoneTts.spoken.clear();
		super.start();
		speech = (SpeechService) phone.service.get().getService("speech");
	}

	@Override
	protected void tap(String text) {
		super.tap(text);
		// One second of phone time after each tap lets the dialog reach its next model before a
		// test asserts on it.
		phone.settle(Duration.ofSeconds(1));
	}

	/** The volume dialog's button, which opens the speech push's dialog until the user was told. */
	private void volumeButton() {
		// Volume up shows the volume dialog, and its button opens the speech push.
		phone.key(KeyEvent.KEYCODE_VOLUME_UP);
		phone.dialog().findViewById(R.id.volume_btn).performClick();
		// Four seconds let the speech push open and Main bind before its listener is wrapped.
		phone.settle(Duration.ofSeconds(4));
		// Main sets its listener again when it binds or resumes (a background task, which may come late)
		SpeechListener program = phone.main.speechListener;
		// Records each end and then forwards it to the listener Main had, so the dialog still
		// advances.
		phone.main.speechListener = done -> {
			ends.add(done);
			program.onResult(done);
		};
		// Handed to the service directly so the wrapper takes effect now, not only at Main's next
		// bind or resume.
		speech.setListener(phone.main.speechListener);
	}

	/** Lets the phone run until the condition holds (the character speaks when its speaking type comes). */
	private void waitFor(BooleanSupplier condition) {
		// At most 300 rounds of 100 ms, so about 30 seconds of phone time; it returns without
		// failing, leaving the caller's asserts to report a condition that never held.
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			phone.settle(Duration.ofMillis(100));
		}
	}

	/** From the voices' list to a voice's sample. */
	private void sample(String voice) {
		volumeButton();
		assertEquals("speech_push.VOICES_LIST", model());
		tap("Voice " + voice);
		assertEquals("speech_push.SOUND_EXAMPLE_PLAY", model());
	}

	/** The free voice downloaded through the queue, then asked for. */
	private void download(String voice) {
		sample(voice);
		tap("Take this voice");
		assertEquals("speech_push.DOWNLOAD", model());
		tap("Download it");
		assertEquals("speech_push.DOWNLOADING", model());
		// dispatchValue may answer null while the download runs, which Boolean.TRUE.equals counts
		// as not yet installed.
		waitFor(() -> Boolean.TRUE.equals(speech.dispatchValue(null, "isInstalled", speech.getProperty("new_voice"))));
		// Two more seconds after the install is seen, before the dialog is asked whether the voice
		// is ready.
		phone.settle(Duration.ofSeconds(2));
		tap("Is it ready?");
	}

	private String text(int id) {
		return phone.app.getString(id);
	}

	@Test
	public void theSystemVoiceSpeaksEachPhraseOnce() {
		volumeButton();
		// This reaction picks the system voice, which leads to TEST_TTS and stores ttsEnabled.
		tap(text(R.string.speech_push_VOICES_LIST_Event90ea7b235da149d1843b2750554b86eb));
		assertEquals("speech_push.TEST_TTS", model());
		assertTrue(PreferenceStore.getInstance(phone.app).getBoolean("ttsEnabled", false));
		waitFor(() -> !ends.isEmpty());
		// The test phrase was spoken exactly once, and its end was reported as ended, not stopped.
		assertEquals(Collections.singletonList(text(R.string.speech_push_TEST_TTS_Label)), PhoneSpeech.PhoneTts.spoken);
		assertEquals(Collections.singletonList(false), ends);
		// The next reaction speaks the OVER label, so two phrases are spoken in order, each once,
		// with two ordinary ends.
		tap(text(R.string.speech_push_TEST_TTS_Eventc65d3c5cc2e94705800eddccca48e665));
		waitFor(() -> ends.size() == 2);
		assertEquals(Arrays.asList(text(R.string.speech_push_TEST_TTS_Label), text(R.string.speech_push_OVER_Label)),
				PhoneSpeech.PhoneTts.spoken);
		assertEquals(Arrays.asList(false, false), ends);
	}

	@Test
	public void stoppingFadesTheVolumeAndRestoresIt() throws InterruptedException {
		volumeButton();
		tap(text(R.string.speech_push_VOICES_LIST_Event90ea7b235da149d1843b2750554b86eb));
		waitFor(() -> !ends.isEmpty());
		AudioManager audio = (AudioManager) phone.app.getSystemService(Context.AUDIO_SERVICE);
		// The music stream's level before the fade, which must be back after the stop.
		int level = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Drops the TEST_TTS phrase's end so only the ends caused by One and Two are counted.
		ends.clear();
		// as the character's phrases reach the voice: a second one while the first is spoken
		speech.speak("One");
		speech.speak("Two");
		// the fade runs on its own thread in real time, and the first phrase has not ended meanwhile
		for (int i = 0; i < 300 && !(ends.contains(true) && PhoneSpeech.PhoneAudio.lowest == 0
				&& audio.getStreamVolume(AudioManager.STREAM_MUSIC) == level); i++) {
			// Wall-clock sleep of up to about 30 seconds; the loop ends early once a stop was
			// reported and the volume reached 0 and came back.
			Thread.sleep(100);
		}
		// The fade went all the way down to 0 before the level was put back.
		assertEquals(0, PhoneSpeech.PhoneAudio.lowest);
		assertEquals(level, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(Collections.singletonList(true), ends); // "One" was stopped
	}

	@Test
	public void theVoicesComeFromTheCatalogAndASamplePlays() {
		sample("Lucy");
		assertEquals("Hello, I am Lucy. I can read your day to you.", phone.phrase());
		// The sample sound was saved to the file named by soundExample, and that file is not
		// empty.
		assertTrue(new File((String) speech.getProperty("soundExample")).length() > 0);
		phone.settle(Duration.ofSeconds(1));
		// Either state passes, because the short sample may already have finished within the
		// second.
		assertTrue(EnumSet.of(ShadowMediaPlayer.State.STARTED, ShadowMediaPlayer.State.PLAYBACK_COMPLETED)
				.contains(players.get(players.size() - 1).getState()));
		// Back to the voices' list.
		tap("Other voices");
		tap("Voice Paul"); // a second voice shows its own text
		assertEquals("Hello, I am Paul. I speak clearly and calmly.", phone.phrase());
	}

	@Test
	public void buyingWithABalanceOf0IsAnsweredNoMoney() {
		sample("Kate");
		tap("Take this voice");
		// Kate has not been bought, so taking the voice leads to NOT_PURCHASED.
		assertEquals("speech_push.NOT_PURCHASED", model());
		tap("Buy it");
		assertEquals("speech_push.BALANCE_NO_MONEY", model());
		assertEquals("You have 0 coins, not enough for Kate.", phone.phrase());
		// The balance came from the server's billing request; the request list serves as the
		// failure message.
		assertTrue(ApiStandIn.requests().toString(), ApiStandIn.requests().contains("GET /v3/billing/balance"));
	}

	@Test
	public void aFreeVoiceDownloadsAndTheSvoxStandInSpeaksWithIt() {
		download("Lucy");
		assertEquals("speech_push.VOICE_OK", model());
		// cur_voice.name now names the downloaded voice.
		assertEquals("Lucy", speech.getProperty("cur_voice.name"));
		// The voice's archive was fetched from the server.
		assertTrue(ApiStandIn.requests().contains("GET /files/voices/svoxLucyDefault.zip"));
		// Waits for the first phrase end in the new voice.
		waitFor(() -> !ends.isEmpty());
		assertFalse(ends.isEmpty()); // the SVOX engine spoke and reported each phrase's end
		assertFalse(ends.contains(true));
		assertTrue(PhoneSpeech.PhoneTts.spoken.isEmpty()); // not the system voice
	}

	@Test
	public void aVoiceTextVoiceIsRefusedByItsLicenceCheck() {
		download("Paul");
		assertEquals(11, PhoneSpeech.PhoneVoiceText.loaded); // VT_LOADTTS_ERROR_UNKNOWN: the database is there, the licence not verified
		assertEquals("speech_push.VOICES_LIST", model()); // initSpeech answers false: the list again
		waitFor(() -> !ends.isEmpty());
		assertEquals(0, PhoneSpeech.PhoneVoiceText.buffers); // nothing is spoken: the phrase ends at once
		// None of those ends is a stop.
		assertFalse(ends.contains(true));
	}

	@Test
	public void aRecognizerErrorShowsItsMessage() {
		phone.service.get().getService("utils").setProperty("micVisible", "true"); // as the server's registry turns it on
		// Opening the microphone creates the recognizer that Robolectric keeps as the latest.
		phone.mic();
		// Sends a network error to that recognizer's listener.
		shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnError(SpeechRecognizer.ERROR_NETWORK);
		phone.settle(Duration.ofSeconds(1));
		// Main shows the network error's string as a toast.
		assertEquals(text(R.string.tost_error_network), ShadowToast.getTextOfLatestToast());
	}
}

/*
 * Three Robolectric shadows for speech. Text-to-speech engines report readiness and record what
 * they speak. Audio volume steps move one unit between 0 and the stream's maximum. PAUL's static
 * native calls go to one VoiceTextNative object, with counters. Each records what it saw in static
 * fields that tests read. That state lives for the whole process and is never reset here, so it
 * sums everything since the class loaded.
 */
package com.belvaren.massistant;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import kr.co.evvitia.PAUL;
import kr.co.evvitia.VoiceTextNative;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * The phone's speech hardware and libraries (robolectric.properties), as the launcher and tests
 * play them: the platform voice, the music stream and VoiceText's native library.
 */
final class PhoneSpeech {
	/**
	 * Only holds the nested shadows; never instantiated.
	 */
	private PhoneSpeech() {
	}

	/** A phone's text-to-speech engine reports its start soon after it is made; Robolectric's never does. */
	@Implements(TextToSpeech.class)
	public static class PhoneTts extends ShadowTextToSpeech {
		/** What the phone's voice said, through every engine the app made (it makes one at each resume). */
		static final List<String> spoken = Collections.synchronizedList(new ArrayList<String>());

		@Implementation
		@Override
		protected void __constructor__(Context context, final TextToSpeech.OnInitListener listener, String engine,
				String packageName, boolean useFallback) {
			super.__constructor__(context, listener, engine, packageName, useFallback);
			// onInit is posted to the main looper rather than called at once, so it arrives after
			// the constructor returns. The main looper must run for the listener to get SUCCESS.
			new Handler(Looper.getMainLooper()).post(() -> listener.onInit(TextToSpeech.SUCCESS));
		}

		@Implementation
		@Override
		protected int speak(CharSequence text, int queueMode, Bundle params, String utteranceId) {
			// The text is recorded before the call is handed on, so it is kept whatever the
			// shadow's speak returns.
			spoken.add(text.toString());
			return super.speak(text, queueMode, params, utteranceId);
		}
	}

	/**
	 * A phone's music stream steps between 0 and its maximum; Robolectric's ADJUST_LOWER stops at 1
	 * and its ADJUST_RAISE does nothing at 0.
	 */
	@Implements(AudioManager.class)
	public static class PhoneAudio extends ShadowAudioManager {
		/**
		 * The lowest volume seen after any adjust on any stream. It starts at Integer.MAX_VALUE so
		 * the first adjust always sets it.
		 */
		static volatile int lowest = Integer.MAX_VALUE;

		@Implementation
		@Override
		protected void adjustStreamVolume(int stream, int direction, int flags) {
			if (direction == AudioManager.ADJUST_LOWER || direction == AudioManager.ADJUST_RAISE) {
				// ADJUST_LOWER is -1 and ADJUST_RAISE is 1, so the direction is added as one step
				// and then clamped. A volume of 1 lowered gives 0, 0 lowered stays 0, and the
				// maximum raised stays the maximum.
				int volume = getStreamVolume(stream) + direction;
				setStreamVolume(stream, Math.max(0, Math.min(getStreamMaxVolume(stream), volume)), flags);
			} else {
				super.adjustStreamVolume(stream, direction, flags);
			}
			// Updated after every direction, including those handed to the superclass.
			lowest = Math.min(lowest, getStreamVolume(stream));
		}
	}

	/** PAUL's native library (libvt_eng_paul.so) played by the VoiceText stand-in. */
	@Implements(PAUL.class)
	public static class PhoneVoiceText {
		/**
		 * One library object serves every call, opened on this database file name.
		 */
		static final VoiceTextNative LIBRARY = new VoiceTextNative("tts_single_db_paul.vtdb");
		/**
		 * Holds -1 until LOADTTS runs, then whatever the last load returned.
		 */
		static volatile int loaded = -1;
		/**
		 * The number of TextToBuffer calls since the class loaded.
		 */
		static volatile int buffers;

		@Implementation
		protected static int LOADTTS(String dbPath, byte[] licence) {
			// The library's result is both stored in loaded and returned unchanged.
			return loaded = LIBRARY.LOADTTS(dbPath, licence);
		}

		@Implementation
		protected static void UNLOADTTS() {
			// Unloading leaves loaded at its last value.
			LIBRARY.UNLOADTTS();
		}

		@Implementation
		protected static byte[] TextToBuffer(int format, String text, int flag, int pitch, int speed, int volume,
				int pause, int dict, int reserved) {
			buffers++;
			return LIBRARY.TextToBuffer(format, text, flag, pitch, speed, volume, pause, dict, reserved);
		}
	}
}

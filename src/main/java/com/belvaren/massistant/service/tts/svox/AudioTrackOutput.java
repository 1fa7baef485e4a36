/*
 * Feeds synthesized 16-bit mono PCM at 22050 Hz into a streaming AudioTrack for the prompter.
 * writeAudioData writes each chunk but holds playback until 2205 samples (100 ms) have been
 * written, then starts the track and keeps an estimated end time. waitUntilProcessed starts a
 * track that never reached that threshold, stops it, sleeps until the estimated end and resets the
 * counters for the next utterance. initTrack must run before audio arrives.
 */
package com.belvaren.massistant.service.tts.svox;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import svox.jni.AudioBuffers;
import svox.prompter.AudioOutputInterface;
import svox.prompter.AudioOutputInterface.AudioData;
import svox.prompter.AudioOutputInterface.ResultCode;

public class AudioTrackOutput extends AudioOutputInterface {

	private static final String TAG = AudioTrackOutput.class.getSimpleName();
	private String className;
	private AudioTrack track;
	private final int sampleRateInHz = 22050;
	private final int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
	private final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
	private final int bufferSizeInBytes = 22050;
	private final int mode = AudioTrack.MODE_STREAM;
	/**
	 * Samples still to buffer before play starts; -1 means playback has already started.
	 */
	private int pendingFrames;
	private long playStartMillis;
	private long playEndMillis;

	public AudioTrackOutput() {
		pendingFrames = 2205;
		className = getClass().getName();
	}

	public final boolean initTrack() {
		try {
			track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRateInHz,
					channelConfig, audioFormat, bufferSizeInBytes, mode);
			(new Object[1])[0] = track.toString();
			(new Object[1])[0] = (new StringBuilder("MinBufferSize: "))
					.append(AudioTrack.getMinBufferSize(sampleRateInHz,
							channelConfig, audioFormat)).toString();
			return true;
		} catch (IllegalStateException e) {
		}
		return false;
	}

	public final void releaseTrack() {
		track.release();
		track = null;
	}

	@Override
	public void ttsPosMarker(String pos) {
		(new Object[1])[0] = (new StringBuilder()).append(className)
				.append(".ttsPosMarker: ").append(pos).toString();
	}

	@Override
	public void ttsViseme(int viseme, int len) {
	}

	@Override
	public void writeAudioData(AudioData audioData, int len) throws ResultCode {
		// Example: chunks of 1000 samples take pendingFrames from 2205 to 1205, then 205, then 0,
		// so play starts on the third chunk.
		if (-1 != pendingFrames)
			if (len < pendingFrames)
				pendingFrames -= len;
			else
				pendingFrames = 0;
		short samples[] = AudioBuffers.fromUserdataToShortArray(
				audioData.value(), len);
		int result = track.write(samples, 0, len);
		// start playback once enough samples are buffered
		if (pendingFrames == 0) {
			track.play();
			pendingFrames = -1;
			playStartMillis = System.currentTimeMillis();
			// The end estimate starts 150 ms after play begins, as a margin before the chunk
			// durations are added.
			playEndMillis = playStartMillis + 150L;
		}
		if (playStartMillis > 0L)
			playEndMillis += (long) (len * 1000 / sampleRateInHz);
		if (result != len)
			throw ResultCode.AUDIO_ERROR;
		else
			return;
	}

	@Override
	public void waitUntilProcessed() {
		// A short utterance that never reached the threshold is started here, so its buffered
		// samples still play.
		if (pendingFrames >= 0)
			track.play();
		track.flush();
		track.stop();
		// Sleeping until the estimated end keeps the caller from moving on before the buffered
		// audio has been heard.
		long timeToSleep = playEndMillis - System.currentTimeMillis();
		(new Object[1])[0] = (new StringBuilder("!AUDIO-OUT: STOP! "))
				.append(track.getPlayState()).append(" timeToSleep=")
				.append(timeToSleep).toString();
		if (timeToSleep > 0L)
			try {
				Thread.sleep(timeToSleep);
			} catch (Exception e) {
			}
		playStartMillis = 0L;
		playEndMillis = 0L;
		pendingFrames = 2205;
	}
}

/*
 * Implements SpeechController over one prompter shared statically by all instances, along with its
 * manager, event adapter and last params. The constructor creates this instance's
 * AudioTrackOutput, builds the manager and prompter on first use, attaches the output and applies
 * the voice. updateParams splits the voice alias with a pattern into the voice name and use case
 * for setVoice. Completion is reported through SvoxEventAdapter, which reads the interrupted flag
 * that init sets so an aborted utterance is not reported as done. release only detaches this
 * instance; shutdown tears down the shared prompter and manager.
 */
package com.belvaren.massistant.service.tts.svox;

import android.content.Context;

import com.belvaren.massistant.service.catalog.Voice;
import com.belvaren.massistant.service.speech.SpeechCallback;
import com.belvaren.massistant.service.speech.SpeechController;
import com.belvaren.massistant.service.speech.VoiceParams;
import com.belvaren.massistant.util.StorageDirs;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import svox.common.Configuration;
import svox.prompter.PrompterEventAdapter;
import svox.prompter.PrompterInterface;
import svox.prompter.PrompterManager;
import svox.prompter.ResultCode;
import svox.prompter.TTSParamId;

public final class SvoxEngine implements SpeechController {

	/**
	 * For example, svoxAnnaNavigation gives voice Anna and use case Navigation; find also accepts
	 * text around the match.
	 */
	private static final Pattern VOICE_PATTERN = Pattern.compile("svox([A-Z][a-z]*)([A-Z][a-z]*)");
	private static volatile PrompterInterface prompter;
	private static volatile PrompterManager manager;
	private static PrompterEventAdapter eventAdapter;
	private AudioTrackOutput audioOutput;
	private static VoiceParams params;
	private String lastText;
	/**
	 * Read and cleared by SvoxEventAdapter when playback goes from PLAYING to IDLE.
	 */
	boolean interrupted;

	public SvoxEngine(Context context, Voice voice, VoiceParams params) {
		audioOutput = new AudioTrackOutput();
		try {
			(new Object[1])[0] = SvoxEngine.params;
			try {
				audioOutput.initTrack();
				getPrompter(context).setAudioOutput(audioOutput);
				// Any failure releases this instance and rethrows the error wrapped in Exception.
				// sneakyThrow passes it out unchecked, so the constructor needs no throws clause.
				updateParams(voice, params);
			} catch (Exception e) {
				release();
				throw new Exception(e);
			}
		} catch (Throwable thrown) {
			throw SvoxEngine.<RuntimeException>sneakyThrow(thrown);
		}
	}

	public final void updateParams(Voice voice, VoiceParams params) {
		SvoxEngine.params = params;
		if (prompter != null) {
			try {
				// Recorded even when the alias does not match the pattern, and needsReload
				// compares against it.
				lastText = voice.getAlias();
				Matcher matcher = VOICE_PATTERN.matcher(voice.getAlias());
				if (matcher.find()) {
					String voiceName = matcher.group(1);
					String useCase = matcher.group(2);
					(new Object[2])[0] = voiceName;
					(new Object[2])[1] = useCase;
					prompter.setVoice(voiceName, useCase);
					// Null params reset both values to 100; non-null values are passed to the
					// prompter as given.
					if (params != null) {
						prompter.setParam(TTSParamId.PITCH, params.pitch);
						prompter.setParam(TTSParamId.SPEED, params.speed);
					} else {
						prompter.setParam(TTSParamId.PITCH, 100);
						prompter.setParam(TTSParamId.SPEED, 100);
					}
					Integer curSpeed = Integer.valueOf(prompter
							.getParam(TTSParamId.SPEED));
					Integer curPitch = Integer.valueOf(prompter
							.getParam(TTSParamId.PITCH));
					(new Object[2])[0] = curSpeed;
					(new Object[2])[1] = curPitch;
				} else {
					(new Object[1])[0] = voice.getAlias();
				}
			} catch (ResultCode resultcode) {
			}
		}
	}

	@Override
	public final void speak(String text, String save) {
		if (prompter != null) {
			try {
				// Aborting first makes a new utterance replace the current one instead of queuing
				// behind it.
				prompter.abort();
				prompter.playString(text, "DEFAULT");
				// Cleared after queuing, so the next change from PLAYING to IDLE is reported as
				// completion.
				interrupted = false;
			} catch (ResultCode resultcode) {
			}
		}
	}

	@Override
	public final void release() {
		if (prompter != null) {
			try {
				prompter.setAudioOutput(null);
			} catch (ResultCode resultcode) {
			}
			try {
				prompter.setEventAdapter(null);
				if (eventAdapter != null) {
					eventAdapter.delete();
					eventAdapter = null;
				}
			} catch (ResultCode resultcode) {
			}
		}
		// Only this instance's track is released; the shared prompter stays alive for the next
		// engine.
		audioOutput.releaseTrack();
	}

	@Override
	public final void init() {
		if (prompter != null) {
			try {
				// Set before the abort so the adapter swallows the resulting change from PLAYING
				// to IDLE instead of reporting it.
				interrupted = true;
				prompter.abort();
			} catch (ResultCode resultcode) {
			}
		}
	}

	public final boolean needsReload(Voice voice, VoiceParams params) {
		boolean reload = false;
		if (voice != null) {
			(new Object[2])[0] = lastText;
			(new Object[2])[1] = voice.getAlias();
			reload = !voice.getAlias().equals(lastText)
					|| !VoiceParams.sameParams(SvoxEngine.params, params);
			(new Object[1])[0] = reload ? "" : "n't";
		}
		return reload;
	}

	@Override
	public final void setCallback(SpeechCallback callback) {
		// Without a prompter nothing happens. A non-null callback replaces and deletes any
		// previous adapter, and null detaches it.
		if (prompter != null)
			if (callback != null) {
				try {
					if (eventAdapter != null) {
						eventAdapter.delete();
						eventAdapter = null;
					}
					eventAdapter = new SvoxEventAdapter(this, callback);
					prompter.setEventAdapter(eventAdapter);
				} catch (ResultCode resultcode) {
				}
			} else {
				try {
					if (eventAdapter != null) {
						eventAdapter.delete();
						eventAdapter = null;
					}
					prompter.setEventAdapter(null);
				} catch (ResultCode resultcode) {
				}
			}
	}

	/**
	 * Builds the manager on first call from the external voice folder, and throws when that folder
	 * is unavailable. If initialize fails, the instance is destroyed so a later call can retry.
	 */
	private static synchronized PrompterManager getManager(Context context)
			throws Exception {
		if (manager == null) {
			File dataFolder = StorageDirs.getExternalDir(context, "voice");
			if (dataFolder == null) {
				throw new Exception("Can't init voice: SD card missing");
			}
			(new Object[1])[0] = dataFolder.getPath();
			Configuration config = new Configuration();
			config.setStaticResourcePath(dataFolder.getPath());
			try {
				manager = PrompterManager.getInstance();
				manager.initialize(config.getStaticResourcePath());
			} catch (ResultCode resultcode) {
				destroyManager();
				throw new Exception(resultcode);
			}
		}
		return manager;
	}

	private static synchronized PrompterInterface getPrompter(Context context) throws Exception {
		if (prompter == null)
			try {
				prompter = getManager(context).createPrompterInstance("SvoxSpeaker");
			} catch (ResultCode resultcode) {
				throw new Exception(resultcode);
			}
		return prompter;
	}

	private static synchronized void destroyPrompter() {
		if (manager == null || prompter == null)
			return;
		try {
			prompter.setAudioOutput(null);
			prompter.setEventAdapter(null);
			if (eventAdapter != null) {
				eventAdapter.delete();
				eventAdapter = null;
			}
			manager.destroyPrompterInstance(prompter);
			PrompterManager.destroyInstance();
		} catch (ResultCode resultcode) {
		} finally {
			// Cleared even when a step throws, so the next getPrompter creates a new instance.
			prompter = null;
		}
		return;
	}

	private static synchronized void destroyManager() {
		if (manager != null) {
			PrompterManager.destroyInstance();
			manager = null;
		}
	}

	/**
	 * The prompter is torn down before the manager that created it.
	 */
	public static synchronized void shutdown() {
		destroyPrompter();
		destroyManager();
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}

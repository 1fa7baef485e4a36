/*
 * Drives a licensed speech engine with three voices through SpeechController. The constructor
 * builds two tables keyed by voice string resources: one gives speaker ids and one gives licence
 * resources. It then sets global speed, pitch and volume, creates the request bound to an
 * EngineHandler, and loads the voice named by the package name. loadVoice puts the speaker id in a
 * static playback field and hands the licence bytes to loadEngine, and speak likewise passes its
 * text through a static playback field before playSound. A load result of 0 is what isLoaded and
 * speak test, and completion reaches the callback through EngineHandler.
 */
package com.belvaren.massistant.service.tts.neospeech;

import android.content.Context;
import android.text.TextUtils;

import com.belvaren.massistant.R;
import com.belvaren.massistant.service.catalog.Voice;
import com.belvaren.massistant.service.speech.SpeechCallback;
import com.belvaren.massistant.service.speech.SpeechController;
import com.belvaren.massistant.service.speech.VoiceParams;
import com.belvaren.massistant.util.StorageDirs;

import java.util.HashMap;
import java.util.Map;

import kr.co.evvitia.VTRequest;
import kr.co.evvitia.common.VTGlobalConfig;
import kr.co.evvitia.common.VTPlayback;

public final class NeospeechEngine implements SpeechController {

	private VTRequest request = null;
	private EngineHandler handler;

	SpeechCallback callback;

	private Context appContext;
	private final String dbPath;
	private String requestVoice;
	/**
	 * Keyed by the voice string resources. An alias outside those three keys fails the unboxing in
	 * loadVoice, whose catch leaves loadResult unchanged.
	 */
	private final Map speakerIds;
	private int speakerId = 0;
	private final Map licenseResIds;
	/**
	 * Stays -1 until a load returns; only 0 counts as loaded in isLoaded and speak.
	 */
	private int loadResult = -1;
	private String currentVoice;
	/**
	 * Static, so the params last applied by any instance are what needsReload compares against.
	 */
	private static VoiceParams sharedParams;

	public NeospeechEngine(Context context, Voice voice, VoiceParams params) {
		appContext = context.getApplicationContext();
		this.requestVoice = voice.getAlias();
		sharedParams = params;

		speakerIds = new HashMap();
		speakerIds.put(appContext.getResources()
				.getString(R.string.neospeech_sdk_paul), Integer.valueOf(101));
		speakerIds.put(appContext.getResources().getString(
				R.string.neospeech_sdk_julie), Integer.valueOf(103));
		speakerIds.put(appContext.getResources().getString(
				R.string.neospeech_sdk_violeta), Integer.valueOf(400));
		licenseResIds = new HashMap();
		licenseResIds.put(appContext.getResources().getString(
				R.string.neospeech_sdk_paul), Integer.valueOf(R.raw.verification_paul));
		licenseResIds.put(appContext.getResources().getString(
				R.string.neospeech_sdk_julie), Integer.valueOf(R.raw.verification_julie));
		licenseResIds.put(appContext.getResources().getString(
				R.string.neospeech_sdk_violeta), Integer.valueOf(R.raw.verification_violeta));
		// Created before the request, because the request is constructed with this handler.
		handler = new EngineHandler(this);
		String dbPath = appContext.getResources().getString(R.string.tts_db_path);
		this.dbPath = StorageDirs.getExternalDir(appContext, dbPath).getAbsolutePath();
		try {
			VTGlobalConfig.setVolume(appContext, 500);
			// Speed and pitch apply only when both are positive; otherwise both fall back to 100.
			// For example, speed 120 with pitch 0 gives 100 and 100.
			if (sharedParams != null && sharedParams.speed > 0 && sharedParams.pitch > 0) {
				VTGlobalConfig.setSpeed(appContext, sharedParams.speed);
				VTGlobalConfig.setPitch(appContext, sharedParams.pitch);
			}
			else {
				VTGlobalConfig.setSpeed(appContext, 100);
				VTGlobalConfig.setPitch(appContext, 100);
			}
			VTGlobalConfig.loadVTConfig(appContext);
			(new Object[1])[0] = (new StringBuilder()).append("pitch : [")
					.append(VTGlobalConfig.getPitch()).append("]").toString();
			(new Object[1])[0] = (new StringBuilder()).append("speed : [")
					.append(VTGlobalConfig.getSpeed()).append("]").toString();
			(new Object[1])[0] = (new StringBuilder()).append("volume : [")
					.append(VTGlobalConfig.getVolume()).append("]").toString();
			(new Object[1])[0] = (new StringBuilder()).append("pause : [")
					.append(VTGlobalConfig.getPause()).append("]").toString();
			// If any step above throws, request stays null, so speak reports done at once and init
			// does nothing.
			request = new VTRequest(handler);
		} catch (Exception e) {
		}
		if (voice != null && !TextUtils.isEmpty(voice.getPackageName()))
			loadVoice(voice.getPackageName());
	}

	public final void updateParams(Voice voice, VoiceParams params) {
		sharedParams = params;
		// Same rule as the constructor: both values must be positive, or both become 100.
		if (params != null && params.speed > 0 && params.pitch > 0) {
			VTGlobalConfig.setSpeed(appContext, params.speed);
			VTGlobalConfig.setPitch(appContext, params.pitch);
		}
		else {
			VTGlobalConfig.setSpeed(appContext, 100);
			VTGlobalConfig.setPitch(appContext, 100);
		}
		(new Object[1])[0] = (new StringBuilder()).append("pitch : [")
				.append(VTGlobalConfig.getPitch()).append("]").toString();
		(new Object[1])[0] = (new StringBuilder()).append("speed : [")
				.append(VTGlobalConfig.getSpeed()).append("]").toString();
		// The voice is reloaded by package name on every update, so voice must not be null here.
		loadVoice(voice.getPackageName());
	}

	private void loadVoice(String alias) {
		if (!TextUtils.isEmpty(alias)) {
			currentVoice = alias;
			try {
				speakerId = ((Integer) speakerIds.get(alias)).intValue();
				VTPlayback.speakerID = speakerId;
				// Only one read into a 2048-byte buffer is made, and the whole buffer is passed to
				// loadEngine.
				byte datas[] = new byte[2048];
				int readByte = appContext.getResources().openRawResource(
						((Integer) licenseResIds.get(alias)).intValue()).read(datas);
				(new Object[1])[0] = (new StringBuilder())
						.append("License' file is loaded! readByte=").append(readByte)
						.toString();
				loadResult = request.loadEngine(dbPath, speakerId, datas);
				(new Object[1])[0] = (new StringBuilder())
						.append("Neospeech loading result ").append(loadResult)
						.toString();
			} catch (Exception e) {
			}
		}
	}

	/** True when the voice loaded with its licence verified, as speak() needs. */
	public final boolean isLoaded() {
		return request != null && loadResult == 0;
	}

	@Override
	public final void speak(String text, String save) {
		VTPlayback.text = text;
		// Without a loaded engine the callback is told at once, so a caller waiting for completion
		// still proceeds.
		if (request != null && loadResult == 0) {
			try {
				request.playSound();
			} catch (Exception e) {
			}
		} else if (callback != null) {
			callback.onSpeechDone(null);
		}
	}

	@Override
	public final void release() {
		// Playback is stopped before the speaker is unloaded. request and handler are cleared only
		// if the unload does not throw.
		appContext = null;
		try {
			request.stopSound();
		} catch (Exception e) {
		}
		try {
			request.unloadTTS(speakerId);
			request = null;
			handler = null;
		} catch (Exception e) {
		}
	}

	@Override
	public final void init() {
		if (request != null) {
			try {
				request.stopSound();
			} catch (Exception e) {
			}
		}
	}

	public final boolean needsReload(Voice voice, VoiceParams params) {
		boolean reload = false;
		// A reload is considered only after some voice has loaded. It is needed when the alias
		// differs from the one given to the constructor, or when the params differ from the shared
		// ones.
		if (voice != null && !TextUtils.isEmpty(currentVoice)) {
			(new Object[2])[0] = currentVoice;
			(new Object[2])[1] = voice.getAlias();
			reload = !voice.getAlias().equals(requestVoice)
					|| !VoiceParams.sameParams(sharedParams, params);
			(new Object[1])[0] = reload ? "" : "n't";
		}
		return reload;
	}

	@Override
	public final void setCallback(SpeechCallback callback) {
		this.callback = callback;
	}

}

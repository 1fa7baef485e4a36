/*
 * Serves the "VoiceCommand" module: a "send" value is matched against skills, and the result is
 * broadcast to the activity's own package either as a dialog switch that carries the skill or as a
 * dialog reset with an error toast. findSkill builds a recognition request from the heard phrases,
 * the skill manager and the character alias, fetches it through CacheManager, and parses the JSON
 * into a SkillResult. When the parsed dialog state has no entry in MAssistantService, it requests
 * a forced skill update and reports no match.
 */
package com.belvaren.massistant.service;

import android.app.Activity;
import android.content.Intent;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.api.ApiException2;
import com.belvaren.massistant.api.ApiRequest;
import com.belvaren.massistant.api.ApiResponse2;
import com.belvaren.massistant.api.CacheManager;
import com.belvaren.massistant.service.profile.UserProfile;
import com.belvaren.massistant.skills.SkillManager;
import com.belvaren.massistant.skills.SkillUpdater;
import com.belvaren.massistant.skills.recognition.ResponseParser;
import com.belvaren.massistant.skills.recognition.SkillResult;
import com.belvaren.massistant.skills.recognition.VariableException;

import java.util.ArrayList;

import org.json.JSONArray;

public class VoiceCommandService extends ServiceBase {
	@SuppressWarnings("unused")
	private static String TAG = VoiceCommandService.class.getName();

	@Override
	public final String getModuleName() {
		return "VoiceCommand";
	}

	public VoiceCommandService(final MAssistantService service) {
		super(service);
	}

	@Override
	public final Object dispatchValue(final Activity activity, final String name, final Object value) {
		// Returns a Boolean telling whether a skill matched; a null value skips the lookup and
		// goes straight to the reset path.
		if ("send".equals(name)) {

			ArrayList<String> lastRecognitionResult = null;
			if (value != null) {
				lastRecognitionResult = new ArrayList<String>();
				lastRecognitionResult.add(String.valueOf(value));
			}

			SkillResult foundskill = null;
			if (lastRecognitionResult != null)
				foundskill = findSkill(assistantService, lastRecognitionResult);

			Intent skillDialogUpdater = null;
			if (foundskill != null) {
				skillDialogUpdater = new Intent("com.belvaren.massistant.action.SWITCH_DIALOG");
				skillDialogUpdater.setPackage(activity.getPackageName());
				// The broadcast is limited to the activity's package, and the intent that putInto
				// returns, carrying the skill's data, is the one sent.
				skillDialogUpdater = foundskill.putInto(skillDialogUpdater);
			} else {
				// The error toast goes through the main handler rather than being shown on the
				// calling thread.
				assistantService.getMainHandler().post(new VoiceErrorToast(this, activity));

				skillDialogUpdater = new Intent("com.belvaren.massistant.action.RESET_DIALOG");
				skillDialogUpdater.setPackage(activity.getPackageName());
			}

			activity.sendBroadcast(skillDialogUpdater);

			return foundskill != null;
		}
		return super.dispatchValue(activity, name, value);
	}

	public static SkillResult findSkill(final MAssistantService service, final ArrayList<String> lastRecognitionResult) {
		SkillResult foundskill = null;
		boolean heardPhrasesAreOverLapingWithSkillSet = false;

		ApiRequest request = ApiRequest
				.buildCommandRecognize(lastRecognitionResult,
						SkillManager.getInstance(service.getApplicationContext()),
						UserProfile.getInstance(service).getCharacterAliasOrDefault(service.getApplicationContext()));

		ApiResponse2 srvresponse = null;
		try {
			srvresponse = CacheManager.getInstance(service.getApplicationContext()).fetch(request);
		} catch (ApiException2 e) {
			// A failed fetch counts as no match, and no skill update is started.
			return null;
		}

		JSONArray json = srvresponse.getJsonArray();

		ResponseParser resparser = ResponseParser.getInstance(service.getApplicationContext());
		try {
			foundskill = resparser.parse(json, UserProfile.getInstance(service));
		} catch (VariableException e) {
			// A VariableException leaves foundskill null, so the check below returns null.
			heardPhrasesAreOverLapingWithSkillSet = true;
		}
		if (foundskill == null) {
			return null;
		}

		// an unknown dialog state means the local skill set is outdated
		boolean resetskills = heardPhrasesAreOverLapingWithSkillSet || !service.hasDialogEntry(foundskill.state);
		if (resetskills) {
			SkillUpdater updater = SkillUpdater.getInstance(service.getApplicationContext());
			SkillManager manager = SkillManager.getInstance(service.getApplicationContext());
			// A forced download is started only when neither the updater nor the skill manager is
			// busy; either way the match is dropped and null returned, so the caller takes the
			// reset path.
			if (!updater.isUpdating() && !manager.isRunning()) {
				Intent updateSkills = new Intent(service, MAssistantService.class);
				updateSkills.setAction("com.belvaren.massistant.service.SkillsService.ACTION_DOWNLOAD_SKILLS_UPDATES");
				updateSkills.addCategory("CATEGORY_DOWNLOAD_SKILL_UPDATES");
				updateSkills.putExtra("extra_force_update", true);
				service.startService(updateSkills);
			}
			foundskill = null;
		}

		return foundskill;
	}
}

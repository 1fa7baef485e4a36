/*
 * Turns server reply text into catalog objects through the data-field helpers of ApiResponseUtils.
 * parseVoices builds one Voice per element of the data array, parsePreferences builds one
 * AssistantPreferences from the data object, and isBuyResponse only checks that data is present.
 * Empty text makes the two parsers throw JSONException before the JSON is read.
 */
package com.belvaren.massistant.service.catalog;

import android.text.TextUtils;

import com.belvaren.massistant.api2.ApiResponseUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the catalog's voice list, assistant preferences and buy replies, each inside the "data"
 * field of the server's reply.
 */
public class AssistantParser extends ApiResponseUtils {

	/**
	 * Voices that are not fully defined are skipped.
	 */
	public static List<Voice> parseVoices(String stringData) throws JSONException {
		if (TextUtils.isEmpty(stringData)) {
			throw new JSONException("voices: empty response");
		}
		JSONArray dataArray = getDataArray(stringData);
		List<Voice> result = new ArrayList<Voice>(dataArray.length());
		for (int i = 0; i < dataArray.length(); i++) {
			// getJSONObject throws when an element is not an object, and that aborts the whole
			// parse, unlike the per-voice skip below.
			JSONObject voiceData = dataArray.getJSONObject(i);
			List<String> tags = null;
			// Tags are optional: without a "tags" array the voice gets null, while an empty array
			// gives an empty list.
			JSONArray tagsArray = voiceData.optJSONArray("tags");
			if (tagsArray != null) {
				tags = new ArrayList<String>(tagsArray.length());
				for (int j = 0; j < tagsArray.length(); j++) {
					tags.add(tagsArray.getString(j));
				}
			}
			// A missing or unreadable "id" throws JSONException and ends the whole parse; only an
			// IllegalArgumentException from the Voice constructor drops just that voice.
			try {
				// The code reads a voice's version as its archive's size, its description as its
				// sample's address and its image address as the sample's words.
				result.add(new Voice(voiceData.getLong("id"),
						voiceData.optString("alias", null),
						voiceData.optString("title", null),
						voiceData.optInt("size"),
						voiceData.optInt("price"),
						voiceData.optString("audioSampleUrl", null),
						voiceData.optString("demoText", null),
						voiceData.optString("url", null),
						tags,
						voiceData.optString("packageName", null)));
			} catch (IllegalArgumentException e) {
				// not fully defined
			}
		}
		return result;
	}

	public static AssistantPreferences parsePreferences(String stringData) throws JSONException {
		if (TextUtils.isEmpty(stringData)) {
			throw new JSONException("preferences: empty response");
		}
		JSONObject data = getDataObject(stringData);
		// Null is kept apart from false: known and animationEnabled become a Boolean only when the
		// key is present and not JSON null, so callers can tell unset from false. A missing "name"
		// or "displayName" reads as null because isNull covers absence, while "id" is required.
		return new AssistantPreferences(data.getLong("id"),
				data.isNull("name") ? null : data.getString("name"),
				data.has("known") && !data.isNull("known") ? Boolean.valueOf(data.getBoolean("known")) : null,
				data.isNull("displayName") ? null : data.getString("displayName"),
				data.has("animationEnabled") && !data.isNull("animationEnabled")
						? Boolean.valueOf(data.getBoolean("animationEnabled")) : null);
	}

	/**
	 * True when the reply carries data.
	 */
	public static boolean isBuyResponse(String stringData) {
		return !TextUtils.isEmpty(stringData) && hasData(stringData);
	}
}

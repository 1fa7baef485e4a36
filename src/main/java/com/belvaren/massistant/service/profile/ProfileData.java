/*
 * Keeps profile fields in one JSONObject that put and initList build up, that load or parse
 * replace whole, and that has, getString and getList read back. The object is shared, not copied:
 * load keeps the caller's JSONObject and getPayload hands out the live one, so changes made
 * through either side show in both.
 */
package com.belvaren.massistant.service.profile;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Profile fields as a JSON object, the payload sent to and read from the profile server. A key
 * made a list by initList collects each map put under it as a copy.
 */
public class ProfileData {

	private JSONObject payload = new JSONObject();

	public final void put(String key, CharSequence value) {
		try {
			// A null value removes the key, because JSONObject.put with null deletes the mapping.
			payload.put(key, value == null ? null : value.toString());
		} catch (JSONException e) {
			// a null key is not stored
		}
	}

	public final void put(String key, Map value) {
		try {
			JSONObject entry = new JSONObject(value);
			Object current = payload.opt(key);
			// After initList("phones"), two puts under "phones" give an array of two objects;
			// without initList, the second put replaces the first.
			if (current instanceof JSONArray) {
				((JSONArray) current).put(entry);
			} else {
				payload.put(key, entry);
			}
		} catch (JSONException e) {
			// a null key is not stored
		}
	}

	public final void initList(String key) {
		try {
			payload.put(key, new JSONArray());
		} catch (JSONException e) {
			// a null key is not stored
		}
	}

	public final boolean has(String key) {
		// A key set to JSON null counts as absent.
		return payload.has(key) && !payload.isNull(key);
	}

	/**
	 * Null when the key is missing or null; numbers are given as text.
	 */
	public final String getString(String key) {
		return has(key) ? payload.optString(key) : null;
	}

	/**
	 * The objects of the array under the key; null when there is no array.
	 */
	public final List getList(String key) {
		JSONArray array = payload.optJSONArray(key);
		if (array == null) {
			return null;
		}
		List result = new LinkedList();
		for (int i = 0; i < array.length(); i++) {
			// Elements that are not objects are skipped; each object is passed to a new
			// ProfileEntry's load.
			JSONObject item = array.optJSONObject(i);
			if (item != null) {
				ProfileEntry entry = new ProfileEntry();
				entry.load(item);
				result.add(entry);
			}
		}
		return result;
	}

	/**
	 * Reads the "data" object of a server reply; false when it is not there.
	 */
	public final boolean parse(String rawData) {
		try {
			// Invalid JSON or a missing "data" object returns false and leaves the current payload
			// unchanged, since load is never reached.
			load(new JSONObject(rawData).getJSONObject("data"));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Null when the text is not a JSON array.
	 */
	protected final JSONArray parseArray(String rawData) {
		try {
			return new JSONArray(rawData);
		} catch (Exception e) {
			return null;
		}
	}

	public final void load(JSONObject json) {
		payload = json;
	}

	public final JSONObject getPayload() {
		return payload;
	}

	@Override
	public String toString() {
		return payload.toString();
	}
}

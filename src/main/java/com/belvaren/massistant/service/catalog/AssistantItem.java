/*
 * Wraps a catalog JSON object and reads each field on demand through opt getters. The object
 * passed in is kept, not copied, so setConfigId changes it in place. Missing numeric ids read as
 * -1, and some getters fall back along a chain: fallbackId to primaryId to configId to -1,
 * preferencesId to id, and characterAlias to alias.
 */
package com.belvaren.massistant.service.catalog;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An assistant product of the catalog, kept as the JSON object the server gave: the product id
 * and alias, its title and default name, the ids of its assistant, suite, preferences and
 * animation configurations (primary and fallback), picture and description.
 */
public final class AssistantItem {
	private final JSONObject json;

	/**
	 * Requires "id" and "alias".
	 */
	public AssistantItem(JSONObject json, Context context) throws JSONException {
		// These calls are made only for their exceptions: a missing or unreadable id, or a missing
		// alias, makes construction fail with JSONException. The context is not used.
		json.getLong("id");
		json.getString("alias");
		this.json = json;
	}

	public final long getId() {
		return json.optLong("id");
	}

	/**
	 * The same id as getId.
	 */
	public final long getProductId() {
		return getId();
	}

	public final long getAssistantId() {
		return json.optLong("assistantId", -1L);
	}

	public final long getSuiteId() {
		return json.optLong("suiteId", -1L);
	}

	public final String getName() {
		return optString("title");
	}

	public final String getAlias() {
		return optString("alias");
	}

	/**
	 * The character alias to use; the product alias when none is given.
	 */
	public final String getPreferredAlias() {
		String alias = optString("characterAlias");
		return alias == null ? getAlias() : alias;
	}

	public final String getDefaultName() {
		return optString("name");
	}

	/**
	 * The product whose preferences hold the assistant's name; the product itself when none is
	 * given.
	 */
	public final long getPreferencesId() {
		return json.optLong("preferencesId", getId());
	}

	public final long getConfigId() {
		return json.optLong("configId", -1L);
	}

	public final void setConfigId(long configId) {
		try {
			json.put("configId", configId);
		} catch (JSONException e) {
			// a long is always accepted
		}
	}

	/**
	 * The full animation configuration.
	 */
	public final long getPrimaryProductId() {
		// With no "primaryId" and "configId" 42 this gives 42; with neither key present it gives
		// -1.
		return json.optLong("primaryId", getConfigId());
	}

	/**
	 * The configuration used while the full one is not installed.
	 */
	public final long getFallbackProductId() {
		// With {"primaryId": 7} and no "fallbackId" this gives 7, so fallback and primary name the
		// same configuration.
		return json.optLong("fallbackId", getPrimaryProductId());
	}

	public final String getImageUrl() {
		return optString("thumbnail");
	}

	public final String getDescription() {
		return optString("desc");
	}

	/**
	 * "title", "alias" and "description" as the getters give them; any other key is the JSON field
	 * of that name as text, or null.
	 */
	public final String getProperty(String key) {
		// The three named keys go through their getters, so "description" reads the "desc" field,
		// while every other key is read under its own name.
		if ("title".equals(key)) {
			return getName();
		} else if ("alias".equals(key)) {
			return getAlias();
		} else if ("description".equals(key)) {
			return getDescription();
		}
		return optString(key);
	}

	public final Object getValue(String key) {
		return getProperty(key);
	}

	final JSONObject getJson() {
		return json;
	}

	private String optString(String key) {
		// isNull is true for a missing key as well as for JSON null, so both give null instead of
		// optString's empty-string fallback.
		return key == null || json.isNull(key) ? null : json.optString(key);
	}
}

/*
 * Reads and writes AssistantItem objects as JSON text in PreferenceStore, one item per key the
 * caller chooses. load rebuilds an item from the text, and save writes its JSON or deletes the
 * key. getItem and store only forward to load and save.
 */
package com.belvaren.massistant.service.catalog;

import android.content.Context;

import com.belvaren.massistant.model.PreferenceStore;

import org.json.JSONObject;

/**
 * Assistant products saved in PreferenceStore as their JSON text, each under a key of the
 * caller's ("current_assistant_product", "assistant_being_downloaded_%d", ...).
 */
public final class AssistantCache {

	private AssistantCache() {
	}

	/**
	 * Null when nothing is stored under the key or it can't be read.
	 */
	public static AssistantItem load(Context context, String key) {
		String text = PreferenceStore.getInstance(context).getString(key, null);
		if (text == null) {
			return null;
		}
		try {
			// The AssistantItem constructor throws when "id" or "alias" is missing, and malformed
			// text throws here too; both become null, so a damaged entry reads as absent.
			return new AssistantItem(new JSONObject(text), context);
		} catch (Exception e) {
			return null;
		}
	}

	public static AssistantItem getItem(Context context, String key) {
		return load(context, key);
	}

	/**
	 * A null item removes the key.
	 */
	public static void save(Context context, AssistantItem item, String key) {
		if (item == null) {
			remove(context, key);
		} else {
			// This writes the item's JSONObject as text, so later changes such as setConfigId
			// persist only after another save.
			PreferenceStore.getInstance(context).putString(key, item.getJson().toString());
		}
	}

	public static void store(Context context, AssistantItem item, String key) {
		save(context, item, key);
	}

	public static void remove(Context context, String key) {
		PreferenceStore.getInstance(context).remove2(key);
	}
}

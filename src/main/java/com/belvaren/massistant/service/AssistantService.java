/*
 * Holds the selected assistant's alias in a volatile field read from AssistantCache, falling back
 * to the profile when none is cached. Per-alias flags live in PreferenceStore under keys built
 * from the alias. Two senders carry the name and known status to the server. At start they send
 * when a preference asks for it, on onComplete they retry pending sends, and setProperty hands
 * them local changes. getProperty and setProperty expose these values by name to other modules.
 */
package com.belvaren.massistant.service;

import android.content.Context;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.model.PreferenceStore;
import com.belvaren.massistant.service.catalog.AssistantCache;
import com.belvaren.massistant.service.catalog.AssistantItem;
import com.belvaren.massistant.service.profile.UserProfile;
import com.belvaren.massistant.util.Callback;

/**
 * Module "assistant". The selected assistant (its alias also tags its voices), whether the user
 * already knows each assistant, whether its animations are on, and the sync of the assistant's
 * name and known status to the catalog server. Sends that were left pending while offline are
 * retried when the connection comes back.
 */
public class AssistantService extends ServiceBase implements Callback {
	public static final String TAG = AssistantService.class.getSimpleName();

	private AssistantNameSender nameSender;

	private AssistantAliasSender aliasSender;

	/** Alias of the current assistant product, or null when none is cached. */
	private volatile String selectedAlias;

	public AssistantService(MAssistantService service) {
		super(service);
		// Created in the constructor, so onComplete and setProperty can reach the senders even
		// before onStart.
		nameSender = new AssistantNameSender(service);
		aliasSender = new AssistantAliasSender(service);
	}

	@Override
	public String getModuleName() {
		return "assistant";
	}

	@Override
	public void onStart() {
		// Runs first so getSelectedAssistant returns the cached alias from the start.
		refreshState();
		nameSender.sendIfPreferenceSet();
		aliasSender.sendIfPreferenceSet();
	}

	/**
	 * Connectivity came back: retries what was left pending.
	 */
	@Override
	public final void onComplete() {
		nameSender.sendIfPending();
		aliasSender.sendIfPending();
	}

	/**
	 * Reads the current assistant again after the active configuration changed.
	 */
	public final void refreshState() {
		AssistantItem item = AssistantCache.getItem(context, "current_assistant_product");
		// A missing cache item clears the alias, which makes getSelectedAssistant fall back to the
		// profile.
		selectedAlias = item == null ? null : item.getAlias();
	}

	/**
	 * The alias of the selected assistant, or the profile's alias (or the default one) when no
	 * assistant product is cached.
	 */
	public final String getSelectedAssistant() {
		String alias = selectedAlias;
		if (alias == null) {
			// The fallback is not kept in selectedAlias, so it is looked up again on every call
			// until refreshState finds a cached item.
			alias = UserProfile.getInstance(context).getCharacterAliasOrDefault(context);
		}
		return alias;
	}

	/**
	 * The id that tags the assistant's voices and samples: its alias.
	 */
	public final String getId() {
		return getSelectedAssistant();
	}

	public final boolean isKnown(String alias) {
		// An alias never stored reads as false; a null alias builds the key
		// "assistant.null.known".
		return PreferenceStore.getInstance(context).getBoolean(knownKey(alias), false);
	}

	/**
	 * Stores the known status told by the server; nothing is sent back.
	 */
	public static void setAssistantKnown(Context context, String alias, boolean known) {
		PreferenceStore.getInstance(context).putBoolean(knownKey(alias), known);
	}

	public final void setAnimationEnabled(String alias, Boolean enabled) {
		PreferenceStore.getInstance(context).putBoolean(animationKey(alias), enabled);
	}

	public final boolean isAnimationEnabled(String alias) {
		// Defaults to true, so an alias's animations are on until explicitly turned off.
		return PreferenceStore.getInstance(context).getBoolean(animationKey(alias), true);
	}

	public final void sendAssistantName() {
		nameSender.send();
	}

	public final void sendKnownStatus() {
		aliasSender.send();
	}

	/**
	 * "id", "selected", "known" (of the selected assistant), "animationEnabled", "name".
	 */
	@Override
	public Object getProperty(String name) {
		if ("id".equals(name) || "selected".equals(name)) {
			return getSelectedAssistant();
		} else if ("name".equals(name)) {
			return UserProfile.getInstance(context).getGirlName();
		} else if ("known".equals(name)) {
			return Boolean.valueOf(isKnown(getSelectedAssistant()));
		} else if ("animationEnabled".equals(name)) {
			return Boolean.valueOf(isAnimationEnabled(getSelectedAssistant()));
		}
		return super.getProperty(name);
	}

	/**
	 * "known" marks the selected assistant known (or not) and sends it to the server; "name"
	 * renames the assistant and sends the new name.
	 */
	@Override
	public void setProperty(String name, Object value) {
		if ("known".equals(name)) {
			String alias = getSelectedAssistant();
			// The value is turned into text first, so Boolean.TRUE and "true" in any letter case
			// mark known; anything else, null included, marks not known.
			setAssistantKnown(context, alias, Boolean.parseBoolean(String.valueOf(value)));
			// Stored locally first, then handed to the alias sender for the server.
			aliasSender.setAssistantAlias(alias);
		} else if ("name".equals(name)) {
			// A null value stays null instead of becoming the text "null".
			UserProfile.getInstance(context).setGirlName(value == null ? null : String.valueOf(value));
			nameSender.clearPreferenceAndStart();
		} else {
			super.setProperty(name, value);
		}
	}

	private static String knownKey(String alias) {
		// Example: alias "x1" gives "assistant.x1.known"; animationKey follows the same pattern.
		return "assistant." + alias + ".known";
	}

	private static String animationKey(String alias) {
		return "assistant." + alias + ".animationEnabled";
	}
}

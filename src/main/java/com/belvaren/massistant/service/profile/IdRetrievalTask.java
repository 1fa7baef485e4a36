/*
 * Runs as a Session through AlarmScheduler, and close does the work. A stored flag is checked
 * first, so the lookup repeats only until it succeeds once. retrieve asks CatalogService2 for the
 * default alias's assistant, saves it, updates the profile and then applies the server preferences
 * before setting the flag. When any step yields nothing, pending stays true; resume then schedules
 * close again.
 */
package com.belvaren.massistant.service.profile;

import android.content.Context;

import com.common.util.ArrayUtils;
import com.belvaren.massistant.AlarmScheduler;
import com.belvaren.massistant.model.PreferenceStore;
import com.belvaren.massistant.service.AssistantService;
import com.belvaren.massistant.service.catalog.AssistantCache;
import com.belvaren.massistant.service.catalog.AssistantItem;
import com.belvaren.massistant.service.catalog.AssistantPreferences;
import com.belvaren.massistant.service.catalog.CatalogService2;
import com.belvaren.massistant.service.catalog.ProductNotFoundException;
import com.belvaren.massistant.service.session.Session;

import java.util.Calendar;

/**
 * Scheduled once after the first login: fetches the default assistant from the catalog, caches it
 * as the current assistant product, fills the assistant alias and id where unset, the suite id, and
 * applies the server's preferences (known flag, name). Without network or on a failed lookup it
 * stays pending until resume is called.
 */
public final class IdRetrievalTask implements Session {
	private final Context context;
	private final UserProfile profile;
	private final AlarmScheduler scheduler;
	/**
	 * Written by close and read by isPending, possibly on different threads; volatile makes the
	 * latest result visible.
	 */
	private volatile boolean pending;

	public IdRetrievalTask(Context context, UserProfile profile, AlarmScheduler scheduler) {
		this.context = context;
		this.profile = profile;
		this.scheduler = scheduler;
	}

	@Override
	public final String getId() {
		return "com.belvaren.massistant.service.profile.IdRetrievalTask.ACTION";
	}

	@Override
	public final void close() {
		PreferenceStore store = PreferenceStore.getInstance(context);
		// Once the flag is stored, every later run returns at once after a single preference read.
		if (store.getBoolean("current_assistant_and_suite_id_received", false)) {
			pending = false;
			return;
		}
		if (!ArrayUtils.isNetworkAvailable(context)) {
			pending = true;
			return;
		}
		// retrieve returns true only when every step completed, so any failure leaves the task
		// pending.
		pending = !retrieve(store);
	}

	/**
	 * True once the ids and preferences are received.
	 */
	private boolean retrieve(PreferenceStore store) {
		CatalogService2 catalog = CatalogService2.getInstance(context);
		String alias = UserProfile.getDefaultAlias(context);
		try {
			AssistantItem item = catalog.getAssistantByAlias(alias);
			if (item == null) {
				return false;
			}
			// The item is cached before preferences are fetched, so a later failure still leaves
			// the product saved; the flag stays unset, and the next run repeats the whole lookup.
			AssistantCache.save(context, item, "current_assistant_product");
			// Alias and assistant id are filled only when unset, while the suite id is always
			// overwritten.
			if (profile.getCharacterAlias() == null) {
				profile.setCharacterAlias(alias);
			}
			if (profile.getAssistantId() == -1L) {
				profile.setAssistantId(item.getAssistantId());
			}
			profile.setSuiteId(item.getSuiteId());
			AssistantPreferences preferences = catalog.getAssistantPreferences(item.getId());
			if (preferences == null) {
				return false;
			}
			// A null isKnown means the server gave no value, so the local known flag keeps its
			// current value.
			if (preferences.isKnown() != null) {
				AssistantService.setAssistantKnown(context, alias, preferences.isKnown().booleanValue());
			}
			if (preferences.getAssistantName() != null) {
				profile.setGirlName(preferences.getAssistantName());
			}
			store.putBoolean("current_assistant_and_suite_id_received", Boolean.TRUE);
			return true;
		} catch (ProductNotFoundException e) {
			return false;
		}
	}

	public final boolean isPending() {
		return pending;
	}

	/**
	 * Runs the task again 200 ms from now.
	 */
	public final void resume() {
		pending = false;
		// The due time is an absolute wall-clock time in milliseconds: now plus 200.
		scheduler.schedule(this, Long.valueOf(Calendar.getInstance().getTimeInMillis() + 200L));
	}
}

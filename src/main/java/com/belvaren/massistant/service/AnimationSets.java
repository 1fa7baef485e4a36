/*
 * Routes the download callback's lookups and saves to the same store AnimationService opened. It
 * asks the service for the current selection before freeing a set's sounds.
 */
package com.belvaren.massistant.service;

import android.content.Context;

import com.belvaren.massistant.animation.AnimationConfigStore;
import com.belvaren.massistant.animation.AnimationTypeSet;

/**
 * The animation sets of AnimationService as its download callback sees them: a set is looked up
 * by configuration id, its download session ends with remove (which frees the sounds of a set that
 * is not on screen, and keeps its files), and refresh writes the index of the sets.
 */
final class AnimationSets {
	private final AnimationService service;

	private final AnimationConfigStore store;

	AnimationSets(AnimationService service, AnimationConfigStore store) {
		this.service = service;
		this.store = store;
	}

	final AnimationTypeSet get(long id) {
		return store.getConfig(id);
	}

	final void remove(long id) {
		AnimationTypeSet typeSet = store.getConfig(id);
		// The set on screen is skipped so its sounds stay available; an unknown id does nothing.
		if (typeSet != null && !service.isInUse(id)) {
			Context context = service.context;
			typeSet.release(context);
		}
	}

	final void refresh() {
		store.save();
	}
}

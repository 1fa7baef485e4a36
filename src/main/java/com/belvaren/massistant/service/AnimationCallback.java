/*
 * Feeds download events for animation packages into AnimationService, keyed by package id.
 * onPackageReady and onPackageDownloaded stage pending types and resources on the matching
 * AnimationTypeSet. onProgress then commits that set and wraps it in a new AnimationLibrary cached
 * in animations; if the id is the selected one, it also replaces currentAnimation. It then
 * refreshes the sets and posts a wardrobe fetch to the main handler. onComplete drops the set
 * unless the category is UPDATE.
 */
package com.belvaren.massistant.service;

import android.content.Intent;

import com.belvaren.massistant.animation.AnimationLibrary;
import com.belvaren.massistant.animation.AnimationTypeSet;
import com.belvaren.massistant.animation.Question;
import com.belvaren.massistant.model.PreferenceStore;
import com.belvaren.massistant.service.download.Category;
import com.belvaren.massistant.service.download.DownloadListener;

final class AnimationCallback implements DownloadListener {

	AnimationCallback(AnimationService animationservice) {
		service = animationservice;
	}

	@Override
	public final void onPackageReady(long l, Question name, String s) {
		// An id with no set in animationSets, such as one already removed by onComplete, is
		// ignored.
		AnimationTypeSet typeset = service.animationSets.get(l);
		if (typeset != null) {
			typeset.addPendingAnimationType(name, s);
		}
	}

	@Override
	public final void onProgress(long l) {
		// The update-available flag is cleared even when no set matches this id.
		PreferenceStore.getInstance(service.context).setAnimationUpdateAvailable(false);
		long l1 = service.getSelectedId();
		AnimationTypeSet typeset = service.animationSets.get(l);
		if (typeset != null) {
			typeset.commitPendingAnimations(service.context);
			// Only the selected package becomes currentAnimation, gets the broadcast and plays its
			// sounds. Other packages are only cached in animations.
			if (l == l1) {
				service.informer.markInformed();
				service.context
						.sendBroadcast(new Intent(
								"com.belvaren.massistant.DIALOG_ANIMATIONS_AVAILABLE_ACTION"));
				// The old library is paused before the next line overwrites the reference, because
				// after that it is no longer reachable from the service.
				if (service.currentAnimation != null) {
					service.currentAnimation.getSource().pause(service.context); // its sounds' receiver goes with it
				}
				service.currentAnimation = new AnimationLibrary(
						service.context, typeset, service.useCache);
				service.animations.put(l, service.currentAnimation);
				service.sendAnimationUpdated(typeset);
				typeset.resume(service.context);
			} else {
				Object obj = new AnimationLibrary(service.context,
						typeset, service.useCache);
				service.animations.put(l, ((AnimationLibrary) (obj)));
			}
			service.animationSets.refresh();
			// Goes through the handler from getMainHandler, so the SuiteFetchTask is built and
			// executed on that handler's thread rather than the caller's.
			service.assistantService.getMainHandler().post(
					new WardrobeLoadTask(this));
		}
	}

	@Override
	public final void onComplete(Category category, long l) {
		if (category != Category.UPDATE)
			service.animationSets.remove(l);
	}

	@Override
	public final void onPackageDownloaded(long l, String s, String s1) {
		AnimationTypeSet typeset = service.animationSets.get(l);
		if (typeset != null) {
			typeset.setPendingResources(s, s1);
		}
	}

	final AnimationService service;

}

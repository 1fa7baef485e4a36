package com.belvaren.massistant.skills.tasks;

import com.belvaren.massistant.animation.ListAnimationListener;
import com.belvaren.massistant.model.SkillConfig;
import com.belvaren.massistant.model.SkillListener;
import com.belvaren.massistant.model.StateMachine;

import java.util.List;

/**
 * Do nothing listener
 * 
 */
public final class NoOpListener implements ListAnimationListener, SkillListener {

	/**
	 * Stateless, so the single shared Task.noOpListener can serve every background run, as both
	 * the list listener and the skill listener. None of these calls has any effect.
	 */
	@Override
	public final void onItemsLoaded(List items) {
		// don't do anything
	}

	@Override
	public final void onComplete() {
		// don't do anything
	}

	@Override
	public final void onTransition(StateMachine machine, SkillConfig config, int from, int to) {
		// don't do anything
	}

	@Override
	public final void onEvent(String actionName) {
		// don't do anything
	}

	@Override
	public final void onMessage(String message) {
		// don't do anything
	}

	@Override
	public final void onStart() {
		// don't do anything
	}

	@Override
	public final void onFail() {
		// don't do anything
	}

	@Override
	public final void onSuccess() {
		// don't do anything
	}
}

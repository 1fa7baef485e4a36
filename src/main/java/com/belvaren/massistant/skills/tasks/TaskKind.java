package com.belvaren.massistant.skills.tasks;

import com.belvaren.massistant.xml.PushElementHandler;

/**
 * Provides access to Task tags within a skill
 * 
 */
public final class TaskKind extends PushElementHandler {
	/**
	 * Task tags become push definitions, which SkillParseResult pairs with state machines in
	 * order.
	 */
	@Override
	protected final String getTagName() {
		return "Task";
	}
}

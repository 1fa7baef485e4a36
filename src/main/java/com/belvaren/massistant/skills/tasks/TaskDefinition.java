/*
 * Wraps a push definition together with the state machine it triggers. The constructor copies each
 * listed PushInfo property from the given push into this object and keeps the action. Because the
 * action is transient, Java serialization skips it.
 */
package com.belvaren.massistant.skills.tasks;

import com.belvaren.massistant.model.SkillDefinition;
import com.belvaren.massistant.push.PushInfo;

/**
 * Hold push information and action definition
 * 
 */
public final class TaskDefinition extends PushInfo {

	private final transient SkillDefinition action;

	/**
	 * Create new timer definition with action
	 */
	public TaskDefinition(PushInfo push, SkillDefinition action) {
		this.action = action;
		setName(push.getName());
		setPriority(push.getPriority());
		setLifetime(push.getLifetime());
		setConfigDialog(push.getConfigDialog());
		setTimeStart(push.getTimeStart());
		setTimeEnd(push.getTimeEnd());
		setFrequency(push.getFrequency());
		setCount(push.getCount());
		setPause(push.getPause());
		setIntervals(push.getIntervals());
		setTitle(push.getTitle());
		setDescription(push.getDescription());
		setEnabled(push.isEnabled());
		setDateStart(push.getDateStart());
		setEvent(push.getEvent());
		setTargetApp(push.getTargetApp());
		setTicker(push.getTicker());
		setNotificationTitle(push.getNotificationTitle());
		setNotificationText(push.getNotificationText());
	}

	/**
	 * @return the action to execute on timer
	 */
	public final SkillDefinition getAction() {
		return action;
	}
}

package com.belvaren.massistant.skills.tasks;

import com.belvaren.massistant.model.SkillDefinition;
import com.belvaren.massistant.push.PushInfo;

/**
 * Hold push information and action definition
 * 
 */
public final class TaskDefinition extends PushInfo {

	/**
	 * Transient, so a deserialized copy has a null action.
	 */
	private final transient SkillDefinition action;

	/**
	 * Create new timer definition with action
	 */
	public TaskDefinition(PushInfo push, SkillDefinition action) {
		// Copies every PushInfo property. A property later added to PushInfo must also be copied
		// here, or it is lost.
		this.action = action;
		setId(push.getId());
		setName(push.getName());
		setType(push.getType());
		setTime(push.getTime());
		setDialog(push.getDialog());
		setKey(push.getKey());
		setValue(push.getValue());
		setArgs(push.getArgs());
		setLabel(push.getLabel());
		setHint(push.getHint());
		setFlag(push.getFlag());
		setLevel(push.getLevel());
		setCount(push.getCount());
		setMode(push.getMode());
		setGroup(push.getGroup());
		setWeight(push.getWeight());
		setOwner(push.getOwner());
		setEventType(push.getEventType());
		setRepeat(push.getRepeat());
	}

	/**
	 * @return the action to execute on timer
	 */
	public final SkillDefinition getAction() {
		return action;
	}
}

package com.belvaren.massistant.model;

import com.belvaren.massistant.service.ServiceStatus;

import java.util.Map;

/**
 * Mutable view model of the current skill state that is passed to listeners; it has no defensive
 * copies, so callers share the arrays and maps they set.
 */
public final class SkillConfig {

    /**
     * Internal identifier.
     */
    private String name;
    /**
     * Displayable identifier.
     */
    private String title;
    /**
     * Description.
     */
    private String description;
    /**
     * Defines state type.
     */
    private ItemType type;
    /**
     * Defines status for skill state variables.
     */
    private Map variables;
    /**
     * Defines text for a hint.
     */
    private String hint;

    /**
     * Holds the status array from the service as given; it is not copied.
     */
    private ServiceStatus[] skills;
    private String target;
    private String action;
    private int priority;
    private String event;
    private boolean visible;
    private String message;
    private boolean dismissable;

	/**
     * True if navigation item is enabled.
	 */
    private boolean enabled;

    /**
     * Returns skills array.
     *
     * @return an array of skills.
     */
    public final ServiceStatus[] getSkills() {
        return skills;
    }

    /**
     * Sets skills array.
     *
     * @param value an array of skills.
     */
    public final void setSkills(ServiceStatus[] value) {
        skills = value;
    }

    /**
     * Returns internal skill`s name.
     *
     * @return a name string.
     */
    public final String getName() {
        return name;
    }

    /**
     * Sets internal skill`s name.
     *
     * @param value a name string.
     */
    public final void setName(String value) {
        name = value;
    }

    /**
     * Returns skill title.
     *
     * @return a title string.
     */
    public final String getTitle() {
        return title;
    }

    /**
     * Sets skill title.
     *
     * @param value a title string.
     */
    public final void setTitle(String value) {
        title = value;
    }

    /**
     * Returns a part description.
     *
     * @return a description string.
     */
    public final String getDescription() {
        return description;
    }

    /**
     * Sets a part description.
     *
     * @param value a description string.
     */
    public final void setDescription(String value) {
        description = value;
    }

    /**
     * Returns an item type.
     *
     * @return an item type.
     */
    public final ItemType getType() {
        return type;
    }

    /**
     * Sets an item type.
     *
     * @param value an item type.
     */
    public final void setType(ItemType value) {
        type = value;
    }

    /**
     * Returns a map of skill variables.
     *
     * @return a map of variable.
     */
    public final Map getVariables() {
        // Returns the live map, so changes made by a caller show up here.
        return variables;
    }

    /**
     * Sets a map of skill variables.
     *
     * @param value a map of variables.
     */
    public final void setVariables(Map value) {
        variables = value;
    }

    /**
     * Returns a skill hint.
     *
     * @return a hint string.
     */
    public final String getHint() {
        return hint;
    }

    /**
     * Sets a skill hint.
     *
     * @param value a hint string.
     */
    public final void setHint(String value) {
        hint = value;
    }

	/**
     * Returns a link.
	 *
	 * @return a link string.
	 */
    public final String getTarget() {
        return target;
    }

	/**
     * Sets a link string.
	 *
	 * @param value a target string.
	 */
    public final void setTarget(String value) {
        this.target = value;
    }

	/**
     * Returns an action string.
     *
	 * @return an action string.
	 */
    public final String getAction() {
        return action;
    }

	/**
     * Sets an action string.
     *
	 * @param value an action string.
	 */
    public final void setAction(String value) {
        this.action = value;
    }

	/**
     * Returns a weight.
	 *
	 * @return a weight.
	 */
    public final int getPriority() {
        return priority;
    }

	/**
     * Sets a weight.
	 *
	 * @param value a weight.
	 */
    public final void setPriority(int value) {
        this.priority = value;
    }

	/**
     * Returns an event name.
	 *
	 * @return an event string.
	 */
    public final String getEvent() {
        return event;
    }

	/**
     * Sets an event name.
	 *
	 * @param value an event string.
	 */
    public final void setEvent(String value) {
        this.event = value;
    }

	/**
     * Checks if a message has to be visible.
	 *
	 * @return message visibility flag.
	 */
    public final boolean isVisible() {
        return visible;
    }

	/**
     * Sets the message visibility flag.
	 *
	 * @param value a visibility flag.
	 */
    public final void setVisible(boolean value) {
        this.visible = value;
    }

	/**
     * Returns a message text,
	 *
	 * @return a message
	 */
    public final String getMessage() {
        return message;
    }

	/**
     * Sets a message text.
	 *
     * @param value a message text.
	 */
    public final void setMessage(String value) {
        this.message = value;
    }

	/**
     * Checks if a message is cancelable.
	 *
	 * @return message cancel flag.
	 */
    public final boolean isDismissable() {
        return dismissable;
    }

	/**
     * Sets a cancelable flag.
	 *
	 * @param value a flag value.
	 */
    public final void setDismissable(boolean value) {
        this.dismissable = value;
    }

	/**
	 * Returns the navigation enabled flag; it is false until set.
	 */
	public final boolean isEnabled() {
		return enabled;
	}

	public final void setEnabled(boolean value) {
		this.enabled = value;
	}
}

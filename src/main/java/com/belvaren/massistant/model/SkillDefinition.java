package com.belvaren.massistant.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Represents a skill definition.
 */
public final class SkillDefinition implements Serializable {

    /**
     * Internal identifier.
     */
    private String name;
    /**
     * Displayable identifier.
     */
    private String title;
    /**
     * Defines whether a skill is enabled or not.
     */
    private boolean enabled = true;
    /**
     * Skill action states, keyed by state name.
     */
    private Map actions = new HashMap();
    /**
     * Message text of the skill.
     */
    private String message;

    /**
     * Returns a message text.
     *
     * @return text.
     */
    public final String getMessage() {
        return message;
    }

    /**
     * Sets a message text.
     *
     * @param value text.
     */
    public final void setMessage(String value) {
        message = value;
    }

    /**
     * Checks if a skill is enabled or not.
     *
     * @return true if skill is enabled.
     */
    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * Sets skill's enabled flag.
     *
     * @param value a flag value.
     */
    public final void setEnabled(boolean value) {
        enabled = value;
    }

    /**
     * Returns skill's title.
     *
     * @return a title string.
     */
    public final String getTitle() {
        return title;
    }

    /**
     * Sets skill's title.
     *
     * @param value a title string.
     */
    public final void setTitle(String value) {
        title = value;
    }

    /**
     * Returns skill's name.
     *
     * @return a name string.
     */
    public final String getName() {
        return name;
    }

    /**
     * Sets skill's name.
     *
     * @param value a name string.
     */
    public final void setName(String value) {
        name = value;
    }

    /**
     * Adds a skill action state.
     *
     * @param value a screen state.
     */
    public final void addAction(ScreenState value) {
        // The state name is the key, so adding a second state with the same name replaces the
        // first.
        actions.put(value.getName(), value);
    }

    /**
     * Returns the map of skill action states.
     *
     * @return a map of action states.
     */
    public final Map getActions() {
        // Returns the internal map itself, not a copy, so callers can change the actions.
        return actions;
    }
}

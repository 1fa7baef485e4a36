/*
 * Plain serializable bean for one dialog state, filled through its setters. Several field names do
 * not match the attributes they hold, so the getters' comments are the map between them. As a
 * PayloadSource it reports the FlurryEvent name and parameters, through key and properties.
 */
package com.belvaren.massistant.model;

import android.content.Context;

import com.belvaren.massistant.localization.ResourceLocalizer;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * One State element of a dialog: its type, texts and settings, and its numbered reactions
 * (SkillThread values keyed by reaction number, 42 and 43 for success and fail).
 */
public class ScreenState implements PayloadSource, Serializable {

    private String name;
    /**
     * A state built without setType counts as SELECT.
     */
    private ItemType type = ItemType.SELECT;
    private String label;
    /**
     * description, hint, action, script, icon and title hold Text, ToSpeech, Sound, EditValue,
     * TextEdit1Label and TextEdit2Label, not what their names suggest.
     */
    private String description;
    private String hint;
    /**
     * selectable, editable, active and enabled hold ShowKeyboard, ShowProgress, the saveable flag
     * and FutureDate, and are false until set.
     */
    private boolean selectable;
    private boolean editable;
    private boolean active;
    private String action;
    private String script;
    private String icon;
    private String title;
    /**
     * Holds MaxLength, and is 0 when the attribute is absent.
     */
    private int index;
    private String summary;
    private String footer;
    private boolean enabled;
    /**
     * Serializing the state also serializes the objects inside children, properties and params, so
     * they must be Serializable or writeObject fails.
     */
    private List children;
    private String key;
    private Map properties;
    private String identifier;
    /**
     * nextState and target hold the Service and ServiceMethod attributes, and identifier holds
     * statservice.
     */
    private String nextState;
    private String target;
    /**
     * Reaction number to SkillThread. The setter keeps the caller's map itself, so later changes
     * to that map show here.
     */
    private Map params;

    /**
     * The state name, unique within its machine.
     */
    @Override
    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final ItemType getType() {
        return type;
    }

    public final void setType(ItemType type) {
        this.type = type;
    }

    /**
     * The Label attribute; for IF states it holds the condition.
     */
    public final String getLabel() {
        return label;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    /**
     * The label with its ≤key≥ tokens replaced by the application's string resources.
     */
    public final String getLocalizedLabel(Context context) {
        // A new ResourceLocalizer is made on every call, so results follow the context's current
        // resources, for example after a locale change.
        return new ResourceLocalizer(context.getResources()).localizeEmbedded(label);
    }

    /**
     * The Text attribute.
     */
    public final String getDescription() {
        return description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    /**
     * The ToSpeech attribute.
     */
    public final String getHint() {
        return hint;
    }

    public final void setHint(String hint) {
        this.hint = hint;
    }

    /**
     * The ShowKeyboard attribute.
     */
    public final boolean isSelectable() {
        return selectable;
    }

    public final void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /**
     * The ShowProgress attribute.
     */
    public final boolean isEditable() {
        return editable;
    }

    public final void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * The saveable flag: whether the state is remembered as the screen tag.
     */
    public final boolean getActive() {
        return active;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    /**
     * The Sound attribute.
     */
    public final String getAction() {
        return action;
    }

    public final void setAction(String action) {
        this.action = action;
    }

    /**
     * The EditValue attribute.
     */
    public final String getScript() {
        return script;
    }

    public final void setScript(String script) {
        this.script = script;
    }

    /**
     * The TextEdit1Label attribute.
     */
    public final String getIcon() {
        return icon;
    }

    public final void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * The TextEdit2Label attribute.
     */
    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    /**
     * The MaxLength attribute.
     */
    public final int getIndex() {
        return index;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    /**
     * The Filter attribute.
     */
    public final String getSummary() {
        return summary;
    }

    public final void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * The ArgumentSeparator attribute.
     */
    public final String getFooter() {
        return footer;
    }

    public final void setFooter(String footer) {
        this.footer = footer;
    }

    /**
     * The FutureDate attribute.
     */
    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The Animation list.
     */
    public final List getChildren() {
        return children;
    }

    public final void setChildren(List children) {
        this.children = children;
    }

    /**
     * The FlurryEvent attribute.
     */
    public final String getKey() {
        return key;
    }

    public final void setKey(String key) {
        this.key = key;
    }

    /**
     * The FlurryEventParams map.
     */
    public final Map getProperties() {
        return properties;
    }

    public final void setProperties(Map properties) {
        this.properties = properties;
    }

    /**
     * The statservice attribute.
     */
    public final String getIdentifier() {
        return identifier;
    }

    public final void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    /**
     * The Service attribute.
     */
    public final String getNextState() {
        return nextState;
    }

    public final void setNextState(String nextState) {
        this.nextState = nextState;
    }

    /**
     * The ServiceMethod attribute.
     */
    public final String getTarget() {
        return target;
    }

    public final void setTarget(String target) {
        this.target = target;
    }

    /**
     * The reactions, keyed by reaction number.
     */
    public final Map getParams() {
        return params;
    }

    public final void setParams(Map params) {
        this.params = params;
    }

    @Override
    public final String getPayloadName() {
        // The PayloadSource name is the FlurryEvent attribute; a state without one reports null.
        return key;
    }

    @Override
    public final Map getValues() {
        // The same map that getProperties returns, not a copy.
        return properties;
    }
}

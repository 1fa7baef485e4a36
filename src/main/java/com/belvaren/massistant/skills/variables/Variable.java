/*
 * Mutable bean whose defaults are type STRING, reset mode NONE and not persistent. VariableStore
 * reads its name as the map key, its type for parsing, isPersistent for saving and getScope for
 * resets.
 */
package com.belvaren.massistant.skills.variables;

import com.belvaren.massistant.skills.api.ApiField;

/**
 * The definition of a variable: its full name ("scope.name"), type, default value as script
 * text, whether its value is kept, when it is reset, and the dialog that asks for its value.
 */
public class Variable {

    private String name;
    /**
     * With STRING, setValue stores text as given, without parsing.
     */
    private VariableType valueType = VariableType.STRING;
    /**
     * Script text, not yet parsed into the value type.
     */
    private String defaultValue;
    /**
     * True makes VariableStore write each value to preferences and bring it back in addVariables.
     */
    private boolean persistent;
    /**
     * Holds the VariableMode that VariableStore.reset compares; there, the prefix of the name
     * decides the scope.
     */
    private VariableMode scope = VariableMode.NONE;
    private String requestDialog;

    public Variable() {
    }

    /**
     * A variable of the assistant's API (api.xml).
     */
    public Variable(ApiField field) {
        this.name = field.getName();
        // A field without a type keeps STRING; persistence and reset mode stay at their defaults.
        if (field.getValueType() != null) {
            this.valueType = field.getValueType();
        }
        this.requestDialog = field.getDefiningDialog();
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final VariableType getValueType() {
        return valueType;
    }

    public final void setValueType(VariableType valueType) {
        this.valueType = valueType;
    }

    public final String getDefaultValue() {
        return defaultValue;
    }

    public final void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public final boolean isPersistent() {
        return persistent;
    }

    public final void setPersistent(boolean persistent) {
        this.persistent = persistent;
    }

    public final VariableMode getScope() {
        return scope;
    }

    public final void setScope(VariableMode scope) {
        this.scope = scope;
    }

    /**
     * The dialog ("dialog" or "dialog.state") that the state machine runs first when a state
     * needs this variable and it has no value.
     */
    public final String getRequestDialog() {
        return requestDialog;
    }

    public final void setRequestDialog(String requestDialog) {
        this.requestDialog = requestDialog;
    }
}

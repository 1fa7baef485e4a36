/*
 * VariableStore.setValue calls it outside its lock, with the parsed value, or null when the value
 * is cleared.
 */
package com.belvaren.massistant.skills.variables;

/**
 * Told by VariableStore each time the value of the variable it listens on is set.
 */
public interface VariableChangeListener {

    void onValueChanged(String name, Object value);
}

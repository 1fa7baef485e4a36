package com.belvaren.massistant.model;

/**
 * Result of checking a variable; the label is a short lowercase text form.
 */
public enum VariableState {

    /**
     * Expression is not a variable or the variable is not defined.
     */
    VARIABLE_UNDEFINED("undefined"),
    /**
     * Variable has no value.
     */
    VARIABLE_NULL("null"),
    /**
     * Variable defined.
     */
    VARIABLE_OK("ok");

    private final String label;

    VariableState(String value) {
        label = value;
    }

    public final String getLabel() {
        return label;
    }
}

/*
 * Example: setValue passes a null dialog and state, so a bad value for weather.city reads
 * "variable weather.city in null.null"; the cause keeps the parse error.
 */
package com.belvaren.massistant.skills.variables;

/**
 * A variable could not take or give its value. StateMachine adds the dialog and state it was in.
 */
public class VariableException extends RuntimeException {

    private final String variableName;

    public VariableException(Throwable cause, String variableName, String dialog, String state) {
        super(String.format("variable %s in %s.%s", variableName, dialog, state), cause);
        this.variableName = variableName;
    }

    public final String getVariableName() {
        return variableName;
    }
}

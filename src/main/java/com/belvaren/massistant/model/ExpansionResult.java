/*
 * Holds expanded text plus the Variable recorded when a lookup found a definition but no value;
 * VariableExpander writes both fields directly.
 */
package com.belvaren.massistant.model;

import com.belvaren.massistant.skills.variables.Variable;

/**
 * Expansion result.
 */
public final class ExpansionResult {

    Variable variable;
    String text;

    public final String getText() {
        return text;
    }

    public final Variable getVariable() {
        return variable;
    }

    public final void setVariable(Variable variable) {
        this.variable = variable;
    }
}

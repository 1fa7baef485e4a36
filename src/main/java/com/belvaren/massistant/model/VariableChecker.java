package com.belvaren.massistant.model;

import android.text.TextUtils;

import com.belvaren.massistant.skills.variables.Variable;
import com.belvaren.massistant.skills.variables.VariableStore;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class VariableChecker {

    /**
     * Matches checkVariable("name"); the name cannot contain whitespace. Use find(), so the call
     * may sit inside a longer expression.
     */
    public static final Pattern variablePattern = Pattern.compile("checkVariable\\(\"([^\\s]+)\"\\)");


    /**
     * Checks variable status.
     *
     * @param store variables storage.
     * @param expr an expression.
     *
     * @return variable state enumeration.
     */
    public static VariableState checkVariable(VariableStore store, String expr) {
        Matcher matcher = variablePattern.matcher(expr);
        if (!matcher.find()) {
            // not a variable expression.
            return VariableState.VARIABLE_UNDEFINED;
        }
        String var = matcher.group(1);
        // checks if variable name is empty
        if (TextUtils.isEmpty(var)) {
            return VariableState.VARIABLE_UNDEFINED;
        }
        // checks if variable undefined
        if (store.findDefinition(var) == null) {
            return VariableState.VARIABLE_UNDEFINED;
        }
        Variable var2 = store.findDefinition(var);
        // checks if variable value undefined
        if (store.getValue(var) == null && var2.getDefaultValue() == null) {
            return VariableState.VARIABLE_NULL;
        }

        return VariableState.VARIABLE_OK;
    }

}

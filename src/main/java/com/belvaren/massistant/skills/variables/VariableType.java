/*
 * Lists the value types a skill variable can hold and maps a type attribute's text to one of them,
 * falling back to STRING.
 */
package com.belvaren.massistant.skills.variables;

/**
 * Value types of skill variables. api.xml names them by constant name; skill scripts may write
 * them in any letter case.
 */
public enum VariableType {

    STRING,
    INTEGER,
    BOOLEAN,
    DATETIME,
    TIME,
    TABLE;

    /**
     * Reads a Type attribute; a missing or unknown type is a string.
     */
    public static VariableType fromString(String text) {
        for (VariableType type : values()) {
            // equalsIgnoreCase is false for a null argument, so a null text also falls through to
            // STRING.
            if (type.name().equalsIgnoreCase(text)) {
                return type;
            }
        }
        return STRING;
    }
}

package com.belvaren.massistant.valueresolver;

/**
 * Checked exception raised when an expression names a service that MAssistantService does not
 * return.
 */
public final class ExpressionException extends Exception {
    public ExpressionException(final String message) {
        super(message);
    }
}

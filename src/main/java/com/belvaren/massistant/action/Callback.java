package com.belvaren.massistant.action;

/**
 * Handles a value.
 */
public interface Callback {

    /**
     * Receives one value. Its type depends on the caller.
     */
    void handle(Object value);
}

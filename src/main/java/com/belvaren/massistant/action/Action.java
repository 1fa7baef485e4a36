package com.belvaren.massistant.action;

/**
 * Common interface for actions.
 *
 */
public interface Action {

    /**
     * Runs the action with one argument; the accepted types depend on the implementation.
     */
    void execute2(Object value);
}

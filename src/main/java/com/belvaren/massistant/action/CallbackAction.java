package com.belvaren.massistant.action;

/**
 * Actions which report their result through a callback.
 *
 */
public interface CallbackAction extends Action {

    /**
     * callback may be null; the implementations shown then drop the result.
     */
    void executeWithCallback(Object value, Callback callback);
}

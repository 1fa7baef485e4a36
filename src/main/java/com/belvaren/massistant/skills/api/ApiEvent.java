package com.belvaren.massistant.skills.api;

/**
 * A broadcast event entry; only name and level are stored.
 */
public final class ApiEvent extends ApiElement {

    /*
     * This class doesn't really add any functionality:
     * actually it can be defined simply as type alias
     * because Java doesn't provide class alias facility.
     */

}

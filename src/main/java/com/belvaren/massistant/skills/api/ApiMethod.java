package com.belvaren.massistant.skills.api;

/**
 * Contains information about API method.
 * <p/>
 * Parameter and return types are not stored.
 */
public final class ApiMethod extends ApiElement {

    /*
     * This class doesn't really add any functionality:
     * actually it can be defined simply as type alias
     * because Java doesn't provide class alias facility.
     */

}

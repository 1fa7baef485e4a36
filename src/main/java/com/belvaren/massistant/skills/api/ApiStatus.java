package com.belvaren.massistant.skills.api;

/**
 * Result of every availability check; callers switch on all three values.
 */
public enum ApiStatus {

    /**
     * Item is present in current API.
     */
    EXISTS,
    /**
     * Item is not present in the API.
     */
    MISSING,
    /**
     * Item is present in API the level of which
     * is greater than argument level.
     */
    EXISTS_IN_LATER_API

}

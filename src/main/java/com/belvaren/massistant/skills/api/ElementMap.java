package com.belvaren.massistant.skills.api;

import java.util.HashMap;

/**
 * Map of API elements keyed by name, used for
 * constants, events, fields, methods and types.
 *
 */
public final class ElementMap extends HashMap {

    /**
     * Checks availability status of given element in current API.
     * <p/>
     * If such element is not present, status is {@link ApiStatus#MISSING}.
     * <p/>
     * If such element is present but level of present element is greater than <code>level</code>,
     * status is {@link ApiStatus#EXISTS_IN_LATER_API},
     * otherwise status is {@link ApiStatus#EXISTS}.
     *
     * @param elementName param name
     * @param apiLevel    API level to check
     * @return availability status
     */
    public final ApiStatus checkAvailability(String elementName, int apiLevel) {
	if (!containsKey(elementName)) {
	    return ApiStatus.MISSING;
	} else {
	    ApiElement element = (ApiElement) get(elementName);
	    // Levels compare inclusively: an element introduced at level 5 is EXISTS for apiLevel 5 or
	    // above and EXISTS_IN_LATER_API for 4.
	    return (element.getLevel() > apiLevel) ? ApiStatus.EXISTS_IN_LATER_API : ApiStatus.EXISTS;
	}
    }

}

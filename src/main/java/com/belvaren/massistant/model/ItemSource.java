package com.belvaren.massistant.model;

import java.util.List;

/**
 * Implementations may return null or empty; ItemResolver skips such results.
 */
public interface ItemSource {
    /**
     * Build list of items.
     *
     * @return the items list
     */
    List resolve();

}

package com.belvaren.massistant.model;

/**
 * Entity that has a name.
 */
public interface HasName {

    /**
     * Returns the name.
     *
     * @return name string.
     */
    public String getName();
}

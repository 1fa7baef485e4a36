package com.belvaren.massistant.model;

import java.io.Serializable;

/**
 * Represents entity implementing HasName interface.
 */
public final class NameHolder implements HasName, Serializable {

    /**
     * Entity name.
     */
    private String name;

    /**
     * Returns the name.
     *
     * @return entity name.
     */
    @Override
    public final String getName() {
        return name;
    }

    /**
     * Sets the name.
     *
     * @param value a string of name.
     */
    public final void setName(String value) {
        name = value;
    }
}

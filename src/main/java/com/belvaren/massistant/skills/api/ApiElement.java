/*
 * Base for API elements, holding a name and the API level it first appears in.
 */
package com.belvaren.massistant.skills.api;

/**
 * element of API e.g. variable,
 * method, event etc.
 *
 */
abstract class ApiElement {

    private String name;
    /**
     * ElementMap.checkAvailability reports EXISTS_IN_LATER_API when this level exceeds the
     * requested one.
     */
    private int level;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

}

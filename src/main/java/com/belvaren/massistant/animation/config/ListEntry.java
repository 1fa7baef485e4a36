/*
 * Holds one name/count pair read from an animation's "lists" array in the reply; the count comes
 * from the "count" key.
 */
package com.belvaren.massistant.animation.config;

public final class ListEntry
{
    private String name;
    private int count;

    public ListEntry(String name, int count)
    {
        this.name = name;
        this.count = count;
    }

    public final String getName() {
        return name;
    }

    public final int getCount() {
        return count;
    }
}

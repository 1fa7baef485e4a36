/*
 * Holds one package's fields as parsed from the config; there are no setters, so an entry keeps
 * the values given to its constructor.
 */
package com.belvaren.massistant.animation.config;

import java.util.List;

/**
 * One downloadable animation package of the config reply: its type, version code, zip size and
 * url, and its lists (ListEntry: name and frame count). The resources package is named "resource".
 */
public final class AnimationEntry
{
    private String name;
    private String title;
    /**
     * An int, so a zip larger than Integer.MAX_VALUE bytes cannot be stated.
     */
    private int size;
    private String url;
    /**
     * Raw List: its items come out as Object and need a cast to ListEntry.
     */
    private List entries;

    public AnimationEntry(String name, String title, int size, String url, List entries)
    {
        this.name = name;
        this.title = title;
        this.size = size;
        this.url = url;
        this.entries = entries;
    }

    /**
     * The animation type, which names the package.
     */
    public final String getName() {
        return name;
    }

    /**
     * Same as getName: the type identifies the package in the cache and the temp folder.
     */
    public final String getId() {
        return name;
    }

    /**
     * The version code.
     */
    public final String getTitle() {
        return title;
    }

    /**
     * Size of the zip in bytes; 0 when there is nothing to download.
     */
    public final int getSize() {
        return size;
    }

    /**
     * Same as getSize.
     */
    public final int getCount() {
        return size;
    }

    /**
     * Returned as given to the constructor, with no checks.
     */
    public final String getUrl() {
        return url;
    }

    /**
     * The ListEntry items, or null for the resources package.
     */
    public final List getEntries() {
        return entries;
    }
}

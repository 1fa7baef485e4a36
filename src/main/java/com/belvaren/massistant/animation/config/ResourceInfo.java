/*
 * Holds one resource package of the config reply; the constructor sets the size, url and title,
 * and nothing changes them afterwards.
 */
package com.belvaren.massistant.animation.config;

/**
 * The resources package of the config reply (background, regions, sounds): zip size, url and
 * version code.
 */
public final class ResourceInfo
{
    private int size;
    private String url;
    private String title;

    public ResourceInfo(int size, String url, String title)
    {
        this.size = size;
        this.url = url;
        this.title = title;
    }

    public final int getSize() {
        return size;
    }

    public final String getUrl() {
        return url;
    }

    /**
     * The version code.
     */
    public final String getTitle() {
        return title;
    }
}

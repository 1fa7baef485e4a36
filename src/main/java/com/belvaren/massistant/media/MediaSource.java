/*
 * Holds a media source's title, URL, MIME type and description, and gathers the MediaInfo items
 * passed to addItem.
 */
package com.belvaren.massistant.media;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Media source information
 */
public final class MediaSource {
    private String title;
    private URL url;
    private String mime;
    private String description;
    /**
     * Raw list of MediaInfo that stays null until the first addItem creates it, then keeps items
     * in insertion order, duplicates and nulls included.
     */
    private List items;

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final URL getUrl() {
        return url;
    }

    public final void setUrl(URL url) {
        this.url = url;
    }

    public final String getMime() {
        return mime;
    }

    public final void setMime(String mime) {
        this.mime = mime;
    }

    public final String getDescription() {
        return description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void addItem(MediaInfo item) {
        if (items == null) {
            items = new ArrayList();
        }
        items.add(item);
    }
}

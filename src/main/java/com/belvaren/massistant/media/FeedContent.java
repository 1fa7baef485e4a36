/*
 * Filled by ContentLoader.parse through the package-private addEntry. Entries keep document order.
 */
package com.belvaren.massistant.media;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries of one news feed (RSS item or Atom entry), in document order.
 */
public final class FeedContent {
    private final List entries = new ArrayList();

    /**
     * Returns the live list itself, not a copy, so changes made by the caller show here.
     */
    public final List getEntries() {
        return entries;
    }

    final void addEntry(MediaSource entry) {
        entries.add(entry);
    }
}

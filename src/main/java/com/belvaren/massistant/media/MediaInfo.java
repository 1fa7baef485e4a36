/*
 * Holds one media item's id, MIME type and URL for printing as {ID=-1 mime=... URL=...}; id starts
 * at -1.
 */
package com.belvaren.massistant.media;

import java.io.Serializable;
import java.net.URL;

/**
 * Media source information
 */
public final class MediaInfo implements Serializable {
    private long id = -1;
    private String mime;
    private URL url;

    public final void setMime(String mime) {
        this.mime = mime;
    }

    public final void setUrl(URL url) {
        this.url = url;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append('{');
        builder.append("ID=").append(id);
        builder.append(" mime=").append(mime);
        // url must be set first, since toString calls it directly.
        builder.append(" URL=").append(url.toString());
        builder.append('}');
        return builder.toString();
    }
}

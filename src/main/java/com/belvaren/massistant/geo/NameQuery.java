/*
 * Place query by name: the name is URL-encoded after "?q=", and "&max=" is added only when
 * maxResults is positive.
 */
package com.belvaren.massistant.geo;

import java.net.URLEncoder;
import java.util.Locale;

final class NameQuery extends PlaceQuery {

    private int maxResults;

    private String name;

    NameQuery(String name, int maxResults) {
        this.name = name;
        this.maxResults = maxResults;
    }

    /**
     * Leaves maxResults at 0, so no limit is sent; for example, "new york" with a limit of 5 gives
     * "?q=new+york&max=5".
     */
    public NameQuery(String name) {
        this.name = name;
    }

    @Override
    final String buildQuery() {
        return maxResults > 0 ? String.format((Locale) null, "?q=%s&max=%d", URLEncoder.encode(name), maxResults) :
          String.format((Locale) null, "?q=%s", URLEncoder.encode(name));
    }
}

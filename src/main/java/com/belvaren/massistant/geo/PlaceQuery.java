/*
 * Base of place queries; it records the default locale language when each query is built.
 */
package com.belvaren.massistant.geo;

import java.util.Locale;

public abstract class PlaceQuery {

    private String language = Locale.getDefault().getLanguage();

    public final String getLanguage2() {
        return language;
    }

    abstract String buildQuery();
}

/*
 * Looks up string resources of the app package by name and returns them as plain text with HTML
 * markup stripped.
 */
package com.belvaren.massistant.localization;

import android.content.res.Resources;
import android.text.Html;

public final class ResourceLocalizer extends StringLocalizer {
    private final Resources resources;

    public ResourceLocalizer(final Resources resources) {
        this.resources = resources;
    }

    @Override
    public final String lookup(final String key) {
        final String MASSINSTANT_PACKAGE = "com.belvaren.massistant";
        // An unknown name gives id 0, so getString throws NotFoundException and the key itself is
        // returned.
        final int resourceId = resources.getIdentifier(key, "string", MASSINSTANT_PACKAGE);

        try {
            final String local = Html.fromHtml(resources.getString(resourceId)).toString();
            return local;
        } catch (final Resources.NotFoundException e) {
            return key;
        }
    }
}

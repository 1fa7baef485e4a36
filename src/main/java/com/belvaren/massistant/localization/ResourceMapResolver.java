package com.belvaren.massistant.localization;

import java.util.Map;

/**
 * A simple string -> string dictionary for translations
 */
public final class ResourceMapResolver extends StringLocalizer {
    private Map translations;

    /**
     * @param translations map that contains translations, or null if none are used
     */
    public ResourceMapResolver(final Map translations) {
        this.translations = translations;
    }

    @Override
    public final String lookup(final String key) {
        // A missing map or missing key returns the key itself, so untranslated keys pass through.
        if (this.translations == null || !this.translations.containsKey(key)) {
            return key;
        }

        // Values of any type are stringified, so a key mapped to null yields "null".
        return String.valueOf(this.translations.get(key));
    }
}

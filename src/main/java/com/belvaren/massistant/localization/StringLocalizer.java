/*
 * Base for localizers: subclasses supply lookup, and the final methods decide which parts of a
 * text are keys and splice in the results.
 */
package com.belvaren.massistant.localization;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class StringLocalizer {
    private static final Pattern KEY_PATTERN = Pattern.compile("≤(\\w+)≥");
    private static final Pattern[] DELIMITED_PATTERNS = {
            Pattern.compile("^≤(.+)≥$"),
            Pattern.compile("^<(.+)>$")
    };

    /**
     * Only a string wholly wrapped in ≤…≥ or <…> counts as a key, and the first matching pattern
     * wins: "<greeting>" returns lookup("greeting"), while "hi <x>" comes back unchanged.
     */
    public final String localizeDelimited(String key) {
        if (key != null) {
            for (final Pattern pattern : DELIMITED_PATTERNS) {
                final Matcher matcher = pattern.matcher(key);

                if (matcher.matches()) {
                    final String lookup = lookup(matcher.group(1));

                    key = lookup;
                    break;
                }
            }
        }

        return key;
    }

    public final String localizeEmbedded(String text) {
        if (text != null) {
            final Matcher matcher = KEY_PATTERN.matcher(text);
            String replaced = text;

            while (matcher.find()) {
                final String key = matcher.group(1);

                if (key == null) {
                    continue;
                }

                final String localization = lookup(key);

                if (localization == null) {
                    continue;
                }

                // Every occurrence of the token is replaced, but matching runs over the original
                // text, so inserted values are never rescanned. A null lookup leaves the token as
                // written.
                replaced = replaced.replace(matcher.group(0), localization);
            }

            text = replaced;
        }

        return text;
    }

    public abstract String lookup(String key);
}

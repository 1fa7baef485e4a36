/*
 * Base resolver: resolve sends keys containing a dot to the subclass's lookupObject and reads
 * plain keys as preference strings. When a format is set, the result then goes through
 * applyFormat. A quoted format goes to the subclass's formatWith, a dotted format names a service
 * that formats the value if it is a TextFormatter, and anything else becomes String.valueOf.
 */
package com.belvaren.massistant.valueresolver;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.model.PreferenceStore;
import com.belvaren.massistant.service.ModuleException;
import com.belvaren.massistant.service.ServiceBase;
import com.belvaren.massistant.service.TextFormatter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class ValueResolver {
    private final static Pattern DOTTED_PATH_PATTERN = Pattern.compile("(\\w.+?)((\\.\\w+){1,3})");
    private final static Pattern QUOTED_PATTERN = Pattern.compile("'(.*)'");

    protected MAssistantService service;

    private String key;
    private String format;

    /**
     * key and format may be null, but the service may not.
     */
    public ValueResolver(MAssistantService assistantService, String key, String format) {
        if (assistantService == null) {
            throw new IllegalArgumentException("assistantService can't be null");
        }

        this.format = format;
        this.key = key;
        this.service = assistantService;
    }

    public final Object resolve() throws ExpressionException {
        Object returned = null;

        // A null key yields null without any lookup or formatting.
        if (key != null) {
            if (key.contains(".")) {
                returned = lookupObject(key);
            } else {
                returned = PreferenceStore.getInstance(service).getString(key, null);
            }

            // With a format set, the result is always a String.
            if (format != null) {
                returned = applyFormat(returned, format);
            }
        }

        return returned;
    }

    protected abstract Object lookupObject(final String variableName) throws ExpressionException;

    public final String applyFormat(Object rawValue, String format) throws ExpressionException {
        String text;

        if (format == null) {
            text = String.valueOf(rawValue);
        } else {
            final Matcher quotedMatcher = QUOTED_PATTERN.matcher(format);

            // find with a greedy group takes everything between the first and the last quote, so
            // "'#.##'" passes "#.##" to formatWith.
            if (quotedMatcher.find()) {
                return formatWith(rawValue, quotedMatcher.group(1));
            } else {
                final Matcher dotMatcher = DOTTED_PATH_PATTERN.matcher(format);

                // The lazy name needs at least two characters before the dot: "units.toMiles"
                // matches, while "a.b" does not match and falls back to String.valueOf.
                if (!dotMatcher.find()) {
                    text = String.valueOf(rawValue);
                } else {
                    final String serviceName = dotMatcher.group(1);
                    // The parameters are the rest of the format after the name and its dot, so
                    // "units.toMiles" calls service "units" with "toMiles".
                    final String serviceParams = format.substring(serviceName.length() + 1);
                    final ServiceBase service = this.service.getService(serviceName);

                    if (service instanceof TextFormatter) {
                        try {
                            text = ((TextFormatter) service).format2(serviceParams, rawValue);
                        } catch (final ModuleException e) {
                            // A formatter's ModuleException falls back to the unformatted text.
                            text = String.valueOf(rawValue);
                        }
                    } else if (service == null) {
                        // A missing service is an error, while an existing service that is not a
                        // TextFormatter just yields String.valueOf.
                        throw new ExpressionException(String.format("%s - NOT found!!!", format));
                    } else {
                        text = String.valueOf(rawValue);
                    }
                }
            }
        }

        return text;
    }

    protected abstract String formatWith(final Object rawValue, final String format);
}

/*
 * Converts between comma-separated numeric text and a list of Long values, with parse and
 * serialize as inverse static helpers.
 */
package com.belvaren.massistant.push;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the "intervals" of a push: the seconds to wait before each further run,
 * written as a comma-separated list such as "3600, 86400".
 */
public final class IntervalSerializer {

    private IntervalSerializer() {
    }

    /**
     * @return the intervals as Long seconds; entries that are not numbers are skipped, and null
     *         text gives null
     */
    public static List parse(String text) {
        if (text == null) {
            return null;
        }
        List intervals = new ArrayList();
        // Blank parts are dropped, so "3600,,86400 " gives [3600, 86400]; a part such as "1h"
        // fails Long.valueOf and is skipped silently.
        for (String part : text.split(",")) {
            String value = part.trim();
            if (value.length() > 0) {
                try {
                    intervals.add(Long.valueOf(value));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return intervals;
    }

    /**
     * @return the list joined with commas, or null for a null or empty list
     */
    public static String serialize(List intervals) {
        // The join adds no spaces, so [3600, 86400] becomes "3600,86400", which parse reads back
        // to the same list.
        return intervals == null || intervals.isEmpty() ? null : TextUtils.join(",", intervals);
    }
}

/*
 * parseValue is the strict form and throws IllegalArgumentException; parse and parseWithProfile
 * wrap it to give null instead. formatWithPattern is the way back from a value to label text.
 * VariableStore uses parseValue both for saved preference text and for text passed to setValue.
 */
package com.belvaren.massistant.skills.variables;

import com.belvaren.massistant.skills.variables.types.StringTable;
import com.belvaren.massistant.skills.variables.types.Time;
import com.belvaren.massistant.util.TimeFormatter;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;

/**
 * Turns the text of scripts, stores and the server into variable values, and formats values
 * for labels. Texts: INTEGER and BOOLEAN as Java writes them, DATETIME as epoch milliseconds,
 * TIME as "HH:mm", TABLE as a JSON array of row objects.
 */
public final class VariableParser {

    private VariableParser() {
    }

    /**
     * @throws IllegalArgumentException the text is no value of that type
     */
    public static Object parseValue(VariableType type, String text) {
        switch (type) {
            case INTEGER:
                // Integer.valueOf throws NumberFormatException, a subclass of
                // IllegalArgumentException, so parse catches it too; " 42 " gives 42 after trim.
                return Integer.valueOf(text.trim());
            case BOOLEAN:
                // Never fails: only "true", in any case, gives true, and every other text gives
                // false.
                return Boolean.valueOf(text.trim());
            case DATETIME: {
                Calendar calendar = TimeFormatter.parseMillisCalendar(text.trim());
                if (calendar == null) {
                    throw new IllegalArgumentException("not a datetime: " + text);
                }
                return calendar;
            }
            case TIME:
                try {
                    Calendar calendar = TimeFormatter.parseTimeOfDay(text.trim());
                    // Seconds since midnight: "07:30" gives 7*3600 + 30*60 = 27000; seconds within
                    // the minute are dropped.
                    return new Time(calendar.get(Calendar.HOUR_OF_DAY) * 3600L + calendar.get(Calendar.MINUTE) * 60L);
                } catch (ParseException e) {
                    throw new IllegalArgumentException("not a time: " + text, e);
                }
            case TABLE:
                try {
                    return StringTable.fromJson(text);
                } catch (JSONException e) {
                    throw new IllegalArgumentException("not a table: " + text, e);
                }
            default:
                // STRING, and any other type not listed, keeps the text unchanged.
                return text;
        }
    }

    /**
     * A value to compare, or null when the text is no value of that type or the type's values
     * don't compare.
     */
    public static Comparable parse(VariableType type, String text) {
        try {
            Object value = parseValue(type, text);
            // Values that are not Comparable come back as null, the same as text that fails to
            // parse.
            return value instanceof Comparable ? (Comparable) value : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * A value that the recognition server sent for the user whose profile is given, or null
     * when it doesn't parse. The texts carry no part that depends on the profile.
     */
    public static Comparable parseWithProfile(VariableType type, String text, Object profile) {
        // profile is not used; the result equals parse(type, text).
        return parse(type, text);
    }

    /**
     * Formats a value with the pattern of a label ({var,'pattern'}): a date pattern for DATETIME
     * and TIME, a String.format pattern for the rest.
     */
    public static String formatWithPattern(VariableType type, Object value, String pattern) {
        switch (type) {
            case DATETIME:
                return TimeFormatter.formatWithPattern((Calendar) value, pattern);
            case TIME:
                // The seconds become a Date that many seconds after the epoch and are formatted
                // with the format that createGmtFormat builds from the pattern. For example, 27000
                // seconds is 07:30 on the epoch day in UTC.
                return TimeFormatter.createGmtFormat(pattern).format(new Date(((Time) value).getTotalSeconds() * 1000L));
            default:
                // Example: pattern "%02d" with 7 gives "07".
                return String.format(pattern, value);
        }
    }
}

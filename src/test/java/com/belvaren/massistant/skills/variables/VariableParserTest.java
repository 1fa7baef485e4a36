/*
 * Exercises VariableParser on a plain JVM. parseValue turns script text into the value for each
 * VariableType and throws IllegalArgumentException on malformed text, while parse gives null for
 * the same text. formatWithPattern renders a typed value for a label.
 */
package com.belvaren.massistant.skills.variables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.belvaren.massistant.skills.variables.types.StringTable;
import com.belvaren.massistant.skills.variables.types.Time;

import java.util.Calendar;

import org.junit.Test;

public class VariableParserTest {

    @Test
    public void scriptTextBecomesEachType() {
        assertEquals(42, VariableParser.parseValue(VariableType.INTEGER, "42"));
        assertEquals(Boolean.TRUE, VariableParser.parseValue(VariableType.BOOLEAN, "true"));
        assertEquals(86400000L, ((Calendar) VariableParser.parseValue(VariableType.DATETIME, "86400000")).getTimeInMillis());
        // 7 h × 3600 s + 30 min × 60 s = 25,200 + 1,800 = 27,000 seconds.
        assertEquals(27000L, ((Time) VariableParser.parseValue(VariableType.TIME, "07:30")).getTotalSeconds());
        StringTable table = (StringTable) VariableParser.parseValue(VariableType.TABLE, "[{\"name\":\"Ann\"},{\"name\":\"Bob\"}]");
        // Rows are counted from 1, so row 2 is the second object in the array.
        assertEquals("Bob", table.getValue(2, "name"));
        // An unknown type name still parses and returns the text unchanged.
        assertEquals("txt", VariableParser.parseValue(VariableType.fromString("nosuchtype"), "txt"));
    }

    @Test
    public void malformedText() {
        for (VariableType type : new VariableType[] {VariableType.INTEGER, VariableType.DATETIME, VariableType.TIME, VariableType.TABLE}) {
            try {
                VariableParser.parseValue(type, "soon");
                fail(type.name());
            } catch (IllegalArgumentException expected) {
            }
            assertNull(VariableParser.parse(type, "soon"));
        }
        // An empty array is no table, so parse gives null.
        assertNull(VariableParser.parse(VariableType.TABLE, "[]"));
    }

    @Test
    public void formatsForLabels() {
        assertEquals("07:30", VariableParser.formatWithPattern(VariableType.TIME, new Time(27000), "HH:mm"));
        assertEquals("01.01.1970", VariableParser.formatWithPattern(VariableType.DATETIME,
                VariableParser.parseValue(VariableType.DATETIME, "0"), "dd.MM.yyyy"));
        // INTEGER patterns are format strings, so 7 with %03d is padded to three digits.
        assertEquals("007", VariableParser.formatWithPattern(VariableType.INTEGER, 7, "%03d"));
    }
}

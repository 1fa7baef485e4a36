/*
 * Orders contact maps, each read through its "contactName" and "contactId" string entries, by name
 * and then by numeric id.
 */
package com.belvaren.massistant.service;

import java.util.Comparator;
import java.util.Map;

final class ContactComparator implements Comparator {

    private ContactComparator() {}

    ContactComparator(byte ignored) {
        this();
    }

    /**
     * Two maps with the same id compare equal whatever their names. Otherwise names decide, and
     * equal names fall back to id order: Ann/5 against Ann/3 gives 1, and Bob/3 against Ann/5
     * gives the positive name result. An id that is not a decimal number makes Long.valueOf throw
     * NumberFormatException.
     */
    @Override
    public final int compare(Object contact1, Object contact2) {
        int result = 0;
        final Map m1 = (Map) contact1;
        final Map m2 = (Map) contact2;
        if (m1 == m2) {
            result = 0;
        } else {
            final String name1 = (String) m1.get("contactName");
            final String name2 = (String) m2.get("contactName");
            final long id1 = Long.valueOf((String) m1.get("contactId"));
            final long id2 = Long.valueOf((String) m2.get("contactId"));
            if (id1 == id2) {
                result = 0;
            } else {
                result = name1.compareTo(name2);
                if (result == 0) {
                    if (id1 < id2) {
                        result = -1;
                    } else {
                        result = 1;
                    }
                }
            }
        }
        return result;
    }
}

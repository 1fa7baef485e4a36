/*
 * Holds one phone number with either a numeric type or a custom label. getLabel resolves the
 * display text through Android's Phone.getTypeLabel. Equality and hashing use only the value and
 * ignore case, so the same number stored under different types counts as equal.
 */
package com.belvaren.massistant.service.contacts;

import android.content.Context;
import android.provider.ContactsContract;

public final class PhoneEntry {
    private String value;
    /**
     * Type 0 is the custom type, so an entry built with a label shows that label; an entry built
     * with a type keeps the empty label, which is used only if that type is custom.
     */
    private int type = 0;
    private String label = "";

    public PhoneEntry(String value, int type) {
        this.value = value;
        this.type = type;
    }

    public PhoneEntry(String value, String label) {
        this.value = value;
        this.label = label;
    }

    public final String getValue() {
        return value;
    }

    /**
     * Yields the localized name for a standard type, or the stored label when the type is custom.
     */
    public final String getLabel(Context context) {
        return ContactsContract.CommonDataKinds.Phone.getTypeLabel(context.getResources(), type, label).toString();
    }

    /**
     * Lowercases the value so hashing follows the case-insensitive equals; a null value hashes to
     * 0.
     */
    public final int hashCode() {
        return value != null ? value.toLowerCase().hashCode() : 0;
    }

    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof PhoneEntry) {
                PhoneEntry entry = (PhoneEntry) other;
                if (value != entry.value) {
                    if (value != null && entry.value != null) {
                        return entry.value.equalsIgnoreCase(value);
                    } else {
                        return false;
                    }
                } else {
                    return true;
                }
            } else {
                return false;
            }
        } else {
            return true;
        }
    }
}

package com.belvaren.massistant.service.contacts;

public final class EmailEntry {
    private String value;

    public EmailEntry(String value, String label) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }

    public final int hashCode() {
        return value != null ? value.toLowerCase().hashCode() : 0;
    }

    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof EmailEntry) {
                EmailEntry entry = (EmailEntry) other;
                // The reference check covers the same string and both values being null, which
                // count as equal; if only one value is null, the entries differ.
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

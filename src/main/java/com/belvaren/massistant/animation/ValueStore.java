/*
 * Keeps string values by name in two forms: the latest single value (put/get) and a list of
 * distinct values in first-seen order (addValue/getValues). It also holds the currently selected
 * GestureType.
 */
package com.belvaren.massistant.animation;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class ValueStore {
    private Map values = new HashMap();
    private Map valueLists = new HashMap();
    private GestureType selected;

    public final GestureType getSelected() {
        return this.selected;
    }

    public final void setSelected(GestureType type) {
        this.selected = type;
    }

    public final void put(String name, String value) {
        (new Object[3])[0] = value;
        (new Object[3])[1] = this.selected;
        (new Object[3])[2] = name;
        this.values.put(name, value);
    }

    public final void addValue(String name, String value) {
        (new Object[3])[0] = value;
        (new Object[3])[1] = this.selected;
        (new Object[3])[2] = name;
        // A name's list is created on its first value.
        List values = (List) this.valueLists.get(name);
        if (values == null) {
            values = new LinkedList();
            this.valueLists.put(name, values);
        }
        // Repeats are ignored, so each list holds distinct values in first-seen order.
        if (!values.contains(value)) {
            values.add(value);
        } else {
            (new Object[3])[0] = value;
            (new Object[3])[1] = this.selected;
            (new Object[3])[2] = name;
        }
    }

    /**
     * Null for a name that was never put.
     */
    public final String get(String name) {
        return (String) this.values.get(name);
    }

    public final List getValues(String name) {
        // Returns a copy, so callers can change it freely; for a name never given to addValue, the
        // copy constructor receives null and throws NullPointerException.
        return new LinkedList((Collection) this.valueLists.get(name));
    }
}

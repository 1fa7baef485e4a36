/*
 * Three maps share the instance lock: definitions, current values and change listeners, each keyed
 * by name; registry listeners sit in a copy-on-write list outside it. Persistent values are
 * written to the variable_store preferences on every setValue and read back when addVariables
 * registers the definition. setValue does its map and preference work under the lock and calls
 * listeners after releasing it. reset and applyValues go through setValue, so every clear or
 * server value notifies the same way.
 */
package com.belvaren.massistant.skills.variables;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvaren.massistant.registry.Registry;
import com.belvaren.massistant.registry.RegistryListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The values of all variables by full name ("scope.name"), with the definitions that skills and
 * the assistant's API register. Values of persistent variables are kept in preferences and are
 * the values that RegistrySync pushes to the server and pulls from it.
 */
public class VariableStore implements Registry {

    private static VariableStore instance;

    private final SharedPreferences preferences;
    /**
     * Keyed by the full name; a later definition with the same name replaces the earlier one.
     */
    private final Map<String, Variable> definitions = new HashMap<String, Variable>();
    /**
     * Holds parsed values. A name missing here and a null value mean the same, since setValue
     * removes on null.
     */
    private final Map<String, Object> values = new HashMap<String, Object>();
    private final Map<String, List<VariableChangeListener>> listeners = new HashMap<String, List<VariableChangeListener>>();
    private final List<RegistryListener> registryListeners = new CopyOnWriteArrayList<RegistryListener>();

    public static synchronized VariableStore getInstance(Context context) {
        if (instance == null) {
            instance = new VariableStore(context.getApplicationContext());
        }
        return instance;
    }

    private VariableStore(Context context) {
        preferences = context.getSharedPreferences("variable_store", Context.MODE_PRIVATE);
    }

    /**
     * The full name of a variable in a scope (a skill or a dialog).
     */
    public static String join(String scope, String name) {
        // Example: ("weather", "city") gives "weather.city".
        return String.format("%s.%s", scope, name);
    }

    /**
     * Registers definitions. A persistent variable gets back the value it was last given.
     */
    public final synchronized void addVariables(List variables) {
        for (Iterator it = variables.iterator(); it.hasNext();) {
            Variable variable = (Variable) it.next();
            definitions.put(variable.getName(), variable);
            String saved = preferences.getString(variable.getName(), null);
            // An in-memory value wins over the saved text, so re-registering doesn't roll back a
            // newer value. Saved text that no longer parses as the declared type throws
            // IllegalArgumentException out of here.
            if (variable.isPersistent() && saved != null && !values.containsKey(variable.getName())) {
                values.put(variable.getName(), VariableParser.parseValue(variable.getValueType(), saved));
            }
        }
    }

    /**
     * Forgets the definitions and values; saved values stay for the next registration.
     */
    public final synchronized void removeVariables(List variables) {
        for (Iterator it = variables.iterator(); it.hasNext();) {
            String name = ((Variable) it.next()).getName();
            definitions.remove(name);
            values.remove(name);
        }
    }

    public final synchronized Variable findDefinition(String name) {
        return definitions.get(name);
    }

    public final synchronized boolean isDefined(String name) {
        return definitions.containsKey(name);
    }

    public final synchronized boolean contains(String name) {
        return values.containsKey(name);
    }

    public final synchronized Object getValue(String name) {
        return values.get(name);
    }

    /**
     * Sets a value; text for a variable of another type is parsed to that type, and null clears
     * the value. Listeners of the variable are told.
     *
     * @throws VariableException the text is no value of the variable's type
     */
    public final void setValue(String name, Object value) {
        Variable definition;
        List<VariableChangeListener> toNotify;
        synchronized (this) {
            definition = definitions.get(name);
            // Only text is parsed, and only for a defined non-STRING variable; other objects are
            // stored as they come, undefined names included.
            if (value instanceof String && definition != null && definition.getValueType() != VariableType.STRING) {
                try {
                    value = VariableParser.parseValue(definition.getValueType(), (String) value);
                } catch (IllegalArgumentException e) {
                    // A failed parse leaves the old value and the preferences untouched, since
                    // nothing has been written yet.
                    throw new VariableException(e, name, null, null);
                }
            }
            if (value == null) {
                values.remove(name);
            } else {
                values.put(name, value);
            }
            if (definition != null && definition.isPersistent()) {
                // toText gives null for a cleared value, and putString with null removes the key
                // in Android preferences, so clearing a persistent variable also forgets it on
                // disk.
                preferences.edit().putString(name, toText(value)).commit();
            }
            List<VariableChangeListener> named = listeners.get(name);
            // The copy lets listeners add listeners or set values from the callback without
            // changing the list being walked.
            toNotify = named == null ? null : new ArrayList<VariableChangeListener>(named);
        }
        // Listeners run outside the lock, so a listener may call back into the store, and other
        // threads aren't held up by slow listeners.
        if (toNotify != null) {
            for (VariableChangeListener listener : toNotify) {
                listener.onValueChanged(name, value);
            }
        }
        // Registry listeners hear only of persistent variables, clears included, which are the
        // values getValues reports.
        if (definition != null && definition.isPersistent()) {
            for (RegistryListener listener : registryListeners) {
                listener.onRegistryUpdated(this);
            }
        }
    }

    /**
     * Clears the values of the variables of a reset mode, of one scope or, with a null scope, of
     * all scopes.
     */
    final void reset(VariableMode mode, String scope) {
        List<String> names = new ArrayList<String>();
        synchronized (this) {
            for (Variable variable : definitions.values()) {
                // The dot keeps scope "weather" from matching "weatherman.x"; a null scope takes
                // every variable of the mode.
                if (variable.getScope() == mode && (scope == null || variable.getName().startsWith(scope + "."))) {
                    names.add(variable.getName());
                }
            }
        }
        // Names are collected under the lock and cleared afterwards, so the listeners that
        // setValue calls run outside the lock.
        for (String name : names) {
            setValue(name, null);
        }
    }

    public final synchronized void addChangeListener(String name, VariableChangeListener listener) {
        List<VariableChangeListener> named = listeners.get(name);
        if (named == null) {
            named = new ArrayList<VariableChangeListener>();
            listeners.put(name, named);
        }
        // A listener added twice is called twice.
        named.add(listener);
    }

    public final synchronized void clearChangeListeners() {
        // Removes the listeners of every variable; registry listeners stay.
        listeners.clear();
    }

    public final void registerListener(RegistryListener registryListener) {
        registryListeners.add(registryListener);
    }

    /**
     * Takes the server's values of the variables defined here.
     */
    public final void applyValues(Map newValues) {
        for (Iterator it = newValues.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            // Undefined names are skipped and lost. Each accepted name goes through setValue, so
            // text is parsed and listeners are told, one name at a time.
            if (isDefined((String) entry.getKey())) {
                setValue((String) entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * The values of the persistent variables, as text.
     */
    public final synchronized Map getValues() {
        Map<String, String> result = new HashMap<String, String>();
        for (Variable variable : definitions.values()) {
            Object value = values.get(variable.getName());
            if (variable.isPersistent() && value != null) {
                // Only persistent variables with a value are included, already in the text form
                // that setValue writes to preferences.
                result.put(variable.getName(), toText(value));
            }
        }
        return result;
    }

    private static String toText(Object value) {
        if (value instanceof Calendar) {
            // Calendars become epoch milliseconds, the form VariableParser reads back for
            // DATETIME; everything else uses String.valueOf.
            return String.valueOf(((Calendar) value).getTimeInMillis());
        }
        return value == null ? null : String.valueOf(value);
    }
}

package com.belvaren.massistant.registry;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvaren.massistant.model.PreferenceStore;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * Registry backed by private SharedPreferences. Each pulled variable is stored under its own key.
 */
public class CredentialStore implements Registry {
    private static CredentialStore instance;
    private SharedPreferences preferences;

    public static CredentialStore getInstance(Context context) {
        if (instance == null) {
            synchronized (PreferenceStore.class) {
                if (instance == null) {
                    instance = new CredentialStore(context);
                }
            }
        }
        return instance;
    }

    private CredentialStore(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context is null");
        }

        preferences = context.getSharedPreferences("variable_registry_cache_storage_name",	Context.MODE_PRIVATE);
    }

    public final boolean isUpdated() {
        // Becomes true once applyValues has run with a non-null map.
        return preferences.getBoolean("IS_REGISTRY_CACHE_UPDATED", false);
    }

    public final void applyValues(Map values) {
        if (values == null) {
            return;
        }

        (new Object[1])[0] = Integer.valueOf(values.size());

        // Values must be Strings, because any other type throws ClassCastException inside the
        // loop. The finally block still sets the flag and commits, so entries put before the
        // failure are saved.
        SharedPreferences.Editor editor = preferences.edit();
        try {
            for (String s : (Set<String>)values.keySet()) {
                editor.putString(s, (String)(values.get(s)));
            }
        } finally {
            editor.putBoolean("IS_REGISTRY_CACHE_UPDATED", true);
            editor.commit();
        }

    }

    public final Map getValues() {
        // Always empty, so a push collects nothing from this registry.
        return Collections.emptyMap();
    }

    /**
     * The listener is ignored, and this registry never reports an update.
     */
    public final void registerListener(RegistryListener listener) {}

    public final boolean hasValue(String key) {

        // A key stored with a null value counts as absent.
        return (preferences.contains(key) && preferences.getString(key, null) != null);
    }

    public final String getValue(String key) {
        return preferences.getString(key, null);
    }

    public final boolean removeValue(String key) {
        if (key == null) {
            throw new IllegalArgumentException("name null");
        }
        // Returns false when the key is absent. Otherwise it returns the result of the synchronous
        // commit.
        return !hasValue(key) ? false : preferences.edit().remove(key).commit();
    }


    private static final String TAG = CredentialStore.class.getSimpleName();

}

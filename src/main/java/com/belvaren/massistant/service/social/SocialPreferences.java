/*
 * Process-wide singleton over one private preferences file named social_networks. get gives null
 * for a missing key and put with null deletes it, so null and absent mean the same.
 */
package com.belvaren.massistant.service.social;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The social networks' tokens and user data, in private SharedPreferences. Putting null removes
 * the key.
 */
public final class SocialPreferences {
    private static SocialPreferences instance;

    private final SharedPreferences preferences;

    private SocialPreferences(Context context) {
        preferences = context.getSharedPreferences("social_networks", Context.MODE_PRIVATE);
    }

    public static synchronized SocialPreferences getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, not the caller's, so an Activity passed in is not
            // held by the singleton.
            instance = new SocialPreferences(context.getApplicationContext());
        }
        return instance;
    }

    public final String get(String key) {
        return preferences.getString(key, null);
    }

    public final void put(String key, String value) {
        if (value == null) {
            preferences.edit().remove(key).commit();
        } else {
            preferences.edit().putString(key, value).commit();
        }
    }
}

/*
 * Keeps one record of a single download in the private SharedPreferences file "LastDownload",
 * reached through one process-wide instance. The record holds the download's name, checksum, path
 * and URL. save overwrites the whole record, clear erases it, and getCachedPath returns the stored
 * path only when name, checksum and URL all equal the stored ones. Every write uses commit, so it
 * finishes before returning and its success is the boolean result.
 */
package com.belvaren.massistant.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class LastDownloadStore {

    private static LastDownloadStore instance;
    private SharedPreferences prefs;

    private LastDownloadStore(final Context context) {
        // Mode 0 is Context.MODE_PRIVATE, so the file belongs to this app alone.
        this.prefs = context.getSharedPreferences("LastDownload", 0);
    }

    /**
     * Creation is synchronized, so only one instance is ever made; the first call's Context opens
     * the preferences and later Contexts are ignored.
     */
    public static synchronized LastDownloadStore getInstance(final Context context) {

        if (instance == null) {
            instance = new LastDownloadStore(context);
        }

        return instance;
    }

    public final boolean clear() {

        return prefs != null ? prefs.edit().clear().commit() : false;
    }

    public final boolean save(final String name,
                              final String checkSum,
                              final String path,
                              final String url) {

        return prefs != null ? prefs.edit().putString("name", name).putString("checkSum", checkSum)
                .putString("path", path).putString("url", url).commit() : false;
    }

    public final String getCachedPath(final String name,
                                      final String checkSum,
                                      final String url) {
        // A null argument, or a field that was never saved, yields null, so an empty store never
        // reports a cached path.
        return prefs != null
                && name != null
                && name.equals(prefs.getString("name", null))
                && checkSum != null
                && checkSum.equals(prefs.getString("checkSum", null))
                && url != null
                && url.equals(prefs.getString("url", null)) ? prefs.getString("path", null) : null;
    }
}

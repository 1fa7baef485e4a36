/*
 * Loads one shared set of configuration properties for the app and answers typed lookups against
 * it. It also offers two static checks, one for debuggable builds and one for network
 * connectivity. The single instance is built on the first getInstance call, which reads the
 * bundled massistant.properties asset. On a debuggable build it then lays any
 * massistant.properties found at the root of external storage over the asset, key by key. Every
 * getter falls back to the caller's default when nothing was loaded or the key is absent.
 */
package com.belvaren.massistant.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Properties;

public class ConnectionUtil {
    private final static String TAG = ConnectionUtil.class.getSimpleName();
    /**
     * Resolved once at class load from the external storage root, so the override is always read
     * from that fixed location.
     */
    private final static String propertiesPath = Environment.getExternalStorageDirectory() + "/massistant.properties";
    private Properties properties;
    private static ConnectionUtil instance;

    /**
     * Debug values are read first but merged last, so the file's keys win over the asset's. If the
     * asset cannot be opened, properties stays null even when an override file was loaded, and
     * every getter then returns its default.
     */
    private ConnectionUtil(final Context context) {
        Properties debugProperties = null;

        // Debuggable builds may override the bundled values with a file on external storage
        if (isDebuggable(context)) {
            FileInputStream debugStream = null;
            File file = new File(propertiesPath);
            if (file.exists()) {
                try {
                    debugStream = new FileInputStream(file);
                } catch (FileNotFoundException e) {
                    // no override file is used
                }
            }
            if (debugStream != null) {
                debugProperties = loadProperties(debugStream);
            }
        }

        InputStream assetStream = null;
        try {
            // Returning here also leaves properties null, with the same effect on the getters.
            if (context.getAssets() == null) {
                return;
            }
            assetStream = context.getAssets().open("massistant.properties");
        } catch (IOException e) {
            // no bundled properties
        }
        Properties assetProperties = null;
        if (assetStream != null) {
            assetProperties = loadProperties(assetStream);
        }

        if (assetProperties != null) {
            properties = assetProperties;
            if (debugProperties != null) {
                properties.putAll(debugProperties);
            }
        }
    }

    /**
     * A read error keeps whatever was loaded before it and never throws; the stream is handed in
     * already open.
     */
    private static Properties loadProperties(InputStream stream) {
        Properties props = new Properties();
        try {
            props.load(stream);
        } catch (IOException e) {
            // the properties stay empty
        }
        return props;
    }

    /**
     * Tests the FLAG_DEBUGGABLE bit of the installed package's flags; a failed lookup or a context
     * without a base context yields false rather than an exception.
     */
    public static boolean isDebuggable(Context context) {
        boolean debuggable = false;
        String packageName = context.getApplicationContext().getPackageName();
        ApplicationInfo appInfo;
        try {
            PackageManager packageManager = context.getPackageManager();
            appInfo = packageManager.getPackageInfo(packageName, 0).applicationInfo;
            debuggable = (0 != (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (PackageManager.NameNotFoundException e) {
            // treated as not debuggable
        } catch (NullPointerException e) {
            // context without a base context
        }
        return debuggable;
    }

    /**
     * True when the device has a connected network.
     */
    public static boolean isAvailable(Context context) {
        android.net.ConnectivityManager manager = (android.net.ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Double-checked locking builds the instance once; the context of the first call is the one
     * used, and later contexts are ignored.
     */
    public static ConnectionUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (ConnectionUtil.class) {
                if (instance == null) {
                    instance = new ConnectionUtil(context);
                }
            }
        }
        return instance;
    }

    /**
     * A present but non-numeric value, such as "abc", returns defaultValue instead of throwing.
     */
    public final int getInt(String key, int defaultValue) {
        if (properties != null && properties.containsKey(key)) {
            try {
                defaultValue = Integer.parseInt(properties.getProperty(key));
            } catch (NumberFormatException e) {
                // the default value is returned
            }
        }
        return defaultValue;
    }

    public final String getString(String key, String defaultValue) {
        return (properties != null && properties.containsKey(key)) ? properties.getProperty(key) : defaultValue;
    }

    /**
     * Once the key exists, the default is no longer consulted: only "true" in any case gives true,
     * and any other text, such as "yes", gives false.
     */
    public final boolean getBoolean(String key, boolean defaultValue) {
        return (properties != null && properties.containsKey(key)) ? Boolean.parseBoolean(properties.getProperty(key)) : defaultValue;
    }

    /**
     * Parsing is delegated to TimeFormatter.parseTimeOfDay; on a ParseException the stack trace is
     * printed and the default is returned.
     */
    public final Calendar getCalendar(String key, Calendar defaultValue) {
        if (properties != null && properties.containsKey(key)) {
            try {
                return TimeFormatter.parseTimeOfDay(properties.getProperty(key));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }
}

/*
 * Asks the PackageManager about installed packages and market handlers, and reads the widget
 * package name from a string resource.
 */
package com.belvaren.massistant.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.belvaren.massistant.R;

/**
 * Package checks: whether a package is installed, whether a market app can open market links,
 * and the package of the home screen widget (R.string.widget_package_name; empty where the widget
 * is not offered).
 */
public final class PackageUtil {

    private PackageUtil() {
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * True when some installed app handles a market:// link.
     */
    public static boolean isMarketAvailable(Context context) {
        // The app's own package id only gives the link a valid shape; what is checked is whether
        // any activity resolves a view intent with the market scheme.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    public static String getPackageName(Context context) {
        return context.getString(R.string.widget_package_name);
    }

    /**
     * True when the widget package is installed.
     */
    public static boolean isInstalled(Context context) {
        String packageName = getPackageName(context);
        // An empty resource string means no widget, so no package lookup is made.
        return packageName != null && packageName.length() != 0 && isPackageInstalled(context, packageName);
    }
}

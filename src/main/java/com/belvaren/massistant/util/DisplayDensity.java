/*
 * Maps the device's densityDpi to one of three image folder names, and maps a folder name back to
 * its dpi constant.
 */
package com.belvaren.massistant.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Names the screen density by the resource folder suffix that skills use for their pictures:
 * "mdpi", "hdpi" or "xhdpi".
 */
public final class DisplayDensity {

    private DisplayDensity() {
    }

    /**
     * The folder name for the device's density; screens below mdpi count as mdpi and screens
     * above xhdpi as xhdpi.
     */
    public static String getDensityName(Context context) {
        int dpi = context.getResources().getDisplayMetrics().densityDpi;
        // Up to 160 dpi is mdpi, up to 240 is hdpi, and anything higher is xhdpi; for example, 213
        // gives hdpi and 480 gives xhdpi.
        if (dpi <= DisplayMetrics.DENSITY_MEDIUM) {
            return "mdpi";
        } else if (dpi <= DisplayMetrics.DENSITY_HIGH) {
            return "hdpi";
        }
        return "xhdpi";
    }

    /**
     * The dpi value of a density folder name, for Bitmap.setDensity; mdpi for an unknown name.
     */
    public static int getDensity(String densityName) {
        // Only the exact lower-case names match; null or "HDPI" return the medium density.
        if ("xhdpi".equals(densityName)) {
            return DisplayMetrics.DENSITY_XHIGH;
        } else if ("hdpi".equals(densityName)) {
            return DisplayMetrics.DENSITY_HIGH;
        }
        return DisplayMetrics.DENSITY_MEDIUM;
    }
}

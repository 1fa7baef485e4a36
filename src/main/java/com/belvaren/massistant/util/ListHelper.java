package com.belvaren.massistant.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.belvaren.massistant.service.profile.UserProfile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds the list of feature strings for this app and device.
 */
public class ListHelper {
    
    private static final String TAG = ListHelper.class.getSimpleName();
    
    /**
     * Models on which streaming is not reported; matched exactly against Build.MODEL.
     */
    private static final String[] UNSUPPORTED_MODELS = {"GT-I9000"};
    /**
     * Matches "name:count" with a greedy name, so "a:b:3" splits into "a:b" and "3".
     */
    private static Pattern FEATURE_PATTERN = Pattern.compile("(.*):(\\d+)");

    /** 
     * Forms a list of features based on platform software features
     * 
     * @param context Application context
     * @return List with features
     */
    public static List getFeatures(Context context) {
        // Order: manifest features, an "android:<SDK_INT>" entry, streaming, telephony, user
        // features, the comma list, and the package name. Duplicates are kept.
        List feature = new ArrayList();

        // read available features from application params 
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            int featuresId = info.metaData.getInt("com.belvaren.switty.FEATURES");
            String[] featureArray = context.getResources().getStringArray(featuresId);

            for (String featureItem : featureArray) {
                feature.add(featureItem);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // keep going without the declared features
        }
        
        // add the android version
        feature.add(String.format("%s:%s", "android", Build.VERSION.SDK_INT));
        
        // add the streaming support if the device supports it
        if (supportsStreaming()) {
            feature.add("com.belvaren.switty.streaming");
        }
        
        // add the phone support if device has a phone
        PackageManager packageManager = context.getPackageManager();
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            feature.add("com.belvaren.switty.call_phone");
        }
        
        // add any user set features
        feature.addAll(UserProfile.getInstance(context).getFeatures());
        
        // add any user additional features
        String additional = ConnectionUtil.getInstance(context).getString("additional_features", null);
        if (!TextUtils.isEmpty(additional)) {
            // Splits on a comma and any whitespace after it, so "a, b,c" gives a, b and c. Spaces
            // before a comma are kept.
            String[] addFeatures = additional.split(",\\s*");
            Collections.addAll(feature, addFeatures);
        }
        
        // add package name
        feature.add(context.getPackageName());
        
        return feature;
    }
    
    /**
     * Expands ranged features.
     * Analogy: 
     * <ul>
     * <li>com.mypackage.animations:2</li> to
     * <li>com.mypackage.animations.1</li>
     * <li>com.mypackage.animations.2</li>
     * </ul>
     * 
     * @param context Application context
     * @return List of features without ranges
     */
    public static List expandFeatures(Context context) {
        // Example: "x.anim:2" becomes "x.anim.1" and "x.anim.2"; a count of 0 drops the entry.
        List rawList = getFeatures(context);
        List list = new ArrayList();
        
        Iterator iterator = rawList.iterator();
        while (iterator.hasNext()) {
            String feature = (String) iterator.next();

            // matches() needs the whole string. The "android:8" entry also matches and becomes
            // "android.1" through "android.8".
            Matcher m = FEATURE_PATTERN.matcher(feature);
            if (m.matches()) {
                //Found range feature. Expand it
                int count = Integer.parseInt(m.group(2));
                String pref = m.group(1);
                // A count too large for int throws NumberFormatException.
                for (int i = 1; i <= count; ++i) {
                    String expanded = String.format("%s.%s", pref, i);
                    list.add(expanded);
                }
            } else {
                list.add(feature);
            }
        }
        
        return list;
    }
    
    /**
     * Streaming is supported from API level 8, except on the listed device models.
     * @return true if streaming is supported on this device
     */
    private static boolean supportsStreaming() {

        // Below API 8, or on a listed model, streaming is not reported.
        if (Build.VERSION.SDK_INT < 8) {
            return false;
        }
        for (String model : UNSUPPORTED_MODELS) {
            if (model.equals(Build.MODEL)) {
                return false;
            }
        }

        return true;
    }
    
}

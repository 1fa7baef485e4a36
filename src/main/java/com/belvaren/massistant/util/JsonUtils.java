/*
 * Returns the first of the given keys that the JSON object lacks, checked in argument order, or
 * null when every key is present or no keys are passed.
 */
package com.belvaren.massistant.util;

import org.json.JSONObject;

public class JsonUtils {
    private static final String TAG = JsonUtils.class.getSimpleName();

    public static String firstMissingKey(JSONObject jsonObject, String... keys) {
        for (String key : keys) {
            if (!jsonObject.has(key)) {
                return key;
            }
        }
        return null;
    }
}

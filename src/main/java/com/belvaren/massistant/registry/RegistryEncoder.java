package com.belvaren.massistant.registry;

import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RegistryEncoder
{
    /**
     * Encodes the map as a JSON array of key/value objects, with each value converted by
     * toString(). For example, {a=1} becomes [{"key":"a","value":"1"}].
     */
    public static byte[] toJsonBytes(Map dynamicVariables)
            throws JSONException
    {
        if (dynamicVariables == null) {
            throw new IllegalArgumentException("data can't be null");
        }

        JSONArray jsonArray = new JSONArray();
        // Keys must be Strings. Array order follows the map's iteration order.
        for (String s : (Set<String>)dynamicVariables.keySet()) {
            JSONObject variable = new JSONObject();

            variable.put("key", s);

            if (dynamicVariables.get(s) == null) {
                // variables without a value are skipped
            }
            else {
                variable.put("value", dynamicVariables.get(s).toString());

                jsonArray.put(variable);
            }

        }

        // The bytes use the platform default charset.
        byte[] result = jsonArray.toString().getBytes();
        return result;
    }
}

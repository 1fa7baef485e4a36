/*
 * Keeps the raw envelope text unparsed and reads its "data" part through the ApiResponseUtils
 * helpers on each call. A parse failure comes back as null, not as an exception.
 */
package com.belvaren.massistant.api;

import com.belvaren.massistant.api2.ApiResponseUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A successful answer of the profile API: the raw body of the envelope {"data": ...} and its
 * "data" part as JSON.
 */
public final class ApiResponse2 extends ApiResponseUtils {

    private final String body;

    private ApiResponse2(String body) {
        this.body = body;
    }

    /**
     * Wraps a raw body, for example one kept in the response cache.
     */
    public static ApiResponse2 parse(String body) {
        return new ApiResponse2(body);
    }

    /**
     * The raw body, the whole envelope.
     */
    public final String getBody() {
        return body;
    }

    public final byte[] getContentBytes() {
        // String.getBytes() with no argument uses the platform default charset. A null body gives
        // null rather than an empty array.
        return body == null ? null : body.getBytes();
    }

    /**
     * The "data" array, or null when the body has none.
     */
    public final JSONArray getJsonArray() {
        try {
            // Nothing is cached, so each call parses the whole body again. A JSONException, for
            // example when "data" holds an object rather than an array, ends as null.
            return getDataArray(body);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The "data" object, or null when the body has none.
     */
    public final JSONObject getJsonObject() {
        try {
            return getDataObject(body);
        } catch (JSONException e) {
            return null;
        }
    }
}

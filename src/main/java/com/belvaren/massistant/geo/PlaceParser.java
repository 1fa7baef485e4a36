/*
 * Turns the geo search service's JSON array into PlaceResult objects. For name, countries and
 * admins it picks the text in the query's language, falling back to English.
 */
package com.belvaren.massistant.geo;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class PlaceParser {

    private static final String DEFAULT_LANGUAGE = Locale.ENGLISH.getLanguage();

    /**
     * Each element needs id, country, names, countries, admins and a location array holding
     * latitude then longitude. The first JSONException stops the loop, and the places parsed so
     * far are returned, so the list can be partial or empty but is never null.
     */
    static List parse(byte[] content, String lang) {
        String jsonStr = new String(content);
        List result = new LinkedList();
        try {
            JSONArray jsonArr = new JSONArray(jsonStr);
            int N = jsonArr.length();
            for (int i = 0; i < N; i++) {
                PlaceResult res = new PlaceResult();
                JSONObject obj2 = jsonArr.getJSONObject(i);
                String id = obj2.getString("id");
                res.setCountry(obj2.getString("country"));
                res.setName(pickLocalized(obj2.getJSONObject("names"), lang));
                res.setCountries(pickLocalized(obj2.getJSONObject("countries"), lang));
                res.setAdmins(pickLocalized(obj2.getJSONObject("admins"), lang));
                JSONArray locArr = obj2.getJSONArray("location");
                res.setLatitude(locArr.getDouble(0));
                res.setLongitude(locArr.getDouble(1));
                result.add(res);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * An empty object, or one with neither the requested language nor English, gives "". Example:
     * {"de":"Köln","en":"Cologne"} with "fr" gives "Cologne".
     */
    private static String pickLocalized(JSONObject obj, String lang) {
        String result = "";
        if (obj.length() != 0) {
            try {
                if (obj.has(lang)) {
                    result = obj.getString(lang);
                } else {
                    result = obj.getString(DEFAULT_LANGUAGE);
                }
            } catch (JSONException e) {
                result = "";
            }
        }
        return result;
    }
}

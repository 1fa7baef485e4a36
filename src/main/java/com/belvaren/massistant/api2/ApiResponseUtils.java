package com.belvaren.massistant.api2;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Утилиты для работы c ответами от сервера.
 *
 */
public abstract class ApiResponseUtils {
    /**
     * Throws on null or empty input; text that is not a JSON object yields false. An absent "data"
     * key or a JSON null both count as no data.
     */
    public static boolean hasData(String stringData) {
        if (TextUtils.isEmpty(stringData)) {
            throw new IllegalArgumentException("stringData empty");
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(stringData);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        return !jsonObject.isNull("data");
    }

    /**
     * Получить содержимое поля data объекта jsonStr.
     * Если data не существует, или не является объектом, то об этом можно узнать по исключению.
     */
    protected static JSONObject getDataObject(String jsonStr) throws JSONException {
        // Any parse failure or a non-object "data" surfaces as JSONException to the caller.
        JSONObject json = new JSONObject(jsonStr);
        return json.getJSONObject("data");
    }

    /**
     * Получить содержимое поля data объекта jsonStr, которое является массивом.
     * Если data не существует, или не является массивом, то об этом можно узнать по исключению.
     */
    protected static JSONArray getDataArray(String jsonStr) throws JSONException {
        // Fails with JSONException when "data" is missing, null or an object rather than an array.
        JSONObject jsonObject = new JSONObject(jsonStr);
        return jsonObject.getJSONArray("data");
    }
}

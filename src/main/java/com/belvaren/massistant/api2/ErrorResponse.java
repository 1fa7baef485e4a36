/*
 * Holds a server error as a type and message, and reads one from a response's "error" object.
 * hasError tells whether the top-level JSON has a non-null "error" field. parse then reads that
 * object's "type" and "message", and any type name not in ErrorType, or any malformed JSON,
 * becomes UNKNOWN.
 */
package com.belvaren.massistant.api2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ошибка, полученная при попытке вызвать метод API.
 *
 */
public final class ErrorResponse {
    private ErrorType type;
    private String message;

    public ErrorResponse(ErrorType type, String message) {
        // The type is required so that toString and callers can rely on it, but the message may be
        // null.
        if (type == null) {
            throw new IllegalArgumentException("type can't be null");
        }
        this.type = type;
        this.message = message;
    }

    public final ErrorType getType() {
        return type;
    }

    public final String getMessage() {
        return message;
    }

    @Override
    public final String toString() {
        return String.format("Error response: type->%s, message->%s", type.toString(), message);
    }

    public static ErrorResponse parse(String stringData) {
        ErrorType type = null;
        String message = null;
        String errorType = null;

        try {
            JSONObject error = new JSONObject(stringData).getJSONObject("error");
            errorType = error.getString("type");
            // valueOf throws IllegalArgumentException for a name not in ErrorType, and the second
            // catch handles it.
            type = ErrorType.valueOf(errorType);

            if (error.has("message")) {
                message = error.getString("message");
            } else {
                // A missing message becomes an empty string.
                message = "";
            }
        } catch (JSONException e) {
            e.printStackTrace();
            type = ErrorType.UNKNOWN;
            message = message + " type: " + errorType;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            type = ErrorType.UNKNOWN;
            message = message + " type: " + errorType;
        }

        return new ErrorResponse(type, message);
    }

    public static boolean hasError(String stringData) {
        if (TextUtils.isEmpty(stringData)) {
            throw new IllegalArgumentException("data empty");
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(stringData);
        } catch (JSONException e) {
            e.printStackTrace();
            // Text that fails to parse counts as no error rather than throwing; only null or empty
            // input throws.
            return false;
        }

        return !jsonObject.isNull("error");
    }
}

/*
 * Turns raw bytes into one line of Base64 text for request parameters; it is used only statically,
 * as the constructor is private.
 */
package com.belvaren.sdk.monetization.encoding;

import android.util.Base64;

/**
 * Encodes a request parameter (meta info, product name, IPN parameters) as URL-safe Base64 on one
 * line, so it can be put into a query string or a path segment as is.
 */
public final class ParamEncoder {

    private ParamEncoder() {
    }

    public static String encode(byte[] data) {
        // URL_SAFE writes '-' and '_' where plain Base64 has '+' and '/', and NO_WRAP leaves out
        // line breaks; '=' padding is still written.
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP);
    }
}

/*
 * Result holder filled by executeRequest: the buffered body and the reported length.
 */
package com.belvaren.massistant.api;

import java.io.ByteArrayOutputStream;

public class ApiResponse {
    public ByteArrayOutputStream body;
    /**
     * Stays 0 unless a body was copied, and is -1 when the server gave no length.
     */
    public long contentLength;

    public ApiResponse(ApiClient client) {}
}

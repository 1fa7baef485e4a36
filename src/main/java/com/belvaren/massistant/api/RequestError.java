/*
 * Wraps the parsed ErrorResponse so handlers can read its type and message, not just the exception
 * text.
 */
package com.belvaren.massistant.api;

import com.belvaren.massistant.api2.ErrorResponse;

/**
 * The server answered a request with an error response {"error":{"type":..,"message":..}}.
 */
public final class RequestError extends ApiException2 {

    private final ErrorResponse errorResponse;

    public RequestError(ErrorResponse errorResponse) {
        // The exception message is ErrorResponse.toString(), so logs show the server's error as
        // that class formats it.
        super(errorResponse.toString());
        this.errorResponse = errorResponse;
    }

    public final ErrorResponse getErrorResponse() {
        return errorResponse;
    }
}

/*
 * Carries either a message or a wrapped cause, and has a subclass, RequestError, for error
 * envelopes.
 */
package com.belvaren.massistant.api;

/**
 * Checked failure of a queued API request: no answer, a transport error, or (as RequestError) an
 * error response of the server.
 */
public class ApiException2 extends Exception {

    public ApiException2(String detailMessage) {
        super(detailMessage);
    }

    public ApiException2(Throwable cause) {
        super(cause);
    }
}

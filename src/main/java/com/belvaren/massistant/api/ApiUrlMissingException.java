/*
 * Signals that no api host is stored; getApiUrl throws it unchecked.
 */
package com.belvaren.massistant.api;

public final class ApiUrlMissingException extends ApiException {

    public ApiUrlMissingException(String detailMessage) {
        super(detailMessage);
    }
}

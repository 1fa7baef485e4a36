/*
 * Checked exception for API failures, carrying only a message.
 */
package com.belvaren.massistant.api;

public class ApiException extends Exception {

    public ApiException(String detailMessage) {
        super(detailMessage);
    }
}

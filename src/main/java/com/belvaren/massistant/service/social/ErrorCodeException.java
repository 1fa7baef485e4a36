/*
 * Checked exception carrying a numeric error code, with or without a message; the EmailKeys
 * argument is not stored.
 */
package com.belvaren.massistant.service.social;

final class ErrorCodeException extends Exception {
    private int errorCode;

    ErrorCodeException(EmailKeys emailKeys, int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    ErrorCodeException(EmailKeys emailKeys, int errorCode) {
        // No message is passed, so getMessage returns null for this form.
        this.errorCode = errorCode;
    }

    public final int getErrorCode() {
        return errorCode;
    }
}

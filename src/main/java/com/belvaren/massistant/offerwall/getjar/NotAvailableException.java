package com.belvaren.massistant.offerwall.getjar;

/**
 * Thrown when the server reports the GetJar purchase service as not available.
 */
final class NotAvailableException extends GetJarException {

    public NotAvailableException() {
    }

    public NotAvailableException(Throwable cause) {
        super(cause);
    }
}

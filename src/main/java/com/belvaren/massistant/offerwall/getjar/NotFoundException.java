package com.belvaren.massistant.offerwall.getjar;

/**
 * Thrown when the server reports the registered purchase as not found.
 */
public final class NotFoundException extends GetJarException {

    public NotFoundException() {
    }


    public NotFoundException(Throwable cause) {
        super(cause);
    }
}

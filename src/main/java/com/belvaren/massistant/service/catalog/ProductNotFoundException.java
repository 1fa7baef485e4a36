/*
 * Checked exception that CatalogService2 throws for failed requests and parses, optionally
 * carrying the server's error response.
 */
package com.belvaren.massistant.service.catalog;

import com.belvaren.massistant.api2.ErrorResponse;

public final class ProductNotFoundException extends Exception {
    /**
     * Set only by the message-and-error constructor; null otherwise.
     */
    private ErrorResponse error;
	
    public ProductNotFoundException(String msg) {
        super(msg);
    }

    public ProductNotFoundException(Throwable throwable) {
        super(throwable);
    }

    public ProductNotFoundException(String msg, ErrorResponse error) {
        this(msg);
        this.error = error;
    }

    public final ErrorResponse getError() {
        return this.error;
    }
}

/*
 * Checked exception RemoteClient raises for I/O or API failures, null responses and unparsable
 * JSON.
 */
package com.belvaren.massistant.skills.remote;

/**
 * Signals problem with network request.
 */
public final class RequestException extends Exception {

    public RequestException(String description) {
	super(description);
    }

    public RequestException(Throwable e) {
	super(e);
    }

}

/*
 * Checked exception carrying an API error code parsed from a reply.
 */
package com.belvaren.auth;

public final class ApiException extends Exception {

	private int errorCode;

	public ApiException(int errorCode) {
		this.errorCode = errorCode;
	}

	public final int getErrorCode() {
		return errorCode;
	}
}

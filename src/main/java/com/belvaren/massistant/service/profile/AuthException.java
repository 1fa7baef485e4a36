/*
 * Checked exception for auth calls that carries an AuthErrorType and, for server error replies,
 * the server's ErrorResponse.
 */
package com.belvaren.massistant.service.profile;

import com.belvaren.massistant.api2.ErrorResponse;

public final class AuthException extends Exception {

	/**
	 * Set only by the first constructor, so getResponse returns null for exceptions built with the
	 * other two.
	 */
	private ErrorResponse response;
	private AuthErrorType errorType;
	
	public AuthException(String detailMessage, AuthErrorType errorType,
			ErrorResponse response) {
		super(detailMessage);
		this.errorType = errorType;
		this.response = response;
	}



	public AuthException(String detailMessage, Throwable throwable,
			AuthErrorType errorType) {
		super(detailMessage, throwable);
		this.errorType = errorType;
	}

	public AuthException(String detailMessage, AuthErrorType errorType) {
		super(detailMessage);
		this.errorType = errorType;
	}
	
	public final AuthErrorType getErrorType() {
		return errorType;
	}
	
	public final ErrorResponse getResponse() {
		return response;
	}
}

// Stand-in for the legacy Facebook Android SDK's FacebookError (renamed com.b.a; on no public registry).
package com.b.a;

public class FacebookError extends RuntimeException {

	/**
	 * This is stored but can't be read here; the SDK's FacebookError exposes it through
	 * getErrorType.
	 */
	private final String errorType;
	private final int errorCode;

	public FacebookError(String message, String type, int code) {
		super(message);
		this.errorType = type;
		this.errorCode = code;
	}

	public int getErrorCode() {
		return errorCode;
	}
}

/*
 * Checked exception for database-side billing errors, built from a code and a message.
 */
package com.belvaren.sdk.monetization.errors;

@SuppressWarnings("serial")
public final class CodedBillingException extends Exception
{
	public CodedBillingException(DbErrorCode errorCode, String message) {
		super(message);
	}
}

/*
 * Message-only BillingException subtype for errors about a request's state.
 */
package com.belvaren.sdk.monetization.errors;

public final
class RequestStateException extends BillingException
{

	public RequestStateException(String message)
	{
		super(message);
	}
}

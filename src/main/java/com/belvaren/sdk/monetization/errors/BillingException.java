/*
 * Unchecked exception for billing failures, built from a message and an optional error type.
 */
package com.belvaren.sdk.monetization.errors;

public class BillingException extends RuntimeException
{

    public BillingException(BillingErrorType errorCode, String message)
    {
        super(message);
    }

    public BillingException(String message)
    {
        super(message);
    }
}

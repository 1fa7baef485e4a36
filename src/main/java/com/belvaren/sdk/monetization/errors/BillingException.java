package com.belvaren.sdk.monetization.errors;

public class BillingException extends Exception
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

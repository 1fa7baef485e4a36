/*
 * Carries any failure from ContactLoader; unwrap returns the throwable given at construction, kept
 * in its own field.
 */
package com.belvaren.massistant.service.contacts;

public final class ContactException extends Exception
{
    private Throwable cause;

    ContactException(Throwable cause, byte unused)
    {
        this(cause);
    }

    private ContactException(Throwable cause)
    {
        this.cause = cause;
    }

    public final Throwable unwrap()
    {
        return cause;
    }

}

/*
 * Codes classifying database errors, such as a request already stored there.
 */
package com.belvaren.sdk.monetization.errors;

public enum DbErrorCode
{
    UNDEFINED,
    HTTP_REQUEST_ALREADY_EXIST_IN_DB
}

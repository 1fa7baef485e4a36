/*
 * Categories of billing failure, passed to BillingException constructors alongside a cause or
 * message.
 */
package com.belvaren.massistant.account.billing;

public enum BillingErrorType {
    UNDEFINED,
    HTTP_ERROR,
    CONNECTING_TO_SERVER_PROBLEM,
    UNABLE_TO_PARSE_RESPONSE_PROBLEM,
    SERVER_RETURNED_ERROR_RESPONSE_PROBLEM

}

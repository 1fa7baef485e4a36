/*
 * Outcome of runPurchaseFlow, separating user cancel from GetJar, server and other failures.
 */
package com.belvaren.massistant.offerwall.getjar;

public enum  PurchaseResult {
    OK,
    CANCEL,
    GET_JAR_FAILURE,
    SERVER_REQUEST_FAILURE,
    GENERAL_FAILURE
}

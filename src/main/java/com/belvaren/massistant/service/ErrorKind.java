/*
 * Two error kinds, failureDetected and errorPageUrl, with no data attached.
 */
package com.belvaren.massistant.service;

public enum ErrorKind {

    failureDetected,
    errorPageUrl

}

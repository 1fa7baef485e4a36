/*
 * Declares a checked exception that carries no message, cause or extra state.
 */
package com.belvaren.massistant.service.download;

final class AbortException extends Exception {
    public AbortException()  {}
}

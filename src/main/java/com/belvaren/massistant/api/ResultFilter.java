/*
 * Decides whether a request error, given its request, is accepted.
 */
package com.belvaren.massistant.api;

public interface ResultFilter {

    boolean accept(RequestError exception, ApiRequest request);
}

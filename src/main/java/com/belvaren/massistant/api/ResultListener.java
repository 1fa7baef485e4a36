/*
 * Callback for asynchronous requests, receiving either a failure or a response.
 */
package com.belvaren.massistant.api;

public interface ResultListener {

    void onError(ApiRequest request, ApiException2 ex);

    void onResult(ApiRequest request, ApiResponse2 response);
}

/*
 * Meant to be registered as the listener of a request that the sending thread then waits on. The
 * dispatch thread stores the outcome and notifies on the request object itself.
 */
package com.belvaren.massistant.api;

/**
 * Listener of one blocking sendRequest: keeps the response or the error and wakes the thread that
 * waits on the request.
 */
final class SyncResponse implements ResultListener {

    private final RequestManager manager;
    private ApiResponse2 response;
    private ApiException2 error;

    SyncResponse(RequestManager manager) {
        this.manager = manager;
    }

    public final ApiResponse2 getResponse() {
        return response;
    }

    public final ApiException2 getError() {
        return error;
    }

    @Override
    public final void onError(ApiRequest request, ApiException2 ex) {
        // Setting the field while holding the request's monitor makes the value visible to the
        // waiter once it reacquires that monitor after notifyAll.
        synchronized (request) {
            this.error = ex;
            request.notifyAll();
        }
    }

    @Override
    public final void onResult(ApiRequest request, ApiResponse2 response) {
        synchronized (request) {
            this.response = response;
            request.notifyAll();
        }
    }
}

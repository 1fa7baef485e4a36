/*
 * Runs a RemoteRequest built from the same arguments on an AsyncTask background thread, then
 * passes its boolean outcome to postResult in onPostExecute.
 */
package com.belvaren.massistant.remote;

import android.os.AsyncTask;

public final class RemoteAsyncTask extends AsyncTask implements RemoteTask {
    private final RemoteRequest request;

    public RemoteAsyncTask(Object[] arguments) {
        request = new RemoteRequest(arguments);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return request.evaluate();
    }

    @Override
    protected final void onPostExecute(Object result) {
        request.postResult((Boolean) result);
    }

    @Override
    public final void start() {
        super.execute();
    }
}

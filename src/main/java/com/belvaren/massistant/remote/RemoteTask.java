package com.belvaren.massistant.remote;

public interface RemoteTask {
    /**
     * RemoteRequest runs this on the calling thread; RemoteAsyncTask runs it off that thread.
     */
    void start();
}

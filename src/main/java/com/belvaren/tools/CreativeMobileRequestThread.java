/*
 * Sends one install-event GET on a background thread and, on HTTP 200, deletes the saved referrer
 * file so it is not reported again. The static requestInProgress flag in CreativeMobileReceiver is
 * checked before and again inside a lock on that class, which lets a thread skip its request while
 * another is in flight.
 */
package com.belvaren.tools;

import android.content.Context;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class CreativeMobileRequestThread extends Thread {
    
    private String url;
    private Context context;
    
    CreativeMobileRequestThread(String url, Context context) {
        this.url = url;
        this.context = context;
    }
    
    @Override
    public final void run() {
        try {
            if (!CreativeMobileReceiver.requestInProgress) {
                // The lock is held for the whole request, so a thread already waiting here runs
                // after the flag is reset; only threads that saw true at the outer check are
                // skipped.
                synchronized (CreativeMobileReceiver.class) {
                    if (!CreativeMobileReceiver.requestInProgress) {
                        CreativeMobileReceiver.requestInProgress = true;
                        try {
                            HttpClient client = new DefaultHttpClient();
                            HttpGet get = new HttpGet(url);
                            HttpResponse response = client.execute(get);
                            // Any other status, or an exception, leaves the referrer file in
                            // place.
                            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                                RefererReciever.clearCmreferer(context);
                            }
                        } finally {
                            // Reset in finally so a failed request does not block later ones.
                            CreativeMobileReceiver.requestInProgress = false;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // do nothing
        }
    }

}

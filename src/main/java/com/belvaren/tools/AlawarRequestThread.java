/*
 * Sends one GET to the owning receiver's trackingUrl on a background thread, ignores the response
 * and swallows every exception, so a failed send has no effect.
 */
package com.belvaren.tools;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class AlawarRequestThread extends Thread {
	
	private AlawarReceiver receiver;
	
	AlawarRequestThread(AlawarReceiver receiver) {
		this.receiver = receiver;
	}
	
	@Override
	public final void run() {
		try {
			HttpClient client = new DefaultHttpClient();
			
			HttpGet get = new HttpGet(receiver.trackingUrl);
			
			client.execute(get);
		}
		catch (Exception e) {}
	}
	
}

/*
 * Runs a looper thread named after RequestManager and publishes its handler through the volatile
 * field once the looper is prepared.
 */
package com.belvaren.massistant.api;

import android.os.Handler;
import android.os.Looper;

final class DispatchThread extends Thread {
	
	final RequestManager owner;
	public volatile Handler handler;
	
	public DispatchThread(RequestManager owner){
		super(RequestManager.class.getSimpleName());
		this.owner = owner;
	}
	@Override
	public final void run(){
		Looper.prepare();
		this.handler = new DispatchHandler(this);
		Looper.loop();
	}
}

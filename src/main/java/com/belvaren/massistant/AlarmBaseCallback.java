/*
 * Abstract base for callbacks that hold a ServiceConnection, start a connection in connect() and
 * receive the service's Result binder in onServiceBound.
 */
package com.belvaren.massistant;

import android.content.ServiceConnection;

public abstract class AlarmBaseCallback {
	ServiceConnection connection;
	
	
	public abstract void connect();
	
	public abstract void onServiceBound(Result result);
	
	public void release() {
	}
}

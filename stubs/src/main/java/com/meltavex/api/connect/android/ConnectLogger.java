// Stand-in for the Renren Connect SDK's logger (the SDK is shipped renamed as com.meltavex and is
// on no public registry): writes the message to the Android log.
package com.meltavex.api.connect.android;

import android.util.Log;

public final class ConnectLogger {

	private ConnectLogger() {
	}

	public static void log(String message) {
		Log.i("ConnectLogger", String.valueOf(message));
	}
}

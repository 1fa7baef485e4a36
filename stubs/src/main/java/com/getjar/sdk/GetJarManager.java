// Stand-in for the GetJar SDK's entry point (not on any public registry).
package com.getjar.sdk;

import android.content.Context;
import android.os.ResultReceiver;

public final class GetJarManager {

	private GetJarManager() {
	}

	public static GetJarContext createContext(String appId, Context context, ResultReceiver receiver) {
		return new GetJarContext(appId, context, receiver);
	}
}

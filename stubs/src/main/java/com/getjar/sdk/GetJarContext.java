// Stand-in for the GetJar SDK's context (not on any public registry): holds the app id and the
// receiver that GetJar results go to.
package com.getjar.sdk;

import android.content.Context;
import android.os.ResultReceiver;

public final class GetJarContext {

	final String appId;
	final Context context;
	final ResultReceiver receiver;

	GetJarContext(String appId, Context context, ResultReceiver receiver) {
		this.appId = appId;
		this.context = context;
		this.receiver = receiver;
	}
}

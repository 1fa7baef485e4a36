// Stand-in for the legacy Facebook Android SDK's Facebook.ServiceListener (renamed com.b.a;
// on no public registry).
package com.b.a;

import android.os.Bundle;

public interface ServiceListener {

	void onComplete(Bundle values);

	void onFacebookError(FacebookError e);

	void onError(Error e);
}

// Stand-in for the legacy Facebook Android SDK's Facebook.DialogListener (renamed com.b.a;
// on no public registry).
package com.b.a;

import android.os.Bundle;

public interface DialogListener {

	void onComplete(Bundle values);

	void onFacebookError(FacebookError e);

	void onError(DialogError e);

	void onCancel();
}

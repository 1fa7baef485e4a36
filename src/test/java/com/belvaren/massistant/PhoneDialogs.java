/*
 * Sends showDialog, dismissDialog and removeDialog on every Activity to the platform's own
 * Activity code instead of Robolectric's. It does this through a reflector on the real activity,
 * so the managed-dialog lifecycle runs as the platform writes it.
 */
package com.belvaren.massistant;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The phone's managed dialogs (robolectric.properties): Robolectric's own showDialog prepares a
 * dialog before its onCreate, which a phone never does, so the platform's code runs instead.
 */
@Implements(Activity.class)
public class PhoneDialogs extends ShadowActivity {
	/**
	 * The real activity this shadow is attached to, injected by Robolectric; every call below is
	 * forwarded to it.
	 */
	@RealObject
	private Activity activity;

	@Implementation
	@Override
	protected boolean showDialog(int id, Bundle args) {
		// A plain call on activity would be caught by this shadow again and loop. The reflector's
		// @Direct method reaches the platform body instead.
		return reflector(Platform.class, activity).showDialog(id, args);
	}

	@Implementation
	@Override
	protected void dismissDialog(int id) {
		reflector(Platform.class, activity).dismissDialog(id);
	}

	@Implementation
	@Override
	protected void removeDialog(int id) {
		reflector(Platform.class, activity).removeDialog(id);
	}

	@ForType(Activity.class)
	interface Platform {
		@Direct
		boolean showDialog(int id, Bundle args);

		@Direct
		void dismissDialog(int id);

		@Direct
		void removeDialog(int id);
	}
}

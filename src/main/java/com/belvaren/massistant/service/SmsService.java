/*
 * Reports whether the device can send SMS by asking the package manager for activities that handle
 * an smsto view intent. Other property names, and the informed, dependency and title hooks, get
 * fixed or base-class answers.
 */
package com.belvaren.massistant.service;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.belvaren.massistant.MAssistantService;

import java.util.Collections;
import java.util.List;

/**
 * Service is responsible for SMS handling.
 *
 */
public class SmsService extends ServiceBase {

    public SmsService(final MAssistantService assistantService) {
        super(assistantService);
    }

	private static final String TAG = SmsService.class.getSimpleName();
    
	@Override
	public final boolean isInformed() {
		// Always reports not informed, and markInformed does nothing, so no informed state is
		// kept.
		return false;
	}

	@Override
	public final void markInformed() {
	}

	@Override
	public final List getDependencies() {
		return Collections.emptyList();
	}

	@Override
	public final String getTitle() {
		return null;
	}

	@Override
	public final String getModuleName() {
		return "sms";
	}
	
	@Override
    public final Object getProperty(final String name) {
    	Object prop = null;
		SupportCheck check;

		/*
		 * search for check
		 */
		try {
			check = SupportCheck.valueOf(name);
		} catch (final IllegalArgumentException e) {
			return super.getProperty(name);
		}
		
		/*
		 * return value according to check
		 */
		switch (check) {
			case isSupported:
				// probe intent: is there any activity able to send an SMS
				final Uri uri = Uri.parse("smsto:5550100");
				final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.putExtra("address", "5550100");
				intent.putExtra("sms_body", "some text for sms");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				final PackageManager pm = assistantService.getPackageManager();
				// queryIntentActivities only resolves handlers and the intent is never started, so
				// the number and body only shape the query.
				final List<ResolveInfo> receivers = pm.queryIntentActivities(intent, 0);
				
				// A null result and an empty result both mean false.
				prop = !((receivers == null) || receivers.isEmpty());
				break;
				
			default:
				prop = super.getProperty(name);
				break;
		}
		
		return prop;
    }

}

package com.belvaren.massistant.service;

import com.belvaren.massistant.EmergencySupport;
import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.model.PreferenceStore;

public class EmergencyService extends ServiceBase implements EmergencySupport {

	private static final String TAG = EmergencyService.class.getSimpleName();

	public EmergencyService(MAssistantService assistantService) {
		super(assistantService);
	}

	@Override
	public final String getServiceName() {
		return "emergencyService";
	}

	@Override
	public final Object getProperty(String name) {
		// Names that are not EmergencyProperty constants go to the base class. valueOf throws
		// NullPointerException for a null name, and that exception is not caught here.
		EmergencyProperty key = null;
		try {
			key = EmergencyProperty.valueOf(name);
		} catch (IllegalArgumentException e) {
			return super.getProperty(name);
		}
		PreferenceStore store = PreferenceStore.a(context);
		switch (key) {
            case failureDetected:
                // This returns false until a redirect has been recorded. errorPageUrl returns null
                // when no URL is stored.
                return store.a("server_failure_redirect_detected_boolean_flag", false);
            case errorPageUrl:
                return store.b("server_failure_redirect_url", null);
            default:
                return super.getProperty(name);
        }
	}

}

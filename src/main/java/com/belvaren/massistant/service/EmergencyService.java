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
	public final String getModuleName() {
		return "emergencyService";
	}

	@Override
	public final Object getProperty(String name) {
		// Names that are not ErrorKind constants go to the base class. valueOf throws
		// NullPointerException for a null name, and that exception is not caught here.
		ErrorKind key = null;
		try {
			key = ErrorKind.valueOf(name);
		} catch (IllegalArgumentException e) {
			return super.getProperty(name);
		}
		PreferenceStore store = PreferenceStore.getInstance(context);
		switch (key) {
            case failureDetected:
                // This returns false until a redirect has been recorded. errorPageUrl returns null
                // when no URL is stored.
                return store.getBoolean("server_failure_redirect_detected_boolean_flag", false);
            case errorPageUrl:
                return store.getString("server_failure_redirect_url", null);
            default:
                return super.getProperty(name);
        }
	}

}

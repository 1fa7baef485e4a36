/*
 * Registers the "external_service_manager" module; its onStart does nothing and does not call the
 * base class onStart.
 */
package com.belvaren.massistant.service;

import com.belvaren.massistant.MAssistantService;

public class ExternalServiceManager extends ServiceBase {

	public ExternalServiceManager(MAssistantService assistantService) {
		super(assistantService);
	}

	@Override
	public final void onStart() {
	}

	@Override
	public final String getModuleName() {
		return "external_service_manager";
	}
}

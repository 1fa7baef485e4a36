/*
 * Calls onInit on every registered service and then resets the skill manager's tasks; it does
 * nothing when Main has no service yet.
 */
package com.belvaren.massistant;

import com.belvaren.massistant.service.ServiceBase;
import com.belvaren.massistant.skills.SkillManager;

/**
 * Runs after the "reset" dock item cleared the preferences: every service starts over from the
 * cleared state and the skill tasks are reset.
 */
final class AppResetTask implements Runnable {
	private Main main;

	AppResetTask(Main main) {
		this.main = main;
	}

	@Override
	public final void run() {
		MAssistantService service = main.getAssistantService();
		if (service == null) {
			return;
		}
		// services may be null; every value is cast to ServiceBase, so a value of another type
		// would throw ClassCastException.
		if (service.services != null) {
			for (Object serviceBase : service.services.values()) {
				((ServiceBase) serviceBase).onInit();
			}
		}
		SkillManager.getInstance(service).resetTasks();
	}
}

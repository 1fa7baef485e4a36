package com.belvaren.massistant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvaren.massistant.service.ServiceBase;
import com.belvaren.massistant.skills.SkillManager;

import java.util.Collection;

/**
 * По сигналу заново инициализирует все сервисы и сбрасывает задания
 */
final class ResetReceiver extends BroadcastReceiver {
	private MAssistantService service;
	
	
	private ResetReceiver(MAssistantService service) {
		super();
		
		this.service = service;
	}
	
	/**
	 * Package-visible route to the private constructor; the byte argument is ignored.
	 */
	ResetReceiver(MAssistantService service, byte b) {
		this(service);
	}

	
	/**
	 * Вызывает {@link ServiceBase#onInit()} у каждого сервиса, после чего сбрасывает задания
	 * через {@link SkillManager#resetTasks()}.
	 *
	 * @param context {@inheritDoc}
	 * @param intent {@inheritDoc}
	 */
	@Override
	public final void onReceive(Context context, Intent intent) {
		// With no services map, only the tasks are reset.
		if (service.services != null) {
			Collection<ServiceBase> serviceCollection = service.services.values();

			for (ServiceBase serviceBase : serviceCollection) {
				// Every service is reinitialised, in the map's iteration order, before the tasks
				// are reset.
				serviceBase.onInit();
			}
		}

		SkillManager skillManager = SkillManager.getInstance(service);
		skillManager.resetTasks();
	}
}

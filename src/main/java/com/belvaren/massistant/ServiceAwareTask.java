package com.belvaren.massistant;

import com.belvaren.massistant.service.StatisticsService;

/**
 * Runs runWithService only when Main has a StatisticsService; otherwise the task is handed to
 * Main.addDeferredAction.
 */
abstract class ServiceAwareTask {
	private Main main;

	ServiceAwareTask(Main main) {
		this.main = main;
	}
	ServiceAwareTask(Main main, byte marker) {
		this(main);
	}

	public final void execute() {
		StatisticsService service = main.getStatisticsService();
		if (service == null) {
			main.addDeferredAction(this);
		} else {
			runWithService(service);
		}
	}

	protected abstract void runWithService(StatisticsService statisticsservice);

}

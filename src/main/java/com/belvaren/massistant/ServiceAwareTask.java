package com.belvaren.massistant;

import com.belvaren.massistant.service.StatisticsService;

/**
 * Runs runWithService only when Main has a StatisticsService; otherwise the task is handed to
 * Main.access$5100.
 */
abstract class ServiceAwareTask {
	private Main main;

	private ServiceAwareTask(Main main) {
		this.main = main;
	}
	ServiceAwareTask(Main main, byte marker) {
		this(main);
	}

	public final void execute() {
		StatisticsService service = Main.access$2600(main);
		if (service == null) {
			Main.access$5100(main, this);
		} else {
			runWithService(service);
		}
	}

	protected abstract void runWithService(StatisticsService statisticsservice);

}

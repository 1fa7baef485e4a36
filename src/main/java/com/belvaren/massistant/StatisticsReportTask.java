/*
 * Statistics task whose runWithService step starts the analytics session tied to Main.
 */
package com.belvaren.massistant;

import com.belvaren.massistant.service.StatisticsService;

final class StatisticsReportTask extends ServiceAwareTask {
	
	private Main main;

	StatisticsReportTask(Main main) {
		super(main);
		this.main = main;
	}

	@Override
	protected final void runWithService(StatisticsService service) {
		service.startFlurrySession(main);
	}
}

/*
 * Statistics task whose runWithService step ends the analytics session tied to Main.
 */
package com.belvaren.massistant;

import com.belvaren.massistant.service.StatisticsService;

final class StatisticsLogTask extends ServiceAwareTask {
	
	private Main main;

	StatisticsLogTask(Main main) {
		super(main);
		this.main = main;
	}

	@Override
	protected final void runWithService(StatisticsService service) {
		service.endFlurrySession(main);
	}
}

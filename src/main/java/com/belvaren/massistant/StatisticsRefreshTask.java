/*
 * Statistics task whose runWithService step dispatches collected analytics; Main is only passed to
 * the superclass.
 */
package com.belvaren.massistant;

import com.belvaren.massistant.service.StatisticsService;

final class StatisticsRefreshTask extends ServiceAwareTask {
	
	StatisticsRefreshTask(Main main) {
		super(main);
	}

	@Override
	protected final void runWithService(StatisticsService service) {
		service.dispatchAnalytics();
	}
}

/*
 * Statistics task whose runWithService step records a page view for Main.
 */
package com.belvaren.massistant;

import com.belvaren.massistant.service.StatisticsService;

final class StatisticsAttachTask extends ServiceAwareTask {
	
	private Main main;

	StatisticsAttachTask(Main main) {
		super(main);
		this.main = main;
	}

	@Override
	protected final void runWithService(StatisticsService service) {
		service.trackPageView(main);
	}
}

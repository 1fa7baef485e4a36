/*
 * Statistics task that logs an event name with its parameter map once ServiceAwareTask.execute
 * finds a StatisticsService. The logging goes through the static logFlurryEvent, so the service
 * instance passed in is not used.
 */
package com.belvaren.massistant;

import com.belvaren.massistant.service.StatisticsService;

import java.util.Map;

final class SendStatisticsTask extends ServiceAwareTask {
	private String eventName;
	private Map eventParams;

	public SendStatisticsTask(Main main, String eventName, Map eventParams) {
		super(main, (byte) 0);
		this.eventName = eventName;
		this.eventParams = eventParams;
	}

	@Override
	protected final void runWithService(StatisticsService service) {
		StatisticsService.logFlurryEvent(eventName, eventParams);
	}
}

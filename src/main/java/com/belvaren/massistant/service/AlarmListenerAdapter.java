/*
 * Forwards every ringtone pick result this listener receives straight to the alarm clock service's
 * setPickedRingtone.
 */
package com.belvaren.massistant.service;

import com.belvaren.massistant.service.alarm.PickResult;
import com.belvaren.massistant.service.alarm.PickResultListener;

final class AlarmListenerAdapter implements PickResultListener {

	private AlarmClockService service;
	
	AlarmListenerAdapter(AlarmClockService service) {
		this.service = service;
	}
	
	@Override
	public void onResult(PickResult result) {
		service.setPickedRingtone(result);
	}
}

/*
 * Single-method callback that receives an earliestTtl value through notifyElapsed.
 */
package com.belvaren.massistant.service.profile;

public interface ProfileCallback {
	
	void notifyElapsed(long earliestTtl);
}

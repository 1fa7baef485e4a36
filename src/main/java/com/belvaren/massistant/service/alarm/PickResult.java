package com.belvaren.massistant.service.alarm;

/**
 * Available results of picking sound file or ring tone.
 */
public enum PickResult {
	/**
	 * toString() returns "true" or "false", not the constant name.
	 */
	OK("true"), 
	CANCELED("false");
	
	private String label;
	
	PickResult(String label) {
		this.label = label;
	}
	
	@Override
	public final String toString() {
		return label;
	}
}

/*
 * Mutable holder of a text value plus two flags, informed and charged, which are both false until
 * set; it has no behaviour beyond its getters and setters.
 */
package com.belvaren.sdk.monetization;

public final class ConsumptionState
{
	private String text;
	private boolean informed = false;
	private boolean charged = false;
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public void setInformed(boolean informed) {
		this.informed = informed;
	}
	public void setCharged(boolean charged) {
		this.charged = charged;
	}
	public boolean isInformed(){
		return informed;
	}
	
	public boolean isCharged() {
		return charged;
	}
	
}

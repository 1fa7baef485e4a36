/*
 * Serializable value object for one queued notification: the queue fills its texts, priority and
 * lifetimes, sorts by priority and tracks expiry by dieAt, and the storage writes each field as an
 * XML attribute. The action is fixed at construction; the other fields are plain settable values.
 */
package com.belvaren.massistant.notifications;

import java.io.Serializable;

public final class NotificationItem implements Serializable {
	
	private int id;
	private final String action;
	private String title;
	private String ticker;
	private String text;
	private String dialogState;
	private int priority;
	/**
	 * Lifetime in seconds; zero or less makes the queue use its half-day default.
	 */
	private long lifeTime;
	/**
	 * Absolute expiry time in milliseconds since the epoch, set by the queue when the item is
	 * added.
	 */
	private long dieAt;
	
	public NotificationItem( String action, int id ) {
		this.id = id;
		this.action = action;
	}
	
	/**
	 * The id is the action's hash, so two items with the same action share one id; a null action
	 * throws here.
	 */
	public NotificationItem( String action ) {
		this.id = action.hashCode();
		this.action = action;
	}
	
	public final int getId() { return id; }
	
	public final String getAction() { return action; }
	
	public final String getTitle() { return title; }
	
	public final void setTitle( String title ) {
		this.title = title;
	}
	
	public final String getTicker() { return ticker; }
	
	public final void setTicker( String ticker ) {
		this.ticker = ticker;
	}
	
	public final String getText() { return text; }
	
	public final void setText( String text ) {
		this.text = text;
	}
	
	public final String getDialogState() { return dialogState; }
	
	public final void setDialogState( String dialogState ) {
		this.dialogState = dialogState;
	}
	
	public final int getPriority() { return priority; }
	
	public final void setPriority( int priority ) {
		this.priority = priority;
	}
	
	public final long getLifeTime() {
		return lifeTime;
	}
	
	public final void setLifeTime( long lifeTime ) {
		this.lifeTime = lifeTime;
	}
	
	public final void setDieAt( long dieAt ) {
		this.dieAt = dieAt;
	}
	
	public final long getDieAt() {
		return dieAt;
	}
}

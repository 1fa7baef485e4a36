/*
 * Immutable value of three strings set in the constructor and none checked for null; the getters
 * return them unchanged, so a changed setting needs a new item.
 */
package com.belvaren.massistant.adapters;

/**
 * One settings row of the notepad: its title, the variable expression shown as its caption, and
 * the text handed to the dialog that changes it.
 */
public class ComplexItem {

	private final String title;
	private final String key;
	private final String text;

	public ComplexItem(String title, String key, String text) {
		this.title = title;
		this.key = key;
		this.text = text;
	}

	public final String getTitle() {
		return title;
	}

	public final String getKey() {
		return key;
	}

	public final String getText() {
		return text;
	}
}

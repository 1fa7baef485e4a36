/*
 * Two-value enum with one fixed margin each: 10 dp for the normal layout and 40 dp for the long
 * one.
 */
package com.belvaren.massistant.view;

/**
 * How the current phrase is laid out: NORMAL_MODE for a phrase that fits above the answers,
 * MANY_LETTERS_MODE for a long phrase that takes the screen height and scrolls. marginDp is the
 * right margin, in dp, of a history row shown in that mode.
 */
public enum ViewMode {

	NORMAL_MODE(10),
	MANY_LETTERS_MODE(40);

	final int marginDp;

	private ViewMode(int marginDp) {
		this.marginDp = marginDp;
	}
}

/*
 * Input filter keeping only characters Character.isDigit accepts, including non-ASCII digits.
 */
package com.belvaren.massistant.view;

final class DigitsFilter extends CharFilter {

	DigitsFilter() {
		// empty
	}

	@Override
	protected final boolean isAllowed(char symbol) {
		return Character.isDigit(symbol);
	}
}

/*
 * Input filter keeping only Latin letters and digits, lowercasing uppercase letters before the
 * check, so 'A' is stored as 'a'.
 */
package com.belvaren.massistant.view;

final class LatinLowerCaseFilter extends CharFilter {

	LatinLowerCaseFilter() {
		// empty
	}

	@Override
	protected final void appendFiltered(StringBuilder builder, char symbol) {
		super.appendFiltered(
			builder,
			Character.isUpperCase(symbol) ?
			Character.toLowerCase(symbol) :
			symbol
		);
	}

	@Override
	protected final boolean isAllowed(char symbol) {
		if (Character.isDigit(symbol)) {
			return true;
		}

		if ((symbol >= 'a' && symbol <= 'z') ||
			(symbol >= 'A' && symbol <= 'Z')) {
			return true;
		}

		return false;
	}
}

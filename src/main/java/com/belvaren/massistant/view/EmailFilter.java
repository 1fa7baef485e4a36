/*
 * Input filter for email fields: keeps ASCII letters, digits and the characters @ - _ ., and
 * lowercases uppercase letters before the check.
 */
package com.belvaren.massistant.view;

final class EmailFilter extends CharFilter {

	EmailFilter() {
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
		// Digits of other scripts also pass.
		if (Character.isDigit(symbol)) {
			return true;
		}

		if ((symbol >= 'a' && symbol <= 'z') ||
			(symbol >= 'A' && symbol <= 'Z')) {
			return true;
		}

		if ("@-_.".indexOf(symbol) >= 0) {
			return true;
		}

		return false;
	}
}

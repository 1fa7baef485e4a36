/*
 * Input filter base that rebuilds each inserted span char by char, keeping only those isAllowed
 * accepts; subclasses override isAllowed or appendFiltered.
 */
package com.belvaren.massistant.view;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

abstract class CharFilter implements InputFilter {

	CharFilter() {
		// empty
	}

	@Override
	public CharSequence filter(CharSequence source,
		int start,
		int end,
	        Spanned dest,
	        int dstart,
		int dend) {

		char[] v = new char[end - start];
		TextUtils.getChars(source, start, end, v, 0);

		StringBuilder builder = new StringBuilder();
		for (char c : v) {
			appendFiltered(builder, c);
		}

		// A new string is always returned, so the inserted span is always replaced; if nothing
		// passes, the insertion becomes an empty string.
		return builder.toString();
	}

	protected void appendFiltered(StringBuilder builder, char c) {
		if (isAllowed(c)) {
			builder.append(c);
		}
	}

	protected boolean isAllowed(char c) {
		return true;
	}
}

/*
 * Immutable pair of a page address and its text, both set once in the constructor.
 */
package com.belvaren.wiki;

/**
 * A wiki page found for a keyword: its address and plain text.
 */
public final class SearchResult {

	private final String url;
	private final String text;

	public SearchResult(String url, String text) {
		this.url = url;
		this.text = text;
	}

	public final String getUrl() {
		return url;
	}

	public final String getText() {
		return text;
	}

	/** True when the text has at least minLength characters besides surrounding blanks. */
	public final boolean hasSubstantialText(int minLength) {
		// trim strips characters up to ' ' at both ends, so "  ab  " counts as 2; null text gives
		// false.
		return text != null && text.trim().length() >= minLength;
	}
}

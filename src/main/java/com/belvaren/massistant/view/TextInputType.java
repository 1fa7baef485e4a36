package com.belvaren.massistant.view;

/* input types of a text field, selected by a skill's event name */
enum TextInputType {
	/**
	 * Matched against the upper-cased event name, so renaming a constant changes which event
	 * selects it.
	 */
	URL, EMAIL, PHONE, DIGITS
}

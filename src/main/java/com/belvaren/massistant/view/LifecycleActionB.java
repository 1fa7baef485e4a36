/*
 * Plain two-constant enum with no fields or behaviour of its own.
 */
package com.belvaren.massistant.view;

/**
 * Tag of the current phrase image: HTML when the phrase was rendered from a web page or inline
 * HTML, TEXT when it was drawn from plain text.
 */
enum LifecycleActionB {
	HTML, TEXT
}

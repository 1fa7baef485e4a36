package com.belvaren.massistant.content;

/**
 * All possible ContentItem type
 *
 */
public enum ContentType {
	/**
	 * A simple text item
	 */
	TEXT,
	
	/**
	 * A link item
	 */
	LINK,
	
	/**
	 * An image item.
	 */
	IMAGE,
	
	/**
	 * A video item.
	 */
	VIDEO;
}

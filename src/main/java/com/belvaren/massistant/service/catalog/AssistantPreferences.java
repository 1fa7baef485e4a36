/*
 * Holds one product's preferences as AssistantParser reads them. The public constructor leaves
 * displayName and animationEnabled null, and only the package-private one sets them. The Boolean
 * fields are objects so that null can mean the server gave no value.
 */
package com.belvaren.massistant.service.catalog;

/**
 * The server-side preferences of one assistant product: the name the user gave it, whether the
 * user knows it, and the display name and animation flag the server sets. Null means unset.
 */
public final class AssistantPreferences {
	private final long id;
	private final String name;
	private final Boolean known;
	private String displayName;
	private Boolean animationEnabled;

	public AssistantPreferences(long id, String name, Boolean known) {
		this.id = id;
		this.name = name;
		this.known = known;
	}

	AssistantPreferences(long id, String name, Boolean known, String displayName, Boolean animationEnabled) {
		this(id, name, known);
		this.displayName = displayName;
		this.animationEnabled = animationEnabled;
	}

	public final long getId() {
		return id;
	}

	public final String getName() {
		return name;
	}

	/**
	 * Returns the same field as getName.
	 */
	public final String getAssistantName() {
		return name;
	}

	public final Boolean isKnown() {
		return known;
	}

	public final String getDisplayName() {
		return displayName;
	}

	public final Boolean getAnimationEnabled() {
		return animationEnabled;
	}
}

/*
 * Value object built by JournalContent from the selected suite and read by JournalView.updatePage.
 * All fields are set once, in the constructor.
 */
package com.belvaren.massistant.journal;

/**
 * What one journal page shows: a suite's title, description and cached picture, and whether pages
 * come before and after it.
 */
public final class PageInfo {

	private final String title;
	private final String description;
	private final String imagePath;
	private final boolean hasPrevious;
	private final boolean hasNext;

	/**
	 * Package-private, so pages are built only inside the journal package.
	 */
	PageInfo(String title, String description, String imagePath, boolean hasPrevious, boolean hasNext) {
		this.title = title;
		this.description = description;
		this.imagePath = imagePath;
		this.hasPrevious = hasPrevious;
		this.hasNext = hasNext;
	}

	public final String getTitle() {
		return title;
	}

	public final String getDescription() {
		return description;
	}

	/**
	 * @return the local path of the cached picture, or null
	 */
	public final String getImagePath() {
		return imagePath;
	}

	public final boolean hasPrevious() {
		return hasPrevious;
	}

	public final boolean hasNext() {
		return hasNext;
	}
}

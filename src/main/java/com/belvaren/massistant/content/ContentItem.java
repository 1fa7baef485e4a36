/*
 * Holds one piece of displayable content: title, subtitle, text, link url, image url and a
 * ContentType, all changeable through getters and setters. The two truncation methods shorten the
 * text field in place, and both rely on the static ellipsize helper.
 */
package com.belvaren.massistant.content;

import android.text.TextUtils;

/**
 * Represents all content items, like text, pictures, video, user links, etc.
 *
 */
public final class ContentItem {
	/**
	 * Content item title
	 */
	private String title;
	
	/**
	 * Content item subtitle
	 */
	private String subtitle;
	
	private String text;
	
	private String url;
	
	/**
	 * Image url
	 */
	private String imageUrl;
	
	/**
	 * ContentItem type
	 */
	private ContentType type;

	/**
	 * Subtitle is not a parameter, so it stays null until setSubtitle is called.
	 */
	public ContentItem(String title, String text, String url, String imageUrl, ContentType type) {
		super();
		this.title = title;
		this.text = text;
		this.url = url;
		this.imageUrl = imageUrl;
		this.type = type;
	}
	
	public ContentItem() {
	}

	/**
	 * Returns s unchanged when it is null, empty or already fits. Otherwise it keeps width minus 3
	 * characters and appends three dots, so the result is exactly width long: a 15-character
	 * string with width 10 keeps 7 characters plus "...".
	 */
	public static String ellipsize(String s, int width) {
		
		if (TextUtils.isEmpty(s) || (s.length() <= width)) {
			return s;
		}
		
		String result = s.substring(0, width - 3) + "...";
		return result;
	}
	
	/**
	 * Truncate text using ellipsization
	 */
	public final void truncateText(int width) {
		text = ellipsize(text, width);
	}
	
	/**
	 * Truncate text adding given suffix at end
	 */
	public final void truncateTextWithSuffix(int width, String suffix) {
		if (TextUtils.isEmpty(suffix)) {
			truncateText(width);
			return;
		}
		
		if (TextUtils.isEmpty(text) || (text.length() <= width)) {
			return;
		}
		
		// The suffix counts toward width, so with width 10 and a 2-character suffix, 8 characters
		// of text are kept.
		text = text.substring(0, width - suffix.length()) + suffix;
	}
	
	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getText() {
		return text;
	}

	public final void setText(String text) {
		this.text = text;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getImageUrl() {
		return imageUrl;
	}

	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public final ContentType getType() {
		return type;
	}

	public final void setType(ContentType type) {
		this.type = type;
	}

	public final void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public final String getSubtitle() {
		return subtitle;
	}
}

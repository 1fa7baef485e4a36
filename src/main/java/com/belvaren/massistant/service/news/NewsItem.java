/*
 * Builds a display entry from a MediaSource once, in its constructor. The title is split at its
 * last " - " into headline and source, the link is kept as text, and the image is the first img
 * src a regex finds in the description.
 */
package com.belvaren.massistant.service.news;

import android.content.Context;

import com.belvaren.massistant.media.MediaSource;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One news entry of a feed. A feed title of the form "Headline - Source" is split into the
 * headline and its source; the image is the first picture in the entry's description.
 */
public final class NewsItem {
	private static final Pattern IMAGE_PATTERN = Pattern.compile("<img[^>]+src=\"([^\"]+)\"", Pattern.CASE_INSENSITIVE);

	private final String title;
	private final String source;
	private final String link;
	private final String image;

	public NewsItem(Context context, MediaSource entry) {
		String text = entry.getTitle() == null ? "" : entry.getTitle().trim();
		// lastIndexOf keeps dashes inside the headline: "A - B - Site" gives headline "A - B" and
		// source "Site". The check separator > 0 rejects a title that begins with the separator.
		int separator = text.lastIndexOf(" - ");
		if (separator > 0) {
			title = text.substring(0, separator).trim();
			source = text.substring(separator + 3).trim();
		} else {
			title = text;
			source = null;
		}
		link = entry.getUrl() == null ? null : entry.getUrl().toString();
		String image = null;
		if (entry.getDescription() != null) {
			// Only a double-quoted src attribute is found, and the match ignores case.
			Matcher matcher = IMAGE_PATTERN.matcher(entry.getDescription());
			if (matcher.find()) {
				image = matcher.group(1);
				// A protocol-relative address such as "//host/p.jpg" gets "http:" in front, so it
				// becomes a full URL.
				if (image.startsWith("//")) {
					image = "http:" + image;
				}
			}
		}
		this.image = image;
	}

	public final String getTitle() {
		return title;
	}

	/**
	 * Null when the title names no source.
	 */
	public final String getSource() {
		return source;
	}

	public final String getLink() {
		return link;
	}

	/**
	 * Null when the entry has no picture.
	 */
	public final String getImage() {
		return image;
	}
}

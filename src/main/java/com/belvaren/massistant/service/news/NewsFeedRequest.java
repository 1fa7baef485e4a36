/*
 * A mutable holder for one feed address, null until setUrl is called.
 */
package com.belvaren.massistant.service.news;

/**
 * A news channel: the address of its feed.
 */
public final class NewsFeedRequest {
	private String url;

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}
}

/*
 * Serves news headlines to scripts as the "gnews" module, with calls expected in order.
 * makeChannel builds a feed request from a search query, load fetches the feed through
 * ContentLoader into a list of NewsItem, and each next moves the head of that list into the
 * current item. The "current." properties and sendSource then read that item for speech, display
 * and sharing.
 */
package com.belvaren.massistant.service;

import android.text.TextUtils;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.R;
import com.belvaren.massistant.content.ContentItem;
import com.belvaren.massistant.content.ContentType;
import com.belvaren.massistant.media.ContentLoader;
import com.belvaren.massistant.media.FeedContent;
import com.belvaren.massistant.media.MediaSource;
import com.belvaren.massistant.service.news.NewsFeedRequest;
import com.belvaren.massistant.service.news.NewsItem;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class GNewsService extends ServiceBase {

	private static final String TAG = GNewsService.class.getSimpleName();

	/**
	 * Null before the first load or when the feed could not be fetched; next empties it from the
	 * front.
	 */
	private List<NewsItem> items;
	private NewsItem current;
	private NewsFeedRequest channel;

	public GNewsService(MAssistantService service) {
		super(service);
	}

	@Override
	public final String getModuleName() {
		return "gnews";
	}

	@Override
	public final boolean isInformed() {
		return true;
	}

	@Override
	public final Object invoke(String name, Object params) {
		Object reason;

		if (name.equals("makeChannel")) {
			if (params instanceof String) {
				// The query is URL-encoded and put into the format string resource; the answer is
				// the text "true" or "false", not a Boolean.
				String query = String.format(context.getString(R.string.gnews_url_format_string),
						URLEncoder.encode((String) params));
				channel = new NewsFeedRequest();
				channel.setUrl(query);
				reason = Boolean.TRUE.toString();
			} else {
				reason = Boolean.FALSE.toString();
			}
		} else if ("load".equals(name)) {
			items = loadItems(channel);
			// With no channel or no feed content the list is null and the answer is "fail"; a feed
			// with no entries gives "finished".
			reason = (items == null) ? "fail" : (items.isEmpty()) ? "finished" : "success";
		} else if ("next".equals(name)) {
			if (items != null && !items.isEmpty()) {
				// Removing the head shows each item once; load must run again to refill the list.
				current = items.remove(0);
				reason = current == null ? Boolean.FALSE : Boolean.TRUE;
			} else {
				reason = Boolean.FALSE;
			}
		} else {
			reason = super.invoke(name, params);
		}
		return reason;
	}

	@Override
	public final Object getProperty(String entry) {
		String[] parts = entry.split("\\.");
		// A "current." name answers null when no item is current or the field is unknown, without
		// reaching the base class; other two-part names do reach it.
		if (parts.length == 2) {
			String part0 = parts[0];
			String part1 = parts[1];
			if ("current".equals(part0)) {
				if (current == null)
					return null;
				if ("hasImage".equals(part1)) {
					return Boolean.valueOf(!TextUtils.isEmpty(current.getImage()));
				} else if ("speechText".equals(part1)) {
					return current.getTitle();
				} else if ("bubbleText".equals(part1)) {
					// bubbleText adds the source in parentheses, as in "Title (Source)", when one
					// exists; speechText is the bare title.
					if (!TextUtils.isEmpty(current.getSource()))
						return String.format("%s (%s)", current.getTitle(), current.getSource());
					else
						return current.getTitle();
				} else if ("link".equals(part1)) {
					return current.getLink();
				} else if ("image".equals(part1)) {
					return current.getImage();
				} else {
					return null;
				}
			}
		} else {
			if ("sendSource".equals(entry)) {
				if (current == null) {
					return null;
				}
				// Builds a LINK content item from the news subject string, the title and the link.
				ContentItem content = new ContentItem(getContext().getString(R.string.subject_news), current.getTitle(),
						current.getLink(), "news", ContentType.LINK);
				return content;
			}
		}
		return super.getProperty(entry);
	}

	@Override
	public final void onInit() {
	}

	/**
	 * Synchronized on the service, so two loads do not run at once; each call builds a new list
	 * with one item per feed entry.
	 */
	private synchronized List<NewsItem> loadItems(NewsFeedRequest channel) {
		List<NewsItem> items = null;
		if (channel != null) {
			FeedContent content = ContentLoader.load(channel.getUrl());
			if (content != null) {
				items = new ArrayList<NewsItem>();
				for (MediaSource entry : (List<MediaSource>) content.getEntries()) {
					items.add(new NewsItem(context, entry));
				}
			}
		}
		return items;
	}
}

/*
 * Two-step MediaWiki lookup. search runs a one-hit full-text search and passes the hit's title to
 * fetchPageSummary, which asks for that page's plain-text introduction and builds its wiki/
 * address. Both go through get, which performs one GET on w/api.php and returns the body as text.
 */
package com.belvaren.wiki;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Looks keywords up on a MediaWiki site (base address such as "https://en.wikipedia.org/")
 * through its api.php: search takes the best hit's introduction, fetchPageSummary the
 * introduction of the page named by the keyword. Both return null when nothing was found or the
 * site could not be reached.
 */
public final class WikiClient {

	private final String baseUrl;

	public WikiClient(String baseUrl) {
		this.baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
	}

	public final SearchResult search(String keyword) {
		try {
			JSONObject json = new JSONObject(get("action=query&list=search&srlimit=1&format=json&srsearch="
					+ URLEncoder.encode(keyword, "UTF-8")));
			JSONArray hits = json.getJSONObject("query").getJSONArray("search");
			if (hits.length() == 0) {
				return null;
			}
			// Any exception, such as a network error or a missing JSON key, ends as null in the
			// catch below.
			return fetchPageSummary(hits.getJSONObject(0).getString("title"));
		} catch (Exception e) {
			return null;
		}
	}

	public final SearchResult fetchPageSummary(String title) {
		try {
			JSONObject json = new JSONObject(get("action=query&prop=extracts&exintro=1&explaintext=1&redirects=1&format=json&titles="
					+ URLEncoder.encode(title, "UTF-8")));
			JSONObject pages = json.getJSONObject("query").getJSONObject("pages");
			// pages is keyed by page id; the first entry with an extract wins, and the rest are
			// ignored.
			Iterator ids = pages.keys();
			while (ids.hasNext()) {
				JSONObject page = pages.getJSONObject((String) ids.next());
				if (page.has("missing") || !page.has("extract")) {
					continue;
				}
				String pageTitle = page.getString("title");
				// Spaces become underscores before encoding, so the title "Hello World" yields
				// baseUrl + "wiki/Hello_World".
				String url = baseUrl + "wiki/" + URLEncoder.encode(pageTitle.replace(' ', '_'), "UTF-8");
				return new SearchResult(url, page.getString("extract"));
			}
			return null;
		} catch (Exception e) {
			return null;
		}
	}

	private String get(String query) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + "w/api.php?" + query).openConnection();
		try {
			// Each timeout is 30 s, so one call can wait up to 30 s to connect and 30 s for each
			// read.
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			connection.setRequestProperty("User-Agent", "MAssistant/1.0");
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			// disconnect runs on every path, including when reading throws.
			connection.disconnect();
		}
	}
}

/*
 * load opens an HTTP connection with fixed timeouts, accepts only status 200 and passes the stream
 * to parse. Every I/O or XML failure becomes null. parse walks the pull events once: an item or
 * entry start tag opens a MediaSource, the child tags fill it, and the matching end tag adds it to
 * FeedContent.
 */
package com.belvaren.massistant.media;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Downloads a news feed and reads its entries: RSS "item" (title, link, description) and Atom
 * "entry" (title, link href, summary or content).
 */
public final class ContentLoader {

    /**
     * Used for both the connect and the read timeout, so one slow step can take up to 20 seconds.
     */
    private static final int TIMEOUT_MS = 20000;

    private ContentLoader() {
    }

    /**
     * Returns null when the feed can't be fetched or parsed.
     */
    public static FeedContent load(String url) {
        HttpURLConnection connection = null;
        InputStream stream = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // Any status other than 200, such as 404 or a 304, gives null.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            stream = connection.getInputStream();
            return parse(stream);
        } catch (IOException e) {
            return null;
        } catch (XmlPullParserException e) {
            return null;
        } finally {
            // The finally block runs on every return, the early null ones included, and closes the
            // stream before the connection is disconnected.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    static FeedContent parse(InputStream stream) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        // A null encoding lets the parser take the charset from the XML declaration.
        parser.setInput(stream, null);
        FeedContent content = new FeedContent();
        // Null outside an item or entry, so channel-level title, link and description tags are
        // skipped.
        MediaSource entry = null;
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if ("item".equals(name) || "entry".equals(name)) {
                    entry = new MediaSource();
                } else if (entry != null) {
                    if ("title".equals(name)) {
                        // nextText reads the element's text and leaves the parser on its end tag.
                        // The next() below then moves past it.
                        entry.setTitle(parser.nextText());
                    } else if ("link".equals(name)) {
                        // Atom keeps the address in href, RSS in the element text.
                        String href = parser.getAttributeValue(null, "href");
                        // Atom link elements carry href and are empty, so nextText is not called
                        // for them. An Atom entry with several links keeps the last one.
                        String link = href != null ? href : parser.nextText();
                        entry.setUrl(toUrl(link));
                    } else if ("description".equals(name) || "summary".equals(name) || "content".equals(name)) {
                        // The first description, summary or content wins. An Atom entry with both
                        // summary and content keeps whichever comes first.
                        if (entry.getDescription() == null) {
                            entry.setDescription(parser.nextText());
                        }
                    }
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                String name = parser.getName();
                // Only the end of an open item or entry adds it, and entry is reset so stray tags
                // after it are ignored.
                if (entry != null && ("item".equals(name) || "entry".equals(name))) {
                    content.addEntry(entry);
                    entry = null;
                }
            }
            eventType = parser.next();
        }
        return content;
    }

    /**
     * Null or malformed text gives a null URL, and the entry is still added, just without an
     * address.
     */
    private static URL toUrl(String link) {
        if (link == null) {
            return null;
        }
        try {
            // Whitespace and line breaks around the link text are trimmed first; RSS link text
            // often carries them.
            return new URL(link.trim());
        } catch (MalformedURLException e) {
            return null;
        }
    }
}

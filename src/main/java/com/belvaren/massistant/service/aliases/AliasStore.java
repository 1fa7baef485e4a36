/*
 * Keeps an in-memory map from alias string to AliasEntry that mirrors an XML file of the form
 * mappings/mapping with alias, configurationId and characterAlias attributes. The constructor
 * reads that file once, and every addMapping or removeMapping rewrites the whole file from the
 * map. Read and write errors are swallowed: a missing or broken file leaves the store holding
 * whatever was parsed before the error, and a failed save leaves only the in-memory change. Alias
 * keys are unique, so a second mapping for the same alias replaces the first.
 */
package com.belvaren.massistant.service.aliases;

import android.util.Xml;

import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class AliasStore {
    private static final String TAG = AliasStore.class.getSimpleName();
    /**
     * Raw HashMap keyed by alias; iteration order is unspecified, so save writes mappings and
     * removeMapping scans them in no fixed order.
     */
    private final Map aliases;
    private final String filePath;

    public AliasStore(String path) {
        InputStream inputStream = null;
        aliases = new HashMap();
        filePath = path;
        try {
            // If the file does not exist yet, this throws, the catch swallows it and the store
            // starts empty; the first save then creates the file.
            inputStream = new FileInputStream(path);
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(new InputStreamReader(inputStream));
            load(parser);
        } catch (Exception e) {
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e2) {
                }
            }
        }
    }

    /**
     * configurationId is unboxed here, so a null id throws NullPointerException before anything is
     * stored or saved.
     */
    public final void addMapping(String alias, Long configurationId, String characterAlias) {
        AliasEntry entry = new AliasEntry();
        entry.characterAlias = characterAlias;
        entry.configurationId = configurationId;
        aliases.put(alias, entry);
        save();
    }

    public final void removeMapping(Long oldId) {
        // keeps the last key whose entry has the given configuration id
        String foundKey = null;
        // Only one entry is removed even when several share the id: with keys iterated as a(5),
        // b(7), c(5) and oldId 5, foundKey goes a, a, c and only c is removed.
        for (String aliasKey : (Set<String>) aliases.keySet()) {
            if (!Long.valueOf(((AliasEntry) aliases.get(aliasKey)).configurationId).equals(oldId)) {
                aliasKey = foundKey;
            }
            foundKey = aliasKey;
        }
        if (foundKey != null) {
            aliases.remove(foundKey);
        }
        // The file is rewritten even when no entry matched.
        save();
    }

    public final AliasEntry getMapping(String alias) {
        return (AliasEntry) aliases.get(alias);
    }

    public final List getAllMappings() {
        Collection values = aliases.values();
        // The ArrayList constructor copies the values, so changes to the returned list do not
        // change the store, though the AliasEntry objects are shared; an empty store yields the
        // immutable empty list.
        return (values == null || values.isEmpty()) ? Collections.emptyList() : new ArrayList(values);
    }

    private synchronized void save() {
        BufferedOutputStream outputStream = null;
        try {
            // FileOutputStream truncates the file, so each save writes the full set of mappings
            // from scratch.
            outputStream = new BufferedOutputStream(new FileOutputStream(filePath));
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(outputStream, "UTF-8");
            serializer.startDocument("utf-8", true);
            serializer.startTag(null, "mappings");
            for (String alias : (Set<String>) aliases.keySet()) {
                serializer.startTag(null, "mapping");
                serializer.attribute(null, "alias", alias);
                AliasEntry entry = (AliasEntry) aliases.get(alias);
                serializer.attribute(null, "configurationId", String.valueOf(entry.configurationId));
                serializer.attribute(null, "characterAlias", entry.characterAlias);
                serializer.endTag(null, "mapping");
            }
            serializer.endTag(null, "mappings");
            serializer.endDocument();
            // Closing inside the try flushes the buffered XML; the finally block closes the stream
            // when serialization throws first.
            outputStream.close();
        } catch (Exception e) {
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e2) {
                }
            }
        }
    }

    private synchronized void load(XmlPullParser parser) throws IOException, XmlPullParserException {
        int eventType = parser.getEventType();
        // In XmlPullParser, event 1 is END_DOCUMENT and event 2 is START_TAG, so the loop visits
        // every start tag until the document ends.
        while (eventType != 1) {
            if (eventType == 2) {
                String name = parser.getName();
                if ("mapping".equals(name)) {
                    // A missing or non-numeric configurationId makes parseLong throw
                    // NumberFormatException, which leaves load and reaches the constructor's
                    // catch, so later mappings in the file are skipped.
                    Long configurationId = Long.parseLong(parser.getAttributeValue(null, "configurationId"));
                    String alias = parser.getAttributeValue(null, "alias");
                    String characterId = parser.getAttributeValue(null, "characterAlias");
                    AliasEntry aliasEntry = new AliasEntry();
                    aliasEntry.characterAlias = characterId;
                    aliasEntry.configurationId = configurationId;
                    // A later mapping element with the same alias replaces an earlier one.
                    aliases.put(alias, aliasEntry);
                }
            }
            eventType = parser.next();
        }
    }
}

/*
 * Keeps the state of SMS payments in one eager singleton, keyed by event id. add creates an entry
 * with all three flags false. The setters then change flags on existing entries only, and remove
 * forgets the event. Every method is synchronized on the instance, so no read sees a half-made
 * change.
 */
package com.belvaren.sdk.monetization.sms;

import java.util.Date;
import java.util.HashMap;

/**
 * Process-wide state of the SMS payments in flight, by event id: meta info, the time after which
 * the status is decided locally, and the "delivered", "SMS answer received" and "HTTP confirmed"
 * flags.
 */
public final class SmsStatusStore {

    private static final SmsStatusStore instance = new SmsStatusStore();

    private final HashMap<String, Entry> entries = new HashMap<String, Entry>();

    private static final class Entry {
        String metaInfo;
        Date deadline;
        boolean delivered;
        boolean smsAnswerReceived;
        boolean httpConfirmed;
    }

    private SmsStatusStore() {
    }

    public static SmsStatusStore getInstance() {
        return instance;
    }

    /**
     * Adding an id again replaces its entry, so its flags go back to false.
     */
    public final synchronized void add(String eventId, String metaInfo, Date deadline) {
        Entry entry = new Entry();
        entry.metaInfo = metaInfo;
        entry.deadline = deadline;
        entries.put(eventId, entry);
    }

    public final synchronized boolean hasTransaction(String eventId) {
        return entries.containsKey(eventId);
    }

    /**
     * Like the other flag getters, this reads an unknown id as false.
     */
    public final synchronized boolean isSmsAnswerReceived(String eventId) {
        Entry entry = entries.get(eventId);
        return entry != null && entry.smsAnswerReceived;
    }

    public final synchronized boolean isHttpConfirmed(String eventId) {
        Entry entry = entries.get(eventId);
        return entry != null && entry.httpConfirmed;
    }

    /**
     * Does nothing for an id that was never added or was removed, so add must come first.
     */
    public final synchronized void setHttpConfirmed(String eventId, boolean confirmed) {
        Entry entry = entries.get(eventId);
        if (entry != null) {
            entry.httpConfirmed = confirmed;
        }
    }

    public final synchronized boolean isDelivered(String eventId) {
        Entry entry = entries.get(eventId);
        return entry != null && entry.delivered;
    }

    /**
     * Only ever sets the flag; nothing here turns it back off except a new add.
     */
    public final synchronized void setDelivered(String eventId) {
        Entry entry = entries.get(eventId);
        if (entry != null) {
            entry.delivered = true;
        }
    }

    /** The deadline of an unknown event is now. */
    public final synchronized Date getDeadline(String eventId) {
        Entry entry = entries.get(eventId);
        return entry != null ? entry.deadline : new Date();
    }

    public final synchronized String getMetaInfo(String eventId) {
        Entry entry = entries.get(eventId);
        // Gives null both for an unknown id and for an entry added with null meta info.
        return entry != null ? entry.metaInfo : null;
    }

    /**
     * After removal, the getters report false, the current time and null, as for an id never
     * added.
     */
    public final synchronized void remove(String eventId) {
        entries.remove(eventId);
    }
}

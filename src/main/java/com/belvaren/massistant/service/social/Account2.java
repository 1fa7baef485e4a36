/*
 * Abstract base for a social network account: subclasses supply login, logout, the user card,
 * posting and the network name, and this class builds shared behaviour on them.
 * isTextValid(ContentItem) checks a post against getMaxLength, and isEnabled follows isLoggedIn.
 * getEvents and fetchEvents fall back to getFriends, which is empty unless a subclass overrides
 * it. The uid and token are stored under getNetworkName, so that name must stay the same for a
 * saved login to be found.
 */
package com.belvaren.massistant.service.social;

import android.app.Activity;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.content.ContentItem;
import com.belvaren.massistant.model.PreferenceStore;
import com.belvaren.massistant.util.DateRange;
import com.belvaren.massistant.util.TimeFormatter;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

/**
 * A social network account of the "sn" module: login, the shown user, wall posts and the events
 * it gives. The network's uid and token are kept in PreferenceStore under the network name, the
 * uid first.
 */
public abstract class Account2 {
    protected final MAssistantService service;

    public Account2(MAssistantService service) {
        this.service = service;
    }

    /**
     * Blocks until the login ends; true when logged in. The callback, if any, hears the outcome.
     */
    public abstract Boolean login(Activity activity, LoginCallback2 callback);

    public abstract Boolean isLoggedIn();

    public abstract void logout();

    /**
     * The shown user card, or null when there is no login.
     */
    public abstract NetworkAccountInfo getUser();

    /**
     * Sets the user's name from the given card.
     */
    public abstract void isTextValid(NetworkAccountInfo user);

    public abstract String getNetworkName();

    public abstract Boolean postStatus(ContentItem item, Activity activity);

    /**
     * The longest text a post may have.
     */
    public abstract Integer getMaxLength();

    public abstract String getUserId();

    /**
     * True when the item's text fits in a post.
     */
    public boolean isTextValid(ContentItem item) {
        String text = item == null ? null : item.getText();
        // A null item or null text counts as valid; with getMaxLength 140, a 141-character text
        // fails. getMaxLength must not return null, or unboxing throws.
        return text == null || text.length() <= getMaxLength().intValue();
    }

    /**
     * Friends' birthdays as events; none unless the network gives them.
     */
    public List getFriends() {
        // A new list is made on each call, so callers may change it.
        return new LinkedList();
    }

    /**
     * The network's events in defaultDateRange; null when they could not be fetched.
     */
    public List getEvents() {
        return getFriends();
    }

    public final List fetchEvents() {
        return getEvents();
    }

    public boolean isEnabled() {
        // This unboxes isLoggedIn, so a subclass returning null makes it throw.
        return isLoggedIn().booleanValue();
    }

    /**
     * Renews the login where the network's token expires.
     */
    public void refresh() {
    }

    /**
     * From the start of today to the end of the same day a month later, GMT.
     */
    protected final DateRange defaultDateRange() {
        // Calendar.add clamps the day of the month, so a range that starts on the 31st ends on the
        // 30th when the next month has only 30 days.
        Calendar start = TimeFormatter.startOfDay(TimeFormatter.newGmtCalendar());
        Calendar end = TimeFormatter.newGmtCalendar();
        end.add(Calendar.MONTH, 1);
        end = TimeFormatter.endOfDay(end);
        return new DateRange(start.getTime(), end.getTime());
    }

    /**
     * Stores the network's uid and token under the network name.
     */
    protected final void saveProfileValue(String uid, String token) {
        // The pair goes under one key, so removeProfile clears the uid and token together.
        PreferenceStore.getInstance(service).putStringArray(getNetworkName(), uid, token);
    }

    protected final void removeProfile() {
        PreferenceStore.getInstance(service).remove2(getNetworkName());
    }
}

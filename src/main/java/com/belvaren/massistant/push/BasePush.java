/*
 * A push is identified by ownerId and the PushInfo name. Its stored state lives under prefKey
 * names, through store and load methods that a subclass may point elsewhere. getNextRunTime
 * derives the next due time from that state and from PushInfo. resetAlarm hands the time to the
 * shared AlarmScheduler, and when it is due, AlarmScheduler calls close. close updates
 * lastRunTime, count and the remaining intervals, calls handleTrigger and schedules again while
 * the push is enabled. setEnabled, cancelAlarm, reschedule and reset are the entry points that
 * drop or renew the alarm.
 */
package com.belvaren.massistant.push;

import android.text.TextUtils;
import android.util.Log;

import com.belvaren.massistant.AlarmScheduler;
import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.model.PreferenceStore;
import com.belvaren.massistant.service.ServiceBase;
import com.belvaren.massistant.service.session.Session;
import com.belvaren.massistant.skills.Skill;
import com.belvaren.massistant.skills.variables.VariableStore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Base of the pushes and skill tasks: a timed item described by a PushInfo, shown in the notepad
 * with a checkbox. Its state (enabled, informed, lastRunTime, count, changedAt, intervals) is kept
 * under prefKey names through the store and load hooks, in preferences unless a subclass keeps it
 * elsewhere. Runs are scheduled with AlarmScheduler, which calls close() when one is due.
 */
public abstract class BasePush extends ServiceBase implements Session, Comparable {

    private static final String TAG = BasePush.class.getSimpleName();

    /** Id of the owner: the skill id of a task, the module name of a push's service. */
    private final String ownerId;
    /** The skill of a task; null for a push. */
    protected final Skill skill;
    /** The definition; may be null for a push whose XML declares none. */
    protected final PushInfo info;
    private final String name;
    /**
     * The service-wide scheduler from AlarmScheduler.getInstance, shared by all pushes.
     */
    protected final AlarmScheduler stateTracker;

    public BasePush(String id, Skill skill, MAssistantService service, PushInfo info) {
        super(service);
        this.ownerId = id;
        this.skill = skill;
        this.info = info;
        // Without a PushInfo, name is null. getFullId then gives "ownerId.null", and
        // getNextRunTime never schedules.
        this.name = info != null ? info.getName() : null;
        this.stateTracker = AlarmScheduler.getInstance(service);
    }

    /**
     * The name of the push or task. During the ServiceBase constructor it is still null.
     */
    @Override
    public String getModuleName() {
        return name;
    }

    public final String getName() {
        return getModuleName();
    }

    /**
     * @return the ownerId.name pair
     */
    public String getFullId() {
        // For example, ownerId "weather" and name "morning" give "weather.morning".
        return String.format("%s.%s", ownerId, getModuleName());
    }

    /**
     * The id under which AlarmScheduler keeps this push.
     */
    @Override
    public String getId() {
        return getFullId();
    }

    protected final String prefKey(String key) {
        // The key depends only on the name, not on ownerId, so everything stored for a push is
        // found again by the same name.
        return VariableStore.join(getModuleName(), key);
    }

    /**
     * Preference-backed by default; a subclass may override these hooks to keep state elsewhere.
     */
    protected void storeLong(String name, long value) {
        PreferenceStore.getInstance(context).putLong(name, value);
    }

    protected long loadLong(String name, long defValue) {
        return PreferenceStore.getInstance(context).getLong(name, defValue).longValue();
    }

    protected void storeInt(String name, int value) {
        PreferenceStore.getInstance(context).putInteger(name, value);
    }

    protected int loadInt(String name, int defValue) {
        return PreferenceStore.getInstance(context).getInt(name, defValue).intValue();
    }

    protected void storeBoolean(String name, boolean value) {
        PreferenceStore.getInstance(context).putBoolean(name, value);
    }

    protected boolean loadBoolean(String name, boolean defValue) {
        return PreferenceStore.getInstance(context).getBoolean(name, defValue);
    }

    protected void storeString(String name, String value) {
        PreferenceStore.getInstance(context).putString(name, value);
    }

    protected String loadString(String name) {
        return PreferenceStore.getInstance(context).getString(name, null);
    }

    /**
     * The XML resource of the dialog behind this push, 0 for none.
     */
    public abstract int getDialogId();

    /**
     * Runs the push once its time has come.
     */
    public abstract void handleTrigger();

    /**
     * Enabled state as stored; the definition's Enabled attribute until it is changed.
     */
    public boolean isEnabled() {
        // An explicit setEnabled always wins. Before one, a missing info counts as disabled.
        return loadBoolean(prefKey("enabled"), info != null && info.isEnabled());
    }

    public void setEnabled(boolean enabled) {
        storeBoolean(prefKey("enabled"), enabled);
        // The new value is stored before applyEnabled runs. Disabling then reaches cancelAlarm
        // with isEnabled already false, so it only drops the alarm. With the old order, it would
        // schedule again.
        applyEnabled(Boolean.valueOf(enabled));
    }

    /**
     * Records the time of the change and schedules or cancels the next run.
     */
    protected void applyEnabled(Boolean enabled) {
        // The change time is recorded on every call, even when the value does not change.
        storeLong(prefKey("changedAt"), System.currentTimeMillis());
        if (enabled.booleanValue()) {
            scheduleNext();
        } else {
            cancelAlarm();
        }
    }

    /**
     * Activation schedules the next run of an enabled push; deactivation changes nothing.
     */
    public final void setActive(boolean active) {
        if (active && isEnabled()) {
            scheduleNext();
        }
    }

    @Override
    public boolean isInformed() {
        return loadBoolean(prefKey("informed"), false);
    }

    @Override
    public void markInformed() {
        storeBoolean(prefKey("informed"), true);
        // listener is the one set through ServiceBase; without one, only the flag is stored.
        if (listener != null) {
            listener.onRegistryUpdated(this);
        }
    }

    public final void scheduleNext() {
        // An override of resetAlarm therefore changes scheduleNext, cancelAlarm, reschedule and
        // reset too.
        resetAlarm();
    }

    /**
     * Schedules the next run from the definition, or cancels the alarm when there is none.
     */
    protected void resetAlarm() {
        long when = getNextRunTime();
        // Any negative time means no further run, and the pending alarm is dropped.
        if (when < 0) {
            dropAlarm();
        } else {
            stateTracker.schedule(this, when);
            // The hook runs after the alarm is handed to the scheduler, with the same time.
            onSleep(when);
        }
    }

    /**
     * Called after a run has been scheduled for wakeupTime.
     */
    protected void onSleep(long wakeupTime) {
    }

    /**
     * Drops the pending run; an enabled push is then scheduled again from its settings, so a
     * changed setting takes effect.
     */
    public void cancelAlarm() {
        dropAlarm();
        // A disabled push stays without an alarm.
        if (isEnabled()) {
            resetAlarm();
        }
    }

    /**
     * Drops the pending run without scheduling another.
     */
    protected final void dropAlarm() {
        stateTracker.cancel(this);
    }

    /**
     * The wall clock has moved: the next run is computed again.
     */
    public void reschedule() {
        if (isEnabled()) {
            // When enabled, the alarm is not dropped first; the new time is simply handed to the
            // scheduler.
            resetAlarm();
        } else {
            dropAlarm();
        }
    }

    /**
     * Schedules the pending run again, as after a change of the clock or time zone.
     */
    public final void reset() {
        dropAlarm();
        if (isEnabled()) {
            scheduleNext();
        }
    }

    /**
     * Stops the push for good: its alarm is cancelled.
     */
    public final void stop() {
        dropAlarm();
    }

    /**
     * Time of the next run in milliseconds, or -1 when the push is not to run again. The first
     * run is due at once; a further one after the next of the remaining intervals, else after
     * the pause, else after the frequency in days ("once" runs only one time). The run is then
     * moved to dateStart at the earliest and into the daily window timeStart..timeEnd.
     */
    protected long getNextRunTime() {
        if (info == null) {
            return -1;
        }
        // The count limits runs only when the definition sets one above 0; 0 or less means no
        // limit. Stored count 0 or less ends the push.
        if (info.getCount() > 0 && loadInt(prefKey("count"), info.getCount()) <= 0) {
            return -1;
        }
        long now = System.currentTimeMillis();
        long lastRun = loadLong(prefKey("lastRunTime"), 0L);
        long when = now;
        // lastRun 0 means the push has never run, so when stays now and the first run is due at
        // once.
        if (lastRun > 0) {
            List intervals = getRemainingIntervals();
            if (!intervals.isEmpty()) {
                // Interval values are seconds. With lastRun at 10:00:00 and intervals [600, 3600],
                // the next run is at 10:10:00.
                when = lastRun + ((Long) intervals.get(0)).longValue() * 1000L;
            } else if (info.getPause() > 0) {
                // The pause is also in seconds and applies once the intervals are used up.
                when = lastRun + info.getPause() * 1000L;
            } else if (info.getFrequency() > 0) {
                // The frequency is in days; 2 gives lastRun plus 172,800,000 ms.
                when = lastRun + info.getFrequency() * 24L * 60 * 60 * 1000;
            } else {
                // Without intervals, pause or frequency, a push that has run once never runs
                // again.
                return -1;
            }
        }
        Calendar calendar = Calendar.getInstance();
        // An overdue time is pulled up to now, so a missed run is due at once rather than in the
        // past.
        calendar.setTimeInMillis(Math.max(when, now));
        if (info.getDateStart() != null && calendar.before(info.getDateStart())) {
            // A time before dateStart moves to dateStart's exact instant, time of day included.
            // The window check then applies to that instant.
            calendar.setTimeInMillis(info.getDateStart().getTimeInMillis());
        }
        if (info.getTimeStart() != null) {
            int start = minuteOfDay(info.getTimeStart());
            // Without timeEnd, the end is 1440, so only the start bounds the window.
            int end = info.getTimeEnd() != null ? minuteOfDay(info.getTimeEnd()) : 24 * 60;
            int current = minuteOfDay(calendar);
            // Both bounds are inclusive. With 08:00 to 20:00 (480 to 1200), 20:00 stays as it is,
            // 21:30 (1290) moves to 08:00 the next day, and 06:15 (375) moves to 08:00 the same
            // day.
            if (current < start || current > end) {
                if (current > end) {
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                }
                calendar.set(Calendar.HOUR_OF_DAY, start / 60);
                calendar.set(Calendar.MINUTE, start % 60);
                calendar.set(Calendar.SECOND, 0);
            }
        }
        return calendar.getTimeInMillis();
    }

    private static int minuteOfDay(Calendar calendar) {
        // Minutes since midnight, for example 13:45 gives 825. Seconds are ignored, so 20:00:59
        // still counts as inside a window ending at 20:00.
        return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
    }

    /**
     * The intervals still to be waited, as stored; the definition's list until the first run.
     */
    private List getRemainingIntervals() {
        String stored = loadString(prefKey("intervals"));
        // A stored string, even an empty one, takes precedence over info's list.
        List intervals = stored != null ? IntervalSerializer.parse(stored)
                : info != null ? info.getIntervals() : null;
        // Never null, so callers can test isEmpty without checking.
        return intervals != null ? intervals : new ArrayList();
    }

    /**
     * AlarmScheduler's call when the run is due: the run is counted, the push runs, and the
     * next run is scheduled.
     */
    @Override
    public final void close() {
        // The previous lastRun is read before it is overwritten. It tells the first run (0), which
        // keeps the whole interval list, from later runs, which use up its head.
        long lastRun = loadLong(prefKey("lastRunTime"), 0L);
        storeLong(prefKey("lastRunTime"), System.currentTimeMillis());
        if (info != null && info.getCount() > 0) {
            // The count starts from info's count. With a count of 3, the stored value goes 2, 1,
            // 0, and getNextRunTime then returns -1, so exactly 3 runs happen.
            storeInt(prefKey("count"), loadInt(prefKey("count"), info.getCount()) - 1);
        }
        List intervals = getRemainingIntervals();
        if (lastRun > 0 && !intervals.isEmpty()) {
            // Drops the interval just waited. With [600, 3600], run one keeps both, run two leaves
            // [3600] and run three leaves [], after which the pause or frequency applies.
            intervals = new ArrayList(intervals.subList(1, intervals.size()));
        }
        // An empty text, unlike a missing one, keeps the used-up list from starting over.
        String remaining = IntervalSerializer.serialize(intervals);
        storeString(prefKey("intervals"), remaining != null ? remaining : "");
        Log.d(TAG, "run " + getFullId());
        // All bookkeeping is stored before handleTrigger, so the handler already sees this run
        // counted and timed.
        handleTrigger();
        // A handler that disables the push stops further runs, because isEnabled is read after it
        // returns.
        if (isEnabled()) {
            scheduleNext();
        }
    }

    /**
     * Time of the last change of the enabled state, 0 when never changed.
     */
    public final Long getChangedAt() {
        // Boxed Long, 0 when setEnabled was never called.
        return Long.valueOf(loadLong(prefKey("changedAt"), 0L));
    }

    /** The title shown in the notepad. */
    public String getText() {
        return info != null ? info.getTitle() : null;
    }

    /** The line shown under the title in the notepad. */
    public String getTitle2() {
        return info != null ? info.getDescription() : null;
    }

    /** The "dialog.state" that sets the push up. */
    public String getDescription() {
        return info != null ? info.getConfigDialog() : null;
    }

    public final boolean hasDescription() {
        // True only for a non-empty setup dialog; null and "" both count as none.
        return !TextUtils.isEmpty(getDescription());
    }

    /**
     * True until the user has been told about the push; until then the setup dialog is shown
     * instead of enabling it.
     */
    public final boolean isInformable() {
        return !isInformed();
    }

    /**
     * Listed only once its start date has come.
     */
    public boolean isAllowed() {
        // The start date itself counts as reached, because the check is "not before", so a push
        // dated for now is listed.
        return info == null || info.getDateStart() == null
                || !Calendar.getInstance().before(info.getDateStart());
    }

    /**
     * Orders by the definition's priority, lowest first.
     */
    @Override
    public final int compareTo(Object another) {
        // A missing info counts as priority 0. Priorities 1 and 5 give -1, so 1 sorts first.
        // Comparing instead of subtracting avoids int overflow. A non-BasePush argument fails the
        // cast with ClassCastException.
        int priority = info != null ? info.getPriority() : 0;
        PushInfo otherInfo = ((BasePush) another).info;
        int otherPriority = otherInfo != null ? otherInfo.getPriority() : 0;
        return priority < otherPriority ? -1 : (priority == otherPriority ? 0 : 1);
    }
}

/*
 * Runs an alarm clock whose settings live in PreferenceStore under prefKey names: the time of day
 * in seconds, a repeat-day bitmask, the signal URI, titles, the skip-next flag and an autosnooze
 * counter. start and execute hand an AlarmRunnable to the AlarmController. resetAlarm works out
 * the next matching day. scheduleAlarm then records that trigger with stateTracker, caches its
 * time of day and an elapsed-realtime deadline, and refreshes the controller. When the alarm goes
 * off, fireAlarm either uses up a skip-next flag or opens AlarmActivity, and it waits for an
 * active phone call to end first. reschedule uses the cached deadline again only while
 * rescheduleNeeded is set.
 */
package com.belvaren.massistant.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.belvaren.massistant.AlarmActivity;
import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.Main;
import com.belvaren.massistant.R;
import com.belvaren.massistant.model.PreferenceStore;
import com.belvaren.massistant.model.VariableExpander;
import com.belvaren.massistant.service.AlarmController;
import com.belvaren.massistant.service.ServiceBase;
import com.belvaren.massistant.util.CallStateCallback;
import com.belvaren.massistant.util.PhoneStateMonitor;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public abstract class AlarmClockPush
    extends Push {

    /**
     * Marker that getInt returns when no time is stored; getTimeOfDay turns it into null. It is a
     * boxed Integer so that equals compares values.
     */
    private static final Integer invalidTime = -1;
    private AlarmController scheduler;
    /**
     * Set from outside through setRescheduleNeeded. When true, resetAlarm keeps the autosnooze
     * counter and reschedule rebuilds the trigger instead of cancelling. resetAlarm clears it.
     */
    private boolean rescheduleNeeded;
    /**
     * Trigger moment on the SystemClock.elapsedRealtime clock, written by scheduleAlarm and read
     * back by reschedule.
     */
    private long triggerElapsedMillis;
    /**
     * Hours and minutes, in seconds past midnight, of the last scheduled trigger; getAlarmCalendar
     * uses it. It is 0 until scheduleAlarm has run.
     */
    private int secondsOfDay;
    /**
     * A new one is made on each fire that has to wait for a call; the monitor below gets it.
     */
    private CallStateCallback callStateCallback;
    PhoneStateMonitor callStateWaiter;

    /**
     * Defaults are written only where nothing is stored, so settings already saved stay as they
     * are. The repeat mask 0x1F sets bits 0 to 4, which computeAlarmCalendar reads as Monday to
     * Friday. An action and its name are seeded together only when the action is missing, and the
     * signal and its name work the same way.
     */
    public AlarmClockPush(ServiceBase service, MAssistantService serviceController, int resourceId,
            AlarmController scheduler) {
        super(service, serviceController, resourceId);
        this.scheduler = scheduler;

        if (getTimeOfDay() == null) {
            setTimeOfDay(28800); // defaults to 08:00
        }
        if (!PreferenceStore.getInstance(context).contains(prefKey("repeat"))) {
            setRepeatDays((byte)0x1F); // Monday to Friday
        }
        if (getServiceAction() == null) {
            setServiceAction(getDefaultServiceAction());
            setServiceActionName(getDefaultServiceActionName());
        }
        if (getSignal() == null) {
            setSignal(getDefaultSignal());
            setSignalName(getDefaultSignalName());
        }
    }

    @Override
    public final void start() {
        execute();
    }

    @Override
    public final void execute() {
        scheduler.requestStart(new AlarmRunnable(this));
    }

    /**
     * Returns true when the alarm rings now or is held back until a call ends. It returns false
     * when skip-next was set: the flag is cleared at once so only one occurrence is skipped, and
     * cancelAlarm also refreshes the controller.
     */
    public final boolean fireAlarm(String pushName) {
        boolean isScheduled = true;

        if (isSkipNext()) {
            isScheduled = false;
            setSkipNext(false);
            cancelAlarm();
        } else {
            TelephonyManager tm = (TelephonyManager)context
                    .getSystemService(Context.TELEPHONY_SERVICE);

            // CALL_STATE_IDLE means no call is ringing or in progress.
            if (tm.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
                launchAlarmActivity(pushName);
            } else {
                // wait until the call is over before ringing
                callStateCallback = new AlarmSignalCallback(this, pushName);
                callStateWaiter = new PhoneStateMonitor(context, callStateCallback);
            }
        }

        return isScheduled;
    }

    /**
     * AlarmActivity reads the push name, the signal URI and the title from these extra keys.
     * FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a context that is not an
     * Activity.
     */
    final void launchAlarmActivity(String pushName) {
        Intent intent = new Intent(context, AlarmActivity.class);
        intent.putExtra("alarmPushName", pushName);
        intent.putExtra("alarmSignal", getSignal());
        intent.putExtra("alarmTitle", getAlarmTitle());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }

    /**
     * The autosnooze counter goes back to 10 only on an ordinary reset. When a reschedule was
     * pending, the current count is kept. The next trigger comes from the stored time of day,
     * which the constructor always seeds.
     */
    @Override
    final protected void resetAlarm() {
        if (!rescheduleNeeded) setAutosnoozeCounter(10);
        rescheduleNeeded = false;

        Calendar triggerCalendar = computeAlarmCalendar(getTimeOfDay());
        scheduleAlarm(triggerCalendar.getTimeInMillis());
    }

    /**
     * Records the trigger with stateTracker and caches it in two forms. SECOND is not zeroed, so
     * the difference counts only hours and minutes: a trigger at 07:30:15 gives 27000. The elapsed
     * deadline adds the remaining wall-clock time to elapsedRealtime, so a trigger 90 s away
     * becomes elapsedRealtime() + 90000.
     */
    public final void scheduleAlarm(long trigger) {
        stateTracker.schedule(this, trigger);

        Calendar triggerTimeOfDay = Calendar.getInstance();
        triggerTimeOfDay.setTimeInMillis(trigger);
        triggerTimeOfDay.set(Calendar.HOUR_OF_DAY, 0);
        triggerTimeOfDay.set(Calendar.MINUTE, 0);
        triggerTimeOfDay.set(Calendar.MILLISECOND, 0);
        secondsOfDay = (int)((trigger - triggerTimeOfDay.getTimeInMillis()) / 1000);
        triggerElapsedMillis = SystemClock.elapsedRealtime()
                + (trigger - Calendar.getInstance().getTimeInMillis());

        // The refresh lets the controller pick up the new trigger. It is skipped when no
        // controller was given.
        if (scheduler != null) {
            scheduler.refresh();
        }

        reportEvent("schedule", serviceBase, new Date(trigger));
    }

    @Override
    protected final void onSleep(long wakeupTime) {
        // nothing to do
    }

    public final Calendar getAlarmCalendar() {
        return computeAlarmCalendar(secondsOfDay);
    }

    /**
     * Sets hour and minute and zeroes the seconds, but the milliseconds of now stay in place. A
     * time that has already passed moves to tomorrow. A non-zero repeat mask then moves the date
     * forward to the first allowed weekday. For example, a Saturday candidate with mask 0x1F has
     * Saturday (bit 5) and Sunday (bit 6) unset, so it lands on Monday (bit 0) after adding 2
     * days. A mask of 0 keeps the candidate day.
     */
    private Calendar computeAlarmCalendar(int secondsOfDay) {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.set(Calendar.HOUR_OF_DAY, secondsOfDay / 3600);
        calendar.set(Calendar.MINUTE, (secondsOfDay % 3600) / 60);
        calendar.set(Calendar.SECOND, 0);

        // next trigger of tomorrow if already passed
        if (calendar.before(Calendar.getInstance())) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        Byte repeatDays = getRepeatDays();

        if (repeatDays != 0) {
            int todaysIndex = calendar.get(Calendar.DAY_OF_WEEK);
            // Calendar.SATURDAY has the value 7, so Sunday maps to 7 and every other day to its
            // index minus one.
            int todaysBit = (todaysIndex == Calendar.SUNDAY) ? // 1=SUN..7=SAT
                    // map to 1=MON..7=SUN, bit is value - 1
                    Calendar.SATURDAY : todaysIndex - 1;
            for (int i = 0; i < 7; i++) {
                // Wraps past Sunday back to Monday, so the seven steps cover the whole week from
                // the candidate day onward.
                int bit = todaysBit + i > 7 ? todaysBit + i - 7 : todaysBit + i;
                if (((repeatDays >> (bit - 1)) & 1) != 0) {
                    calendar.add(Calendar.DAY_OF_MONTH, i);
                    break; // found match
                }
            }
        }

        return calendar;
    }

    /**
     * The expanded ticker text becomes the notification's ticker and the expanded title its
     * content title, whatever the local names say. The when value is 0.
     */
    public final
    Notification buildNotification() {
        String title = VariableExpander.expandText(context, getNotificationTicker());
        String tickerText = VariableExpander.expandText(context, getNotificationTitle());
        String contentText = VariableExpander.expandText(context, getNotificationText());

        Notification notification = new Notification(R.drawable.status_alarm, title, 0);

        Intent contentIntent = new Intent(context, Main.class);
        contentIntent.setAction("com.belvaren.everfriends.action.START_DIALOG");
        contentIntent.putExtra("EXTRA_START_XML_ID", getXmlId());
        contentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The data URI is different each time, so the intent never matches an earlier one under
        // Intent.filterEquals. Because of that, getActivity with request code 0 builds a new
        // PendingIntent rather than reusing one with old extras.
        contentIntent.setData(Uri.parse("custom://" + System.currentTimeMillis()));
        PendingIntent contentPendingIntent = PendingIntent
                .getActivity(context, 0, contentIntent, 0);

        notification.setLatestEventInfo(context, tickerText, contentText, contentPendingIntent);
        // Ongoing and no-clear flags keep the notification from being dismissed by the user.
        notification.flags |= Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;

        return notification;
    }

    /**
     * Refreshes the controller after the base class cancels, so it stops counting on this trigger.
     */
    @Override
    public final void cancelAlarm() {
        super.cancelAlarm();
        scheduler.refresh();
    }

    @Override
    public final void onEnabledChanged(boolean isEnabled) {
        super.onEnabledChanged(isEnabled);
        scheduler.refresh();
    }

    public final void setRepeatDays(byte days) {
        PreferenceStore.getInstance(context).putByte(prefKey("repeat"), days);
    }

    /**
     * Returns null when the stored value can't be read as a byte.
     */
    public final Byte getRepeatDays() {
        Byte days = null;
        try {
            days = PreferenceStore.getInstance(context).getByte(prefKey("repeat"));
        } catch (Exception ex) {
        }
        return days;
    }

    public final void setTimeOfDay(int time) {
        PreferenceStore.getInstance(context).putInteger(prefKey("time"), time);
    }

    /**
     * Returns null when no time is stored or the stored value fails to parse.
     */
    public final Integer getTimeOfDay() {
        Integer time = null;
        try {
            time = PreferenceStore.getInstance(context).getInt(prefKey("time"), invalidTime);
            if (invalidTime.equals(time)) {
                time = null;
            }
        } catch (NumberFormatException ex) {
        }
        return time;
    }

    /**
     * A null signal is ignored and the previous URI is kept.
     */
    public final void setSignal(Uri signal) {
        if (signal != null) {
            PreferenceStore.getInstance(context).putString(prefKey("signal"), String.valueOf(signal));
        }
    }

    /**
     * Missing or empty stored text gives null rather than an empty Uri.
     */
    public final Uri getSignal() {
        String uriString = PreferenceStore.getInstance(context).getString(prefKey("signal"), null);

        Uri signal = null;
        if (!TextUtils.isEmpty(uriString)) {
            signal = Uri.parse(uriString);
        }

        return signal;
    }

    public final void setSignalName(String signalName) {
        PreferenceStore.getInstance(context).putString(prefKey("signalName"), signalName);
    }

    public final String getSignalName() {
        return PreferenceStore.getInstance(context).getString(prefKey("signalName"), null);
    }

    public final void setServiceAction(String action) {
        PreferenceStore.getInstance(context).putString(prefKey("serviceAction"), action);
    }

    public final String getServiceAction() {
        return PreferenceStore.getInstance(context).getString(prefKey("serviceAction"), null);
    }

    public final void setServiceActionName(String action) {
        PreferenceStore.getInstance(context).putString(prefKey("serviceActionName"), action);
    }

    public final String getServiceActionName() {
        return PreferenceStore.getInstance(context).getString(prefKey("serviceActionName"), null);
    }

    public final void setAlarmTitle(String alarmTitle) {
        PreferenceStore.getInstance(context).putString(prefKey("alarmTitle"), alarmTitle);
    }

    public final String getAlarmTitle() {
        String alarmTitle = PreferenceStore.getInstance(context).getString(prefKey("alarmTitle"),
                getDefaultTitle());

        return alarmTitle;
    }

    public final void setSkipNext(boolean skipNext) {
        PreferenceStore.getInstance(context).putBoolean(prefKey("skipNext"), skipNext);
    }

    public final boolean isSkipNext() {
        return PreferenceStore.getInstance(context).getBoolean(prefKey("skipNext"), false);
    }

    public final void setAutosnoozeCounter(int counter) {
        PreferenceStore.getInstance(context).putInteger(prefKey("autosnoozeCounter"), counter);
    }

    public final int getAutosnoozeCounter() {
        return PreferenceStore.getInstance(context).getInt(prefKey("autosnoozeCounter"), 0);
    }

    /**
     * Exports the settings next to the base map. The title goes in only when it differs, ignoring
     * case, from the subclass default, so an unchanged title keeps following that default. The
     * signal URI itself is not exported, only its name.
     */
    @Override
    public final Map getSettingsMap() {
        Map map = super.getSettingsMap();
        map.put(prefKey("signalName"), getSignalName());
        map.put(prefKey("repeat"), getRepeatDays());
        map.put(prefKey("skipNext"), isSkipNext());
        map.put(prefKey("serviceAction"), getServiceAction());
        map.put(prefKey("serviceActionName"), getServiceActionName());
        if (!getAlarmTitle().equalsIgnoreCase(getDefaultTitle())) {
            map.put(prefKey("alarmTitle"), getAlarmTitle());
        }
        map.put(prefKey("time"), getTimeOfDay());

        return map;
    }

    /**
     * Every key is optional and each value is cast to String; repeat, for example, is expected as
     * "31". Numbers that don't parse are skipped and the old value stays. Boolean.valueOf gives
     * false for any text other than "true", ignoring case. The base class loads its keys last.
     */
    @Override
    public final void loadSettings(Map map) {
        if (map.containsKey(prefKey("time"))) {
            try {
                setTimeOfDay(Integer.valueOf((String)map.get(prefKey("time"))));
            } catch (NumberFormatException ex) {
            }
        }
        if (map.containsKey(prefKey("alarmTitle"))) {
            setAlarmTitle((String)map.get(prefKey("alarmTitle")));
        }
        if (map.containsKey(prefKey("serviceActionName"))) {
            setServiceActionName((String)map.get(prefKey("serviceActionName")));
        }
        if (map.containsKey(prefKey("serviceAction"))) {
            setServiceAction((String)map.get(prefKey("serviceAction")));
        }
        if (map.containsKey(prefKey("skipNext"))) {
            setSkipNext(Boolean.valueOf((String)map.get(prefKey("skipNext"))));
        }
        if (map.containsKey(prefKey("signalName"))) {
            setSignalName((String)map.get(prefKey("signalName")));
        }
        if (map.containsKey(prefKey("repeat"))) {
            try {
                setRepeatDays(Byte.valueOf((String)map.get(prefKey("repeat"))));
            } catch (NumberFormatException ex) {
            }
        }

        super.loadSettings(map);
    }

    /**
     * Subclass defaults. The constructor calls them, and getAlarmTitle and getSettingsMap fall
     * back on the title.
     */
    abstract
    String getDefaultTitle();

    abstract
    String getDefaultServiceAction();

    abstract
    String getDefaultServiceActionName();

    abstract
    Uri getDefaultSignal();

    abstract
    String getDefaultSignalName();

    abstract
    String getPushName();

    public final void setRescheduleNeeded(boolean r) {
        rescheduleNeeded = r;
    }

    public final int getSecondsOfDay() {
        return secondsOfDay;
    }

    /**
     * Turns the elapsed-realtime deadline back into a wall-clock time measured from now. A
     * deadline 60000 ms away on that clock is scheduled for now plus 60000, so the interval still
     * left is kept. Without a pending reschedule the alarm is cancelled.
     */
    @Override
    public final void reschedule() {
        if (rescheduleNeeded) {
            scheduleAlarm(Calendar.getInstance().getTimeInMillis()
                    + (triggerElapsedMillis - SystemClock.elapsedRealtime()));
        } else {
            cancelAlarm();
        }
    }
}

/*
 * Exposes two alarm pushes as a registry module named "alarmClock": dotted names such as
 * "push1.time" are routed by findPush to one push, and other names fall through to ServiceBase.
 * onStart must run before anything else, because it creates both pushes, registers them with
 * RegistrySync and restores their schedule; onDisable removes them again. When an alarm fires,
 * triggerAlarm and snooze turn off or reschedule the push, may start a dialog, and may register a
 * broadcast receiver for cancel and snooze actions that the next call of either method
 * unregisters. The picker actions in dispatchValue block the calling thread until
 * setPickedRingtone is called, using lock and pickDelivered as a handshake. updateNotification
 * keeps a single notification, id 888, showing whichever enabled alarm rings first.
 */
package com.belvaren.massistant.service;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.Main;
import com.belvaren.massistant.R;
import com.belvaren.massistant.registry.RegistrySync;
import com.belvaren.massistant.push.AlarmClockPush;
import com.belvaren.massistant.push.AlarmClockPush1;
import com.belvaren.massistant.push.AlarmClockPush2;
import com.belvaren.massistant.push.Push;
import com.belvaren.massistant.service.alarm.DaysChangeListener;
import com.belvaren.massistant.service.alarm.PickRingtoneActivity;
import com.belvaren.massistant.service.alarm.PickResult;
import com.belvaren.massistant.service.alarm.PickResultListener;
import com.belvaren.massistant.skills.variables.types.Time;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Extends ServiceBase, which supplies context, assistantService, listener and the fallback
 * property handling used below.
 */
public class AlarmClockService extends ServiceBase {
    private static final String TAG = AlarmClockService.class.getSimpleName();

    // picker kinds for showPicker
    private static final int DIALOG = 1;
    /**
     * dispatchValue passes these kinds as the literals 1, 2 and 3 rather than by name, so changing
     * a value here needs the same change there.
     */
    private static final int RINGTONE = 2;
    private static final int SIGNAL = 3;

    /**
     * The push a picker or setSignal acts on; dispatchValue sets it just before showPicker and
     * nothing clears it, so it keeps the last chosen push.
     */
    AlarmClockPush selectedPush;

    /**
     * Set by registerActionReceiver and reset to null by unregisterActionReceiver; triggerAlarm,
     * snooze and onDisable unregister only when it is non-null.
     */
    private AlarmActionReceiver receiver;
    boolean snoozing = false;
    /**
     * Monitor for the picker handshake: showPicker waits on it until setPickedRingtone sets
     * pickDelivered and notifies.
     */
    private final Object lock = new Object();
    final PickResultListener alarmListener = new AlarmListenerAdapter(this);

    /**
     * Last picker result; it is not cleared before a new pick, only replaced when
     * setPickedRingtone runs.
     */
    private PickResult pickedRingtone;
    /**
     * Lets showPicker tell a real delivery from a spurious wakeup, and catches a result that
     * arrives before the wait begins; it is reset to false at the start of each pick.
     */
    private boolean pickDelivered = false;
    private AlarmClockPush1 alarmPush1;
    private AlarmClockPush2 alarmPush2;
    /**
     * One instance is shared by both pushes, which receive it in onStart.
     */
    private AlarmController stateReceiver = new AlarmController(this);
    final DaysChangeListener callback = new AlarmListener(this);
    /**
     * When non-null, triggerAlarm and snooze call startSnoozeThread after dropping the old
     * receiver.
     */
    AlarmCheck ringPending = null;

    public AlarmClockService(MAssistantService assistantService) {
        super(assistantService);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Both pushes must exist before the registration and restore below; the other methods
        // dereference alarmPush1 without null checks, so onStart has to run first.
        alarmPush1 = new AlarmClockPush1(this, assistantService, stateReceiver);
        alarmPush2 = new AlarmClockPush2(this, assistantService, stateReceiver);

        // RegistrySync tracks this service and both pushes; onDisable removes the same three.
        RegistrySync registrySync = RegistrySync.getInstance(context);
        registrySync.addRegistry(this);
        registrySync.addRegistry(alarmPush1);
        registrySync.addRegistry(alarmPush2);

        // A set alarm outlives the process: a snoozed ring that the scheduler still keeps stays
        // (with its auto-snooze count), the other alarms are scheduled again from their settings.
        restore(alarmPush1);
        restore(alarmPush2);
        // Runs after both restores so that the notification reflects the restored schedule.
        updateNotification();
    }

    private void restore(AlarmClockPush push) {
        // The ring time the scheduler still holds for this push, or null when it holds none.
        Long kept = assistantService.getScheduler().getScheduledTime(push.getId());
        Calendar ring = Calendar.getInstance();
        // Using 0 when kept is null only avoids unboxing null; the kept != null check below keeps
        // that value from mattering.
        ring.setTimeInMillis(kept != null ? kept.longValue() : 0L);
        // A kept time counts as a snooze only if the push is enabled, the time is still in the
        // future, and its hour and minute differ from the configured time of day in seconds since
        // midnight. Example: time of day 25200 (07:00) with a kept 07:11 gives 7*3600+11*60 =
        // 25860, which differs, so it is a snooze; a kept 07:00 gives 25200 and is treated as an
        // ordinary ring.
        boolean snoozed = push.isEnabled() && kept != null && kept.longValue() > System.currentTimeMillis()
                && ring.get(Calendar.HOUR_OF_DAY) * 3600 + ring.get(Calendar.MINUTE) * 60 != push.getTimeOfDay().intValue();
        // Sets the same mid-snooze mark that snooze sets before it schedules its delayed ring.
        push.setRescheduleNeeded(snoozed);
        if (snoozed) {
            // Keeps the exact snoozed time instead of recomputing it from the settings.
            push.scheduleAlarm(kept.longValue());
        } else {
            push.reschedule();
        }
    }

    @Override
    public final void onDisable() {
        // Drops a receiver left registered by startSnoozeThread so that it does not outlive the
        // service.
        if (receiver != null) {
            unregisterActionReceiver();
        }

        RegistrySync registrySync = RegistrySync.getInstance(context);
        registrySync.removeRegistry(this);
        registrySync.removeRegistry(alarmPush1);
        registrySync.removeRegistry(alarmPush2);
    }

    @Override
    public final Object dispatchValue(Activity activity, String name, Object param) {
        // A name such as "push1.chooseMelody" splits into the push name and an action; only the
        // first two parts are used, and a name without a dot goes straight to ServiceBase.
        String[] nameParts = name.split("\\.");

        if (nameParts.length > 1) {
            AlarmClockPush push = findPush(nameParts[0]);
            String action = nameParts[1];
            // The name is replaced by the action, so an unknown push name reaches ServiceBase with
            // only the part after the dot: "push3.foo" is dispatched as "foo".
            name = action;
            if (push != null) {
                // The picker actions need an activity to launch UI from; without one they return
                // Boolean.FALSE and nothing is shown.
                if (action.equals("chooseSignal")) {
                    if (activity != null) {
                        selectedPush = push;
                        // Blocks this thread until setPickedRingtone delivers a result, then
                        // returns its string form, or null if the result is null.
                        showPicker(activity, 3 /* SIGNAL */);
                        return getPickedRingtoneName();
                    }
                    return Boolean.FALSE;
                }
                if (action.equals("chooseMelody")) {
                    if (activity != null) {
                        selectedPush = push;
                        showPicker(activity, 2 /* RINGTONE */);
                        return getPickedRingtoneName();
                    }
                    return Boolean.FALSE;
                }
                if (action.equals("chooseDays")) {
                    if (activity != null) {
                        selectedPush = push;
                        showPicker(activity, 1 /* DIALOG */);
                        return getPickedRingtoneName();
                    }
                    return Boolean.FALSE;
                }
                return push.invoke(action, param);
            }
        }
        return super.dispatchValue(activity, name, param);
    }

    @Override
    public final Object getProperty(String name) {
        // Only the first dot counts, so "push1.a.b" asks the push for "a.b"; no dot, or a leading
        // dot at index 0, sends the full name to ServiceBase.
        int dotIdx = name.indexOf(".");
        if (dotIdx > 0) {
            String pushName = name.substring(0, dotIdx);
            // The name is shortened before the lookup, so an unknown push such as "push3.time"
            // reaches ServiceBase as "time".
            name = name.substring(dotIdx + 1);
            AlarmClockPush push = findPush(pushName);
            if (push != null) {
                if (name.equals("repeat")) {
                    // repeat is a day bitmask; bit i matches entry i of alarm_days_of_week.
                    return new Byte(push.getRepeatDays().byteValue());
                }
                if (name.equals("time")) {
                    // Seconds since midnight, the unit that restore compares against.
                    return new Integer(push.getTimeOfDay());
                }
                if ("scheduleTime".equals(name)) {
                    int secondsOfDay = push.getSecondsOfDay();
                    return new Integer(secondsOfDay);
                }
                if (name.equals("signal")) {
                    return push.getSignal();
                }
                if (name.equals("signalName")) {
                    return push.getSignalName();
                }
                if (name.equals("serviceAction")) {
                    return push.getServiceAction();
                }
                if (name.equals("serviceActionName")) {
                    return push.getServiceActionName();
                }
                if (name.equals("title")) {
                    return push.getAlarmTitle();
                }
                if (name.equals("skipNext")) {
                    return new Boolean(push.isSkipNext());
                }
                if (name.equals("days")) {
                    // Builds a readable list from the mask: each set bit i adds the i-th localized
                    // day name. Example: days = 5 (binary 101) yields the names at positions 0 and
                    // 2, joined with ", ".
                    byte days = push.getRepeatDays();
                    StringBuilder sb = new StringBuilder();
                    int length = 7;
                    String[] array = context.getResources().getStringArray(R.array.alarm_days_of_week);
                    for (int i = 0; i < length; i++) {
                        if (((days >> i) & 0x1) != 0) {
                            sb.append(array[i] + ", ");
                        }
                    }
                    // Strips the trailing ", " left by the loop; an empty mask returns an empty
                    // string.
                    if (sb.length() > 0) {
                        sb.delete(sb.length() - 2, sb.length());
                    }
                    return sb.toString();
                }
                return push.getProperty(name);
            }
        }
        return super.getProperty(name);
    }

    @Override
    public final void setProperty(String name, Object value) {
        // As in dispatchValue, only the first two dot-separated parts matter; a name without a dot
        // goes to ServiceBase and notifies the listener with this service.
        String[] nameParts = name.split("\\.");
        if (nameParts.length > 1) {
            AlarmClockPush push = findPush(nameParts[0]);
            if (push != null) {
                if (nameParts[1].equals("repeat")) {
                    // The value must be a String; one outside the byte range, such as "200", makes
                    // parseByte throw NumberFormatException.
                    push.setRepeatDays(Byte.parseByte((String) value));
                    // A change of days or time is followed by cancelAlarm; nothing in this method
                    // schedules a new ring.
                    push.cancelAlarm();
                } else if (nameParts[1].equals("time")) {
                    // Accepts either a Time, converted to whole seconds, or a string of seconds
                    // since midnight such as "25200".
                    if (value instanceof Time) {
                        push.setTimeOfDay((int) ((Time) value).getTotalSeconds());
                    } else {
                        push.setTimeOfDay(Integer.parseInt((String) value));
                    }
                    push.cancelAlarm();
                } else if (nameParts[1].equals("signal")) {
                    // Accepts a Uri, null, or any value whose string form is parsed as a Uri.
                    Uri uri = value instanceof Uri ? (Uri) value : value == null ? null : Uri.parse(String.valueOf(value));
                    push.setSignal(uri);
                } else if (nameParts[1].equals("signalName")) {
                    push.setSignalName((String) value);
                } else if (nameParts[1].equals("serviceAction")) {
                    // Action "0" means no action (triggerAlarm skips it), so its display name is
                    // cleared too; the value must be a non-null String here.
                    if (((String) value).equals("0")) {
                        push.setServiceActionName("");
                    }
                    push.setServiceAction((String) value);
                } else if (nameParts[1].equals("serviceActionName")) {
                    push.setServiceActionName((String) value);
                } else if (nameParts[1].equals("title")) {
                    push.setAlarmTitle((String) value);
                } else if (nameParts[1].equals("skipNext")) {
                    // Only the string "1" enables skipping; Boolean.TRUE or any other value clears
                    // it.
                    push.setSkipNext(value.equals("1"));
                } else {
                    // Unknown keys go to the push, and the early return skips the listener
                    // notification that the handled keys get.
                    push.setProperty(nameParts[1], value);
                    return;
                }

                // The listener is optional; when it is set, it is told which push changed.
                if (super.listener != null) {
                    super.listener.onRegistryUpdated(push);
                }
            }
        } else {
            super.setProperty(name, value);
            if (super.listener != null) {
                super.listener.onRegistryUpdated(this);
            }
        }
    }

    private String getPickedRingtoneName() {
        return pickedRingtone == null ? null : pickedRingtone.toString();
    }

    /**
     * Must run on a different thread from the one blocked in showPicker, otherwise that wait never
     * ends; notify wakes the waiter.
     */
    public final void setPickedRingtone(PickResult result) {
        synchronized (lock) {
            this.pickedRingtone = result;
            pickDelivered = true;
            lock.notify();
        }
    }

    /**
     * Applies to the push last chosen in dispatchValue and does nothing before any picker has been
     * opened.
     */
    public final void setSignal(String name, Uri uri) {
        if (this.selectedPush != null) {
            this.selectedPush.setSignalName(name);
            this.selectedPush.setSignal(uri);
        }
    }

    // shows the requested picker and blocks until a result is delivered via setPickedRingtone
    private void showPicker(Activity activity, int state) {
        Runnable runnable = null;
        synchronized (lock) {
            // Reset before anything is launched, so a result from an earlier pick cannot end this
            // wait early.
            pickDelivered = false;
        }
        switch (state) {
            // SIGNAL starts the picker activity directly from this thread with the current signal
            // preselected; the other kinds post a Runnable to the UI thread.
            case SIGNAL:
                Uri signal = this.selectedPush.getSignal();
                Intent intent = new Intent(activity, PickRingtoneActivity.class);
                intent.putExtra("selected_ringtone", signal);
                intent.putExtra("launched_from_main", true);
                activity.startActivity(intent);
                break;
            case RINGTONE:
                runnable = new RingtonePickerLauncher(this, activity);
                break;
            case DIALOG:
                runnable = new AlarmDialogRunnable(this, activity);
                break;
        }

        if (runnable != null) {
            activity.runOnUiThread(runnable);
        }

        // The caller must not be the UI thread, because the posted runnables run there and could
        // never start while it waits; an interrupt ends the wait with whatever pickedRingtone
        // holds.
        try {
            synchronized (lock) {
                while (!pickDelivered) {
                    lock.wait();
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onInit() {
        // Calls reschedule on both pushes without the snooze check that restore applies.
        alarmPush1.reschedule();
        alarmPush2.reschedule();
    }

    @Override
    public final List getDependencies() {
        // Reports both pushes in push1, push2 order; both are null until onStart runs.
        Push[] alarmClockPushes = new Push[2];
        alarmClockPushes[0] = alarmPush1;
        alarmClockPushes[1] = alarmPush2;
        return Arrays.asList(alarmClockPushes);
    }

    @Override
    public final String getTitle() {
        return "alarm_clock_connect.\u041f";
    }

    @Override
    public final String getModuleName() {
        return "alarmClock";
    }

    /**
     * Only "push1" and "push2" are known; any other name, including null, gives null.
     */
    private AlarmClockPush findPush(String name) {
        if ("push1".equals(name)) {
            return alarmPush1;
        }
        if ("push2".equals(name)) {
            return alarmPush2;
        }
        return null;
    }

    public final void triggerAlarm(String pushName) {
        // Resets snoozing and drops any receiver left from an earlier ring before this ring is
        // handled.
        snoozing = false;
        if (receiver != null) {
            unregisterActionReceiver();
        }
        // With ringPending set, a fresh snooze thread and receiver start right after the old
        // receiver was dropped.
        if (ringPending != null) {
            startSnoozeThread();
        }
        AlarmClockPush push = findPush(pushName);
        if (push != null) {
            // Clears the mid-snooze mark that snooze and restore set.
            push.setRescheduleNeeded(false);
            // A push with no repeat days (mask 0) is disabled; a repeating one only has its
            // current alarm cancelled.
            if (push.getRepeatDays() == 0) {
                push.onEnabledChanged(false);
            } else {
                push.cancelAlarm();
            }
            // Unless the action is "0", a value such as "morning.start" is split into dialog name
            // "morning" and state "start"; a value without a dot gives a null state.
            String serviceAction = push.getServiceAction();
            if (!serviceAction.equals("0")) {
                Intent intent = new Intent(context, Main.class);
                String[] serviceActionParts = serviceAction.split("\\.");
                String dialogName = null;
                if (serviceActionParts.length > 0) {
                    dialogName = serviceActionParts[0];
                }
                String dialogStateName = null;
                if (serviceActionParts.length > 1) {
                    dialogStateName = serviceActionParts[1];
                }
                intent.setAction("com.belvaren.everfriends.action.START_DIALOG");
                intent.putExtra("com.belvaren.everfriends.extra.DIALOG_NAME", dialogName);
                intent.putExtra("com.belvaren.everfriends.extra.STATE", dialogStateName);
                intent.putExtra("aboveLockScreen", true);
                // NEW_TASK lets the activity start from a context that is not an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    public final void snooze(String pushName, boolean autosnooze) {
        // Same reset as in triggerAlarm, so only one receiver is registered at a time.
        snoozing = false;
        if (receiver != null) {
            unregisterActionReceiver();
        }
        if (ringPending != null) {
            startSnoozeThread();
        }

        AlarmClockPush push = findPush(pushName);
        if (push != null) {
            // A manual snooze sets the counter to 10 and each automatic one subtracts 1, so
            // starting from 10 the tenth automatic snooze reaches 0 and triggers the alarm
            // instead.
            if (autosnooze) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // Any call state other than 0 (CALL_STATE_IDLE) makes the push execute again at
                // once, without counting down.
                if (telephonyManager.getCallState() != 0) {
                    push.execute();
                    return;
                }
                push.setAutosnoozeCounter(push.getAutosnoozeCounter() - 1);
                if (push.getAutosnoozeCounter() == 0) {
                    triggerAlarm(pushName);
                    return;
                }
            } else {
                push.setAutosnoozeCounter(10);
            }
            // The same mark restore sets when it finds a kept snooze time.
            push.setRescheduleNeeded(true);
            Calendar calendar = Calendar.getInstance(Locale.getDefault());
            // The next ring is 11 minutes from now; for example, a snooze at 06:58 rings again at
            // 07:09.
            calendar.add(Calendar.MINUTE, 11);
            push.scheduleAlarm(calendar.getTimeInMillis());
        }
    }

    final void updateNotification() {
        AlarmClockPush alarmClockPush;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // When alarmPush2 is null, only push1 is considered, and a disabled push1 returns without
        // cancelling anything.
        if (alarmPush2 == null) {
            if (alarmPush1.isEnabled()) {
                alarmClockPush = alarmPush1;
            } else return;
        } else {
            int id2 = 888 /* CHECK_ALARMS_NOTIF */;
            // With both pushes off, the existing notification is removed.
            if (!alarmPush1.isEnabled() && !alarmPush2.isEnabled()) {
                notificationManager.cancel(id2);
                return;
            }
            if (!alarmPush2.isEnabled()) {
                alarmClockPush = alarmPush1;
            } else if (alarmPush1.isEnabled() && alarmPush1.getAlarmCalendar().before(alarmPush2.getAlarmCalendar())) {
                alarmClockPush = alarmPush1;
            } else {
                alarmClockPush = alarmPush2;
            }
        }

        // The id is always 888, so each call replaces the previous notification.
        notificationManager.notify(888 /* CHECK_ALARMS_NOTIF */, alarmClockPush.buildNotification());
    }

    /**
     * Callers drop any existing receiver before this runs, so the new registration does not leave
     * an old one behind.
     */
    private void startSnoozeThread() {
        this.snoozing = true;
        this.registerActionReceiver();
        new Thread(new DelayedStopTask(this)).start();
    }

    final void registerActionReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.belvaren.massistant.ACTION_CANCEL");
        intentFilter.addAction("com.belvaren.massistant.ACTION_SNOOZE");
        intentFilter.addAction("com.belvaren.massistant.ACTION_AUTO_SNOOZE");
        // receiver is overwritten without unregistering, so callers must unregister an existing
        // one first.
        receiver = new AlarmActionReceiver(this, (byte) 0);
        // The actions come from the app itself, so the receiver is not exported (required on API 34).
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, intentFilter);
        }
    }

    private void unregisterActionReceiver() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, which is why every caller checks receiver for null first.
        context.unregisterReceiver(receiver);
        receiver = null;
    }
}

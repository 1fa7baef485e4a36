package com.belvaren.massistant;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.belvaren.massistant.service.session.Session;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Manages scheduled action for asynchronous execution
 * 
 */
public class AlarmScheduler {

	/**
	 * Tag for logger
	 */
	private static final String TAG = AlarmScheduler.class.getSimpleName();

	/**
	 * Instance of scheduler
	 */
	private static AlarmScheduler instance;

	/**
	 * Context for preferences
	 */
	private Context context;

	/**
	 * Preference
	 */
	private SharedPreferences prefs;

	/**
	 * Alarm manager
	 */
	private AlarmManager alarmManager ;

	/**
	 * Scheduled action
	 */
	private final Map scheduled;

	public static AlarmScheduler getInstance(Context context) {
		if (instance == null) {
			synchronized (AlarmScheduler.class) {
				if (instance == null) {
					instance = new AlarmScheduler(context);
				}
			}
		}
		return instance;
	}

	/**
	 * Instantiates scheduler
	 *
	 * @param context parent context
	 */
	private AlarmScheduler(Context context) {
		final String tag = TAG;
		// Only the application context is kept, so the first caller's activity is not retained by
		// the singleton.
		this.context = context.getApplicationContext();
		prefs = this.context.getSharedPreferences("scheduler", 0);
		alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		scheduled = new HashMap();
	}


	/**
	 * Add new session to alarmScheduler
	 * 
	 * @param action session to add  
	 * @param when next execution datetime
	 */
	public synchronized final void schedule(Session action, Long when) {

		// A null session or time is ignored and nothing is scheduled.
		if (when == null || action == null) {
			return;
		}

		final String id = action.getId();

		// The fire time is persisted under the session id, but the Session object itself is kept
		// only in memory.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(id, when);
		editor.commit();

		final String tag = TAG;

		final Object[] params = { id, when };
		scheduled.put(id, action);

		// Re-arms for the earliest pending time, which may belong to another session.
		updateNextAlarm();

		final String tag2 = TAG;
		final Object[] params2 = { scheduled.size() };
	}

	/**
	 * Cancel session
	 * 
	 * @param action canceled session 
	 */
	public synchronized final void cancel(Session action) {

		final String id = action.getId();

		removePref(id);

		scheduled.remove(id);

		// Only the alarm currently armed needs cancelling in AlarmManager. Other ids just lose
		// their stored time.
		String activeId = getActiveAction();
		if (activeId != null && activeId.equals(id)) {
			final PendingIntent it = MAssistantService.createSchedulerIntent(context, id, 0L);
			if (alarmManager != null) {
				alarmManager.cancel(it);
				final String tag = TAG;
				final String message = id + " is canceled";
				setActiveAction(null);
			}
		}
		updateNextAlarm();

		final String tag = TAG;
		final Object[] params = { scheduled.size() };
	}

	/**
	 * Remove pending session from preferences
	 * 
	 * @param id removed session
	 */
	private void removePref(String id) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(id);
		editor.commit();
		final String tag = TAG;
		final String message = id + " is removed";
	}

	/**
	 * Update datetime for next session execution
	 */
	private void updateNextAlarm() {
		// Picks the earliest stored time among all keys except "activeAction". If nothing is
		// pending, no alarm is set.
		Long nextRun = Long.MAX_VALUE;
		String nextId = null;

		Map<String, ?> all = prefs.getAll();
		Set<String> ids = all.keySet();
		try {
			for (String id : ids) {
				if (id != null && !id.equals("activeAction")) {
					final Long fireDate = (Long) all.get(id);
					if (fireDate != null && fireDate < nextRun) {
						nextRun = fireDate;
						nextId = id;
					}
				}
			}
		} catch (ClassCastException e) {
			final String tag = TAG;
		}
		final String tag = TAG;
		final Object[] params = { nextId, new Date(nextRun) };

		if (!TextUtils.isEmpty(nextId)) {
			PendingIntent it = MAssistantService.createSchedulerIntent(context, nextId, nextRun);
			if (alarmManager != null) {
				alarmManager.set(AlarmManager.RTC_WAKEUP, nextRun, it);
				setActiveAction(nextId);
				final String tag2 = TAG;
				final Object[] params2 = { nextId, nextRun };
			}
		}
	}

	/**
	 * Session alarmScheduler callback
	 * 
	 * @param id session id
	 * @param at planed execution datetime
	 */
	public synchronized final void onAlarmFired(String id, Long at) {
		// Checking state
		String activeId = getActiveAction();
		// Stale alarms whose id is no longer the active one are ignored.
		if (activeId == null || !activeId.equals(id)) {
			return;
		}

		// Local vars for processing
		Long current = Calendar.getInstance().getTimeInMillis();
		Session session =  (Session) scheduled.get(id);

		// The entry is removed and the next alarm armed before the lateness check, so a late alarm
		// is dropped and not retried.
		removePref(id);

		setActiveAction(null);

		// Update next alarm
		updateNextAlarm();

		// Runs only within 60000 ms of the planned time on either side. Planned 12:00:00 and fired
		// 12:01:30 gives 90000 ms, so it is skipped.
		long fired = Math.abs(current - at);
		if (fired > 60000L) {
			return ;
		}

		// The session is null if the in-memory map lost it while its stored time remained.
		if (session != null) {
			new Thread(new ScheduledActionTask(this, session)).start();
		} 
	}

	/**
	 * Sets session name to preference
	 * 
	 * @param sessionName session
	 */
	private void setActiveAction(String sessionName) {
		SharedPreferences.Editor editor = prefs.edit();
		if (sessionName == null) {
			editor.remove("activeAction");
		} else {
			editor.putString("activeAction", sessionName);
		}
		editor.commit();
	}

	/**
	 * @return name of the session the alarm is currently set for
	 */
	private String getActiveAction() {
		return prefs.getString("activeAction", null);
	}

	/**
	 * @param id session id
	 * @return the stored execution datetime of the session (it outlives the process), or null
	 */
	public synchronized final Long getScheduledTime(String id) {
		return prefs.contains(id) ? Long.valueOf(prefs.getLong(id, 0L)) : null;
	}

	/**
	 * Clears the scheduled sessions kept in memory
	 */
	public void clearAll() {
		// Stored times and the armed alarm are untouched, so later fires find no session and do
		// nothing.
		scheduled.clear();
	}

}

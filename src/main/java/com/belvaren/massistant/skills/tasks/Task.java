/*
 * Binds one push definition of a skill to the action it runs. The constructor schedules timers or
 * registers app install and uninstall triggers, and handleTrigger runs the action on a background
 * handler thread shared by all tasks. That thread is created on demand and quit after 15 minutes
 * without a trigger, when LooperQuitRunnable clears the handler so the next trigger builds a new
 * one. Values that BasePush persists through the store and load methods go into the VariableStore
 * under keys prefixed with the skill id, and onValueChanged reacts when the enabled flag stored
 * there changes.
 */
package com.belvaren.massistant.skills.tasks;

import android.os.Handler;
import android.os.Looper;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.model.SkillDefinition;
import com.belvaren.massistant.push.BasePush;
import com.belvaren.massistant.skills.Skill;
import com.belvaren.massistant.skills.variables.VariableChangeListener;
import com.belvaren.massistant.skills.variables.VariableStore;

import java.util.Calendar;
import java.util.concurrent.CountDownLatch;

/**
 * Executes macros on timer and other
 * 
 */
public class Task extends BasePush implements VariableChangeListener {

	static final String TAG = Task.class.getSimpleName();
	/**
	 * Shared by all tasks and guarded by the class lock of getTimeEnd and getLastRunTime; null
	 * means a new thread must be started on the next use.
	 */
	private static Handler handler;
	private static final Runnable quitRunnable = new LooperQuitRunnable();
	/** Do nothing listener */
	static final NoOpListener noOpListener = new NoOpListener();
	private final String skillId;
	/**
	 * Full store key of the enabled flag: the same key that setEnabled writes through
	 * storeBoolean, so onValueChanged can recognise it.
	 */
	private final String enabledKey;
	SkillDefinition action;

	/**
	 * Create new task
	 */
	public Task(MAssistantService service, Skill skill, TaskDefinition timerDefinition, SkillDefinition action) {
		super(skill.getSkillId(), skill, service, timerDefinition);
		this.skillId = skill.getSkillId();
		this.action = action;
		this.enabledKey = VariableStore.join(skillId, prefKey("enabled"));
		switch (timerDefinition.getEvent()) {
		case TIMER:
			if (skill.isBackground()) {
				// timers of background skills are not scheduled
			} else {
				if (isEnabled()) {
					scheduleNext();
				}
			}
			break;
		case APP_INSTALLED:
			assistantService.getAppsTracker().register(this, timerDefinition.getTargetApp());
			break;
		case APP_UNINSTALLED:
			assistantService.getAppsTracker().registerUninstall(this, timerDefinition.getTargetApp());
			break;
		default:
			break;
		}
	}

	/**
	 * @return the skillId.moduleName pair
	 */
	@Override
	public final String getFullId() {
		return String.format("%s.%s", skillId, getModuleName());
	}

	@Override
	protected final void storeLong(String name, long time) {
		Calendar calendar = Calendar.getInstance();
		// Times are stored as Calendar objects, so loadLong casts back to Calendar, and a value of
		// any other type stored under the name throws ClassCastException.
		calendar.setTimeInMillis(time);
		VariableStore.getInstance(context).setValue(VariableStore.join(skillId, name), calendar);
	}

	@Override
	protected final long loadLong(String name, long defValue) {
		Calendar calendar = (Calendar) VariableStore.getInstance(context).getValue(VariableStore.join(skillId, name));
		return calendar != null ? calendar.getTimeInMillis() : defValue;
	}

	@Override
	protected final void storeInt(String name, int intValue) {
		VariableStore.getInstance(context).setValue(VariableStore.join(skillId, name), intValue);
	}

	@Override
	protected final int loadInt(String name, int defValue) {
		Integer value = (Integer) VariableStore.getInstance(context).getValue(VariableStore.join(skillId, name));
		return value != null ? value.intValue() : defValue;
	}

	@Override
	protected final void storeBoolean(String name, boolean value) {
		VariableStore.getInstance(context).setValue(VariableStore.join(skillId, name), value);
	}

	@Override
	protected final boolean loadBoolean(String name, boolean defValue) {
		Boolean value = (Boolean) VariableStore.getInstance(context).getValue(VariableStore.join(skillId, name));
		return value != null ? value.booleanValue() : defValue;
	}

	@Override
	protected final void storeString(String name, String value) {
		VariableStore.getInstance(context).setValue(VariableStore.join(skillId, name), (Object) value);
	}

	@Override
	protected final String loadString(String name) {
		return (String) VariableStore.getInstance(context).getValue(VariableStore.join(skillId, name));
	}

	@Override
	public final int getDialogId() {
		return 0;
	}

	@Override
	public final void setEnabled(boolean enabled) {
		storeBoolean(prefKey("enabled"), enabled);
	}

	/**
	 * Drops the shared handler so that a new one is created on next use
	 */
	static synchronized void getLastRunTime() {
		handler = null;
	}

	private static synchronized Handler getTimeEnd() {
		if (handler == null) {
			CountDownLatch latch = new CountDownLatch(1);
			ReadyHandlerThread thread = new ReadyHandlerThread(latch);
			thread.start();
			try {
				// Waiting for the latch ensures the thread has entered run before getLooper is
				// asked for its looper.
				latch.await();
			} catch (InterruptedException e) {
				// An interruption while waiting is rethrown unchecked, leaving handler null.
				throw new RuntimeException(e);
			}
			Looper looper = thread.getLooper();
			handler = new Handler(looper);
		}
		// reset timer, 15 min
		handler.removeCallbacks(quitRunnable);
		// Removing the earlier quit first keeps only one pending; 15 * 60 * 1000 = 900000 ms,
		// counted from the latest use.
		handler.postDelayed(quitRunnable, 15 * 60 * 1000);
		return handler;
	}

	@Override
	public final void handleTrigger() {
		getTimeEnd().post(new ActionRunnable(this));
	}

	@Override
	public final void onValueChanged(String name, Object newValue) {
		if (enabledKey.equals(name)) {
			// String.valueOf followed by Boolean.valueOf accepts either a Boolean or the text
			// "true"; anything else, null included, gives false.
			applyEnabled(Boolean.valueOf(String.valueOf(newValue)));
		}
	}
}

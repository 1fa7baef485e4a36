/*
 * OK handler made by TimeEditFactory. It reads the picker's hour and minute and reports them to
 * the ItemEventListener as TIME_EDIT, along with the container view and the count of the config's
 * first variable.
 */
package com.belvaren.massistant.view;

import android.view.View;
import android.widget.TimePicker;

import com.belvaren.massistant.model.ItemEventListener;
import com.belvaren.massistant.model.ItemType;
import com.belvaren.massistant.model.SkillConfig;
import com.belvaren.massistant.model.SkillThread;
import com.belvaren.massistant.skills.variables.types.Time;

/**
 * A <code>View.OnClickListener</code> for the OK button of a time selection: reports the picked
 * time of day as a <code>Time</code> in seconds since midnight.
 */
final class TimeEditClickListener implements View.OnClickListener {

	private SkillConfig config;
	private ItemEventListener listener;
	private View view;
	private TimePicker timePicker;

	/**
	 * The constructor of <code>TimeEditClickListener</code>.
	 *
	 * @param factory <code>TimeEditFactory</code> that calls the constructor
	 * @param config <code>SkillConfig</code> whose first variable takes the time
	 * @param listener <code>ItemEventListener</code> that listens for user's actions
	 * @param view the view containing the TimePicker
	 * @param timePicker the TimePicker to read
	 */
	TimeEditClickListener(TimeEditFactory factory, SkillConfig config, ItemEventListener listener, View view, TimePicker timePicker) {
		this.config = config;
		this.listener = listener;
		this.view = view;
		this.timePicker = timePicker;
	}

	@Override
	public final void onClick(View v) {
		// Moves typed digits into the picker before reading it.
		timePicker.clearFocus();
		// getCurrentHour returns 0 to 23 whether the picker shows a 12- or 24-hour clock, so the
		// sum below covers a whole day.
		final int hour = timePicker.getCurrentHour();
		final int minute = timePicker.getCurrentMinute();

		// The time is reported for the first variable of the config.
		SkillThread item = (SkillThread) config.getVariables().values().iterator().next();
		// Example: 14:35 gives 14 * 3600 + 35 * 60 = 52380 seconds; the long literals keep the
		// arithmetic in long. An empty variable map makes next() throw NoSuchElementException.
		listener.onItemAction(ItemType.TIME_EDIT, view, item.getCount(), new Time(hour * 3600L + minute * 60L));
	}
}

/*
 * Keeps a DatePicker from moving past yesterday: a change that falls after now minus one day is
 * reverted to the last accepted date, and any other change is remembered.
 */
package com.belvaren.massistant.view;

import android.widget.DatePicker;

import java.util.Calendar;

/**
 * An implementation of <code>OnDateChangedListener</code> that limits the
 * future date chosen in a DatePicker.
 */
final class DateLimitListener implements DatePicker.OnDateChangedListener {

    private int year = 1990;
    private int month = 10;
    private int day = 15;

    @Override
    public final void onDateChanged(DatePicker picker, int year, int month, int day) {
	Calendar calendar = Calendar.getInstance();
	calendar.set(year, month, day);

	Calendar currentCalendar = Calendar.getInstance();
	// Both calendars keep the current time of day, so today is rejected and yesterday is accepted.
	currentCalendar.add(Calendar.DATE, -1);

	if (calendar.after(currentCalendar)) {
            picker.updateDate(this.year, this.month, this.day);
	}
	else {
	    this.year = year;
	    this.month = month;
	    this.day = day;
	}
    }
}

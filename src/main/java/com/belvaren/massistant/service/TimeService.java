/*
 * format2 first turns the value into a Calendar, then formats it with a pattern chosen from the
 * type and the device's 24-hour setting. A value that cannot be read as a time comes back as its
 * own text, and an unknown type raises ModuleException.
 */
package com.belvaren.massistant.service;

import android.text.format.DateFormat;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.skills.variables.types.Time;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Module "time". Formats a time of day ("time") or a moment ("datetime") as text to be shown or
 * spoken, in the device's 12- or 24-hour style.
 */
public class TimeService extends ServiceBase implements TextFormatter {

	public TimeService(MAssistantService service) {
		super(service);
	}

	@Override
	public String getModuleName() {
		return "time";
	}

	/**
	 * The value is a Time or an Integer (seconds since midnight, as the alarm clock's times), a
	 * Calendar (a DATETIME variable) or epoch millis as a Long or its text.
	 */
	@Override
	public final String format2(String type, Object value) {
		if (value == null) {
			return null;
		}
		Calendar calendar = Calendar.getInstance();
		if (value instanceof Time || value instanceof Integer) {
			long seconds = value instanceof Time ? ((Time) value).getTotalSeconds() : ((Integer) value).longValue();
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			// Example: 27,000 seconds added to today's midnight gives 7:30, or 7:30 AM. Counts
			// beyond a day roll into the next day, which the time pattern does not show.
			calendar.add(Calendar.SECOND, (int) seconds);
		} else if (value instanceof Calendar) {
			calendar.setTimeInMillis(((Calendar) value).getTimeInMillis());
		} else if (value instanceof Number) {
			calendar.setTimeInMillis(((Number) value).longValue());
		} else {
			try {
				// Text that parses as a long is taken as epoch millis. Other text returns before
				// the type is checked, so it is returned even for an unknown type.
				calendar.setTimeInMillis(Long.parseLong(String.valueOf(value)));
			} catch (NumberFormatException e) {
				return String.valueOf(value);
			}
		}
		String timePattern = DateFormat.is24HourFormat(context) ? "H:mm" : "h:mm a";
		String pattern;
		if ("time".equals(type)) {
			pattern = timePattern;
		} else if ("datetime".equals(type)) {
			pattern = "d MMMM yyyy, " + timePattern;
		} else {
			throw new ModuleException(String.format("Format %s is NOT implemented in %s", type, getModuleName()));
		}
		// SimpleDateFormat built from a pattern alone uses the default locale, so month names and
		// AM/PM follow it.
		return new SimpleDateFormat(pattern).format(calendar.getTime());
	}
}

package com.belvaren.massistant.util;

import android.content.Context;
import android.content.res.Resources;

import com.belvaren.massistant.R;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers for parsing, formatting and shifting dates. Most methods work in GMT, but the
 * ones that call Calendar.getInstance() without a zone use the device default zone.
 */
public class TimeFormatter {
    /** Logging */
    private static final String TAG = TimeFormatter.class.getSimpleName();
    
    /** GMT time zone */
    public static final TimeZone GMT_TIME_ZONE = TimeZone.getTimeZone("GMT");
    
    /** Map of weekday names to day numbers */
    private static final Map WEEKDAY_MAP = new HashMap();
    
    /** Formatter for time in format "HH:mm" */
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm");
    
    /**
     * Accepts "H:mm" or "HH:mm" with hours 0 to 23 and minutes 00 to 59, so "7:05" and "23:59"
     * match, while "24:00" and "7:5" do not.
     */
    private static final Pattern TIME_PATTERN = Pattern.compile("^([0-1]?[0-9]|2[0-3]):([0-5][0-9])$");
    
    // Init weekday map
    static {
        WEEKDAY_MAP.put("monday",    Calendar.MONDAY);
        WEEKDAY_MAP.put("tuesday",   Calendar.TUESDAY);
        WEEKDAY_MAP.put("wednesday", Calendar.WEDNESDAY);
        WEEKDAY_MAP.put("thursday",  Calendar.THURSDAY);
        WEEKDAY_MAP.put("friday",    Calendar.FRIDAY);
        WEEKDAY_MAP.put("saturday",  Calendar.SATURDAY);
        WEEKDAY_MAP.put("sunday",    Calendar.SUNDAY);
    }
    
    /**
     * Returns a calendar set to the current instant in the GMT zone.
     */
    public static Calendar newGmtCalendar() {
        return Calendar.getInstance(GMT_TIME_ZONE);
    }
    
    /**
     * Creates date from seconds of day
     * 
     * @param seconds Seconds of day
     * @return Date made of given seconds
     */
    public static Date dateFromSecondsOfDay(int seconds) {
        // Keeps today's date in the default zone and takes only hour and minute from seconds,
        // dropping leftover seconds. Example: 45296 gives 12:34 (45296 / 3600 = 12, 2096 / 60 =
        // 34). Milliseconds keep their current value. 86400 or more gives hour 24 or above, which
        // a lenient calendar rolls into the next day.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, seconds / (60 * 60));
        calendar.set(Calendar.MINUTE, (seconds % (60 * 60)) / 60);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTime();
    }
    
    /**
     * Format date with localized month names
     * 
     * @param context Context
     * @param date Date to format
     * @param dateFormat Date format
     * @return String with formatted date.
     */
    public static String formatLocalized(Context context, Date date, String dateFormat) {
        // Only month names come from the resource array; weekday names and other symbols stay
        // those of the default locale.
        DateFormatSymbols localizedSymbols = new DateFormatSymbols();
        localizedSymbols.setMonths(context.getResources().getStringArray(R.array.months));
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat, localizedSymbols);
        // Output is in GMT, so the date must hold the intended GMT instant or the shown day may
        // shift.
        simpleDateFormat.setTimeZone(GMT_TIME_ZONE);

        return simpleDateFormat.format(date);
    }
    
    /**
     * Creates calendar from miliseconds
     * 
     * @param dateMiliseconds String with date in miliseconds
     * @return Created calendar or null if any error appears
     */
    public static Calendar parseMillisCalendar(String dateMiliseconds) {
        // Returns null for null, empty or non-numeric text; otherwise a GMT calendar at that epoch
        // millisecond value.
        long millis = 0;

        try {
            millis = Long.parseLong(dateMiliseconds);
        } catch (NumberFormatException e) {
            return null;
        }

        Calendar calendar = Calendar.getInstance(GMT_TIME_ZONE);
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    /**
     * Parses date from String. String could have different formats, so you
     * should specify all of them.
     * 
     * @param value String with date
     * @param formats Possible formats for parsing
     * @return Parsed date or null if it failed
     */
    public static Date parseDate(String value, String... formats) {
        Date date = null;

        // Formats are tried in order and the first that parses wins, so list more specific
        // patterns first, since DateFormat.parse may accept only the leading part of the text.
        // With no formats the result is null.
        for (String format : formats) {
            date = tryParseDate(value, format);
            if (date != null) {
                break;
            }
        }

        return date;
    }

    /**
     * Tries to parse date from given string
     * 
     * @param value String with date
     * @param format Date format
     * @return Parsed date or null if error appeared
     */
    private static Date tryParseDate(String value, String format) {
        Date date = null;
        // Parses in GMT; a ParseException yields null.
        DateFormat dateFormat = createGmtFormat(format);
        Calendar result = Calendar.getInstance(GMT_TIME_ZONE);

        try {
            // The calendar round trip leaves the instant unchanged.
            result.setTimeInMillis(dateFormat.parse(value).getTime());
            date = result.getTime();
        } catch (ParseException e) {
        }

        return date;
    }

    /**
     * Parses calendar from text. Text could have different formats, so you
     * should specify all of them.
     * 
     * @param value Text with date
     * @param formats Possible formats for parsing
     * @return Parsed date
     */
    public static Calendar parseCalendar(String value, String... formats) {
        Calendar date = null;
    
        // Same first-match order as parseDate; null when no format fits or none are given.
        for (String format : formats) {
            date = tryParseCalendar(value, format);
            if (date != null) {
                break;
            }
        }
    
        return date;
    }

    /**
     * Parses calendar from text with given format
     * 
     * @param value Text with date
     * @param format Date format
     * @return Parsed date or null if it failed
     */
    private static Calendar tryParseCalendar(String value, String format) {
        Calendar calendar = null;
        // Same setup as createGmtFormat(format).
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        dateFormat.setTimeZone(GMT_TIME_ZONE);

        try {
            Date date = dateFormat.parse(value);
            calendar = Calendar.getInstance(GMT_TIME_ZONE);
            calendar.setTimeInMillis(date.getTime());
        } catch (ParseException e) {
        }

        return calendar;
    }
    
    /**
     * Start day of day.
     * <p>Example: 11.12.2011 10:15:59 will return you 11.12.2011 00:00:00</p>
     * 
     * @param date Some date
     * @return Date at the dart of given date
     */
    @SuppressWarnings("deprecation")
    public static Date startOfDay(Date date) {
        // The deprecated Date fields work in the default zone, unlike the Calendar overload, which
        // works in GMT. Milliseconds become zero.
        final int H = 0, m = 0, s = 0;
        return new Date(date.getYear(), date.getMonth(), date.getDate(), H, m, s);
    }
    
    /**
     * End of day.
     * <p>Example: 11.12.2011 10:15:59 will return you 11.12.2011 23:59:59</p>
     * 
     * @param date Some date
     * @return Date at the end of given date
     */
    public static Date endOfDay(Date date) {
        // 23:59:59.000 in the default zone, so instants later in that final second fall after the
        // result.
        final int H = 23, m = 59, s = 59;
        @SuppressWarnings("deprecation")
        Date result = new Date(date.getYear(), date.getMonth(), date.getDate(), H, m, s);
        return result;
    }
    
    /**
     * Start of day
     * 
     * @param date Calendar object
     * @return Calendar equals to given one, but with date in 0:00
     */
    public static Calendar startOfDay(Calendar date) {
        // clear() zeroes milliseconds and other fields so the result is exactly midnight GMT.
        // Year, month and day are read in the input calendar's own zone, so a non-GMT input keeps
        // its local date, not its instant.
        Calendar calendar = Calendar.getInstance(GMT_TIME_ZONE);
        calendar.clear();
        calendar.set(date.get(Calendar.YEAR), 
                date.get(Calendar.MONTH), 
                date.get(Calendar.DAY_OF_MONTH), 
                0, 0, 0);
        return calendar;
    }
    
    /**
     * End of day
     * 
     * @param date Calendar object
     * @return Calendar equals to given one, but with date in 23:59
     */
    public static Calendar endOfDay(Calendar date) {
        // Same rebuild as startOfDay(Calendar), but at 23:59:59.000 GMT.
        Calendar calendar = Calendar.getInstance(GMT_TIME_ZONE);
        calendar.clear();
        calendar.set(date.get(Calendar.YEAR), 
                date.get(Calendar.MONTH),
                date.get(Calendar.DAY_OF_MONTH),
                23, 59, 59);
        return calendar;
    }
    
    /**
     * Parses time
     * 
     * @param value Time in format: "HH:MM"
     * @return Parsed time
     * @throws ParseException if format is wrong
     */
    public static synchronized Calendar parseTimeOfDay(String value) throws ParseException {
        // Default-zone calendar for today; only hour, minute and second are replaced, and
        // milliseconds keep their current value.
        Calendar calendar = Calendar.getInstance();
        
        try {
            Matcher timeMatcher = TIME_PATTERN.matcher(value);
            // The pattern is anchored, so find() needs the whole string to match. Any failure is
            // reported as ParseException, so callers handle a single type.
            if (timeMatcher.find()) {
                int hours = Integer.parseInt(timeMatcher.group(1));
                int minutes = Integer.parseInt(timeMatcher.group(2));
                
                calendar.set(Calendar.HOUR_OF_DAY, hours);
                calendar.set(Calendar.MINUTE, minutes);
                calendar.set(Calendar.SECOND, 0);
            } else {
                throw new ParseException("Wrong time format", 0);
            }
        } catch (IllegalStateException e) {
            throw new ParseException(e.getMessage(), 0);
        } catch (NumberFormatException e) {
            throw new ParseException(e.getMessage(), 0);
        }
        
        return calendar;
    }
    
    /**
     * Format duration.
     * <p>Takes seconds from start of day as identifier</p>
     * 
     * @param res Application resources
     * @param durationSec Duration in seconds
     * @return String with formatted time
     */
    public static String formatDuration(Resources res, int durationSec) {
        // Example: 3725 gives hour 1, min 2, sec 5, joined by single spaces. Zero parts are left
        // out, so 3600 gives only the hour part and 0 gives an empty string. Each resource string
        // takes one integer argument.
        int sec = durationSec % 60;
        int min = (durationSec / 60) % 60;
        int hour = durationSec / (60*60);
        
        StringBuilder sb = new StringBuilder();
        
        if (hour != 0) {
            String hourString = res.getString(R.string.time_format_hour);
            sb.append(String.format(hourString, hour));
        }
        
        if (min != 0) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            String minuteString = res.getString(R.string.time_format_min);
            sb.append(String.format(minuteString, min));
        }
        
        if (sec != 0) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            String secondString = res.getString(R.string.time_format_sec);
            sb.append(String.format(secondString, sec));
        }
        
        return sb.toString();
    }
    
    /**
     * Format time of day to string "HH:mm".
     * Thread safe.
     * 
     * @param calendar Calendar representing time of day
     * @return Formatted time
     */
    public static synchronized String formatTimeOfDay(Calendar calendar) {
        // TIME_FORMAT is shared and SimpleDateFormat is not thread safe, so access is
        // synchronized. Output uses the default zone.
        return TIME_FORMAT.format(calendar.getTime());
    }
    
    /**
     * Converts milliseconds string to calendar.
     * 
     * @param millis Milliseconds
     * @return Calendar created for given milliseconds
     */
    public static Calendar calendarFromMillis(String millis) {
        // Uses the default zone, unlike parseMillisCalendar. Non-numeric text throws
        // NumberFormatException; a null argument becomes the text "null" and also throws.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(Long.parseLong(String.valueOf(millis)));
        return calendar;
    }
    
    /**
     * Is given date within given range of years
     * @param date The date to test
     * @param calendarStart Range first calendar
     * @param calendarEnd Range last calendar to test against
     * @return true if date matches in range, false otherwise
     */
    public static boolean isWithinYearRange(Date date, Calendar calendarStart, Calendar calendarEnd) {
        // Moves the date into the start calendar's year, or the year after if it would land before
        // the start, so a range across New Year matches by month and day. Example: range 1 Dec
        // 2011 to 31 Jan 2012 and date 15 Jan 2005 give 15 Jan 2011, which is before the start,
        // then 15 Jan 2012, which is inside. Both ends are inclusive and time of day counts. A
        // null date gives false.
        Calendar dateCalendar = null;
        if (date != null) {
            dateCalendar = Calendar.getInstance(GMT_TIME_ZONE);
            dateCalendar.setTime(date);
            dateCalendar.set(Calendar.YEAR, calendarStart.get(Calendar.YEAR));

            // Move to the next year if the date falls before the start calendar
            if (dateCalendar.before(calendarStart)) {
                dateCalendar.add(Calendar.YEAR, 1);
            }
        }

        // Check min and max interval values
        if (dateCalendar == null ||
                dateCalendar.before(calendarStart) ||
                dateCalendar.after(calendarEnd)) {
            return false;
        }

        return true;
    }
    
    /**
     * Applies relative time to calendar with substitution support.
     * Error in format can cause <token>NumberFormatException</token>.
     * 
     * @param calendar Calendar to apply relative time
     * @param year Year value
     * @param month Month value
     * @param day Day value
     * @param hour Hours value
     * @param minute Minutes value
     * @return Calendar with relative time applied
     */
    public static Calendar applyRelativeOffset(Calendar calendar,
                                                String year, String month, String day,
                                                String hour, String minute) {
        // Each value is either absolute, such as "5", or relative, such as "+2" or "-1". Fields
        // are applied minute, hour, day, month, year, and an add can carry into a field that is
        // set later, so reordering changes results.
        applyOffsetField(calendar, Calendar.MINUTE, minute);
        applyOffsetField(calendar, Calendar.HOUR_OF_DAY, hour);
        applyOffsetField(calendar, Calendar.DAY_OF_MONTH, day);
        
        // Month needs one indexed numbering
        boolean isSign = month.startsWith("+") || month.startsWith("-");
        // Absolute months are one-based here, so "3" sets March (Calendar.MONTH 2), while "+3"
        // adds three months. The "-" is kept so parseInt reads a negative offset.
        month = month.replace("+", "");
        int field = Integer.parseInt(month);
        if (isSign) {
            calendar.add(Calendar.MONTH, field);
        } else {
            calendar.set(Calendar.MONTH, field - 1);
        }
        
        applyOffsetField(calendar, Calendar.YEAR, year);
        
        return calendar;
    }
    
    /**
     * Applies offset value to Calendar field.
     * Error in format can cause <token>NumberFormatException</token>.
     * 
     * @param calendar Calendar to apply offset to
     * @param field Calendar field to apply value to
     * @param value Offset value
     */
    private static void applyOffsetField(Calendar calendar, int field, String value) {
        // Only "+" is stripped; a leading "-" stays so parseInt gives a negative offset for add().
        // Unsigned values are set as given.
        boolean isSign = value.startsWith("+") || value.startsWith("-");
        int fieldVal = Integer.parseInt(value.replace("+", ""));
        if (isSign) {
            calendar.add(field, fieldVal);
        } else {
            calendar.set(field, fieldVal);
        }
    }
    
    /**
     * Applies weekday to calendar.
     * 
     * @param calendar Original calendar
     * @param weekday Weekday (Monday, Tuesday, etc.)
     * @return Calendar with applied weekday, or null if format is wrong
     */
    public static Calendar applyWeekday(Calendar calendar, String weekday) {
        // "-friday" gives a date strictly before the input and "+friday" a date strictly after it.
        // Without a sign, the weekday in the same week is returned, earlier or later. Every "+"
        // and "-" is removed, and matching is a case-sensitive prefix test on lowercase keys, so
        // "fridays" matches but "Friday" does not. Returns null if no name matches.
        boolean substract = weekday.startsWith("-");
        boolean add = weekday.startsWith("+");
        weekday = weekday.replace("+", "").replace("-", "");
        // Works on a copy; the given calendar is not changed.
        Calendar result = (Calendar) calendar.clone();

        boolean found = false;
        Iterator daysIter = WEEKDAY_MAP.keySet().iterator();
        while (daysIter.hasNext()) {
            String day = (String) daysIter.next();
            if (weekday.startsWith(day)) {
                // Setting WEEK_OF_MONTH together with DAY_OF_WEEK makes the calendar resolve the
                // day within the input's week.
                result.set(Calendar.WEEK_OF_MONTH, calendar.get(Calendar.WEEK_OF_MONTH));
                result.set(Calendar.DAY_OF_WEEK, new Integer((Integer) WEEKDAY_MAP.get(day)));
                found = true;
                break;
            }
        }

        if (!found) {
            result = null;
        } else if (substract && !result.before(calendar)) {
            result.add(Calendar.DAY_OF_MONTH, -7);
        } else if (add && !result.after(calendar)) {
            result.add(Calendar.DAY_OF_MONTH, +7);
        }
        
        return result;
    }
    
    /**
     * Applies time of day to calendar
     * @param calendar The calendar to apply time of day to
     * @param hour Hour to set
     * @param minute Minute to set
     * @return Calendar with applied time of day
     */
    public static Calendar atTimeOfDay(Calendar calendar, int hour, int minute) {
        // If the requested time is already past on the input's day, 12 hours are added once.
        // Example: 7:00 requested at 9:00 gives 19:00, while 20:00 requested at 21:00 gives 08:00
        // the next day. With 7:00 at 20:00 the result is 19:00. Milliseconds keep the input's
        // value.
        Calendar result = (Calendar) calendar.clone();
        result.set(Calendar.HOUR_OF_DAY, hour);
        result.set(Calendar.MINUTE, minute);
        result.set(Calendar.SECOND, 0);

        if (result.before(calendar)) {
            result.add(Calendar.HOUR_OF_DAY, 12);
        }
        
        return result;
    }
    
    /**
     * Formats calendar with format dd-MM-yyyy HH:mm:ss.
     * Mainly for the need to log date
     * 
     * @param c Calendar to format
     * @return String representing date
     */
    @Deprecated
    public static String formatDateTime(Calendar c) {
        // Fields are read in the calendar's own zone, and the month is shifted to one-based.
        // Example: "05-03-2012 14:07:09".
        return String.format("%02d-%02d-%04d %02d:%02d:%02d",
                c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.MONTH) + 1,
                c.get(Calendar.YEAR),
                c.get(Calendar.HOUR_OF_DAY),
                c.get(Calendar.MINUTE),
                c.get(Calendar.SECOND)
                );
    }
    
    /**
     * Creates new GMT &lt;SimpleDateFormat&gt; object for given pattern
     * @param format Date format
     * @return Created SimpleDateFormat object
     */
    public static SimpleDateFormat createGmtFormat(String format) {
        // A new instance is made per call; SimpleDateFormat is not thread safe, so one instance
        // should not be shared across threads.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        dateFormat.setTimeZone(GMT_TIME_ZONE);
        return dateFormat;
    }
    
    /**
     * Copies the input's wall-clock fields into a GMT calendar and formats in GMT, so the text
     * shows the fields as read in the input's own zone, not converted. Milliseconds are dropped.
     */
    public static String formatWithPattern(Calendar calendar, String format) {
        SimpleDateFormat dateFormat = createGmtFormat(format);
        
        Calendar c = Calendar.getInstance(GMT_TIME_ZONE);
        c.clear();
        c.set(calendar.get(Calendar.YEAR), 
                calendar.get(Calendar.MONTH), 
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND));
        
        String output = dateFormat.format(c.getTime());
        
        return output;
    }
}

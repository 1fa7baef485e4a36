package com.belvaren.massistant.view;

import android.view.View;
import android.widget.DatePicker;

import com.belvaren.massistant.R;
import com.belvaren.massistant.model.ItemEventListener;
import com.belvaren.massistant.model.ItemType;
import com.belvaren.massistant.model.SkillThread;
import com.belvaren.massistant.util.TimeFormatter;

import java.util.Calendar;

/**
 * A <code>View.OnClickListener</code> implementation for a button that is
 * used for doing a date selection in a DatePicker.
 */
final class DateEditClickListener implements View.OnClickListener {

    private ItemEventListener listener;
    private View view;
    private SkillThread item;

    /**
     * The constructor of <code>DateEditClickListener</code>.
     *
     * @param factory <code>DateEditViewFactory</code> that calls the constructor
     * @param view the view containing the DatePicker
     * @param listener <code>ItemEventListener</code> that listens for user's actions
     * @param item <code>SkillThread</code> item that contains a variable
     */
    public DateEditClickListener(DateEditViewFactory factory, View view, ItemEventListener listener, SkillThread item) {
	this.listener = listener;
	this.view = view;
	this.item = item;
    }

    @Override
    public final void onClick(View v) {
	DatePicker pickerView = (DatePicker) view.findViewById(R.id.DatePicker01);
	// If the picker is missing from the view, the click does nothing.
	if (pickerView != null) {
	    final int dayOfMonth = pickerView.getDayOfMonth();
	    final int month      = pickerView.getMonth();
	    final int year       = pickerView.getYear();

	    Calendar calendar = TimeFormatter.newGmtCalendar();
	    calendar.clear(); // Note:  we want *just* the date
	    // clear() zeroed every time field first, so year 2011, month 10, day 15 gives 15 November
	    // 2011 at 00:00:00.000.
	    calendar.set(year, month, dayOfMonth);

	    // The calendar object itself is handed over, not a formatted string.
	    listener.onItemAction(ItemType.DATE_EDIT,
                                  view,
                                  item.getCount(),
                                  calendar);
	}
    }
}

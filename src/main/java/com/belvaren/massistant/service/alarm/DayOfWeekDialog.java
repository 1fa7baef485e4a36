/*
 * Shows a checkable list of the seven weekdays, Monday first, and edits a byte bitmask in which
 * bit i stands for row i. The adapter builds the rows and their listeners write checkbox changes
 * into days. The OK listener passes days to daysListener. Both buttons set result before
 * dismissing, so the dismiss listener can report it to the listener given through
 * setResultListener.
 */
package com.belvaren.massistant.service.alarm;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;

import com.belvaren.massistant.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class DayOfWeekDialog extends Dialog implements DayOfWeekPicker {
	/**
	 * This instance is shared by all dialogs and only turns a weekday constant into a Date for
	 * formatting.
	 */
	private static final Calendar calendar = Calendar.getInstance();
	private static final SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE");
	
    PickResultListener listener;
	/**
	 * Changes made while the dialog is open stay here even on cancel; only OK hands them to
	 * daysListener.
	 */
	byte days = 0;
	PickResult result = PickResult.CANCELED;
	final DaysChangeListener daysListener;
	
	
	public DayOfWeekDialog(Context context, DaysChangeListener daysListener, byte days) {
		super(context);
		
		this.days = days;
		this.daysListener = daysListener;
	}
	
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.day_of_week_dialog);
		setTitle(R.string.day_of_week_dialog_title);
		
		setOnDismissListener(new DayOfWeekDismissListener(this));
		((Button) findViewById(R.id.cancelButton)).setOnClickListener(
				new DayOfWeekCancelListener(this));
		((Button) findViewById(R.id.okButton)).setOnClickListener(
				new DayOfWeekOkListener(this));
		
		// Set titles of checkable list items
		ListView listView = (ListView) findViewById(R.id.daysList);
		if (listView != null) {
			String[] titles = new String[7];
			StringBuilder builder = new StringBuilder();
			// This order fixes the bit order: Monday is bit 0 and Sunday is bit 6.
			Integer[] values = new Integer[] { 
					Calendar.MONDAY, 
					Calendar.TUESDAY, 
					Calendar.WEDNESDAY, 
					Calendar.THURSDAY, 
					Calendar.FRIDAY,
					Calendar.SATURDAY,
					Calendar.SUNDAY
			};
			
			for (int i = 0; i < titles.length; ++i) {
				calendar.set(Calendar.DAY_OF_WEEK, values[i]);
				String title = dayFormat.format(calendar.getTime());
				// The builder is reused for each title, so it is cleared before the locale's full
				// day name is copied in with its first character upper-cased.
				builder.setLength(0);
				builder.append(Character.toUpperCase(title.charAt(0)));
				builder.append(title.substring(1));
				titles[i] = builder.toString();
			}
			
			listView.setAdapter(new DayOfWeekAdapter(this, getContext(), 
					R.layout.day_of_week_list_item, R.id.list_item_title,
					titles));
		}
	}


	@Override
	public final void setResultListener(PickResultListener listener) {
		this.listener = listener;
	}
}

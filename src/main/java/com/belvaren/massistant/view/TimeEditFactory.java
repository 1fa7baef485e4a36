/*
 * Factory for the time-entry component: it inflates the time_edit layout, sets the picker's 12 or
 * 24 hour mode from the system setting, restyles the picker's inner columns and buttons, snaps
 * minutes to fives with MinuteSnapListener, and gives the config, listener, view and picker to a
 * TimeEditClickListener on the OK button.
 */
package com.belvaren.massistant.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputType;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.belvaren.massistant.R;
import com.belvaren.massistant.model.ItemEventListener;
import com.belvaren.massistant.model.SkillConfig;

/**
 * The <code>ComponentFactory</code> implementation that creates an interface
 * element intended for time selections with a restyled TimePicker and an
 * OK button.
 */
public final class TimeEditFactory extends ComponentFactory {

  @Override
  public final View createView(Context context,
                           ItemEventListener listener,
                           SkillConfig config,
                           ViewGroup parentView,
                           View.OnClickListener microphoneClickListener) {

    final View rootView = View.inflate(context, R.layout.time_edit, null);
    final TimePicker timePicker = (TimePicker) rootView.findViewById(R.id.timePicker);
    // The 24-hour setting is read through the picker's own context, so it follows the device's
    // time format preference.
    timePicker.setIs24HourView(DateFormat.is24HourFormat(timePicker.getContext()));

    // Restyling walks the picker's first child, treating each ViewGroup child as a column of
    // increment button, text and decrement button; the loop stops at the first column that does
    // not fit that shape.
    final ViewGroup timeParent = (ViewGroup) timePicker.getChildAt(0);
    for (int i = 0; i < timeParent.getChildCount(); ++i) {
      final View timeChild = timeParent.getChildAt(i);
      if (timeChild instanceof ViewGroup) {

        final ViewGroup timeP = (ViewGroup) timeChild;

        final ImageButton increment = findImageButton(timeP.getChildAt(0));
        final View childAt = timeP.getChildAt(1);
        final TextView editText;
        if (childAt != null && childAt instanceof TextView) {
          editText = (TextView) childAt;
        } else {
          editText = null;
        }
        final ImageButton decrement = findImageButton(timeP.getChildAt(2));
        if (decrement != null && increment != null && editText != null) {
          increment.setBackgroundResource(R.drawable.timepicker_up);

          // TYPE_NULL plus non-clickable, non-focusable text means the value changes only through
          // the up and down buttons.
          editText.setInputType(InputType.TYPE_NULL);
          editText.setClickable(false);
          editText.setFocusable(false);
          editText.setBackgroundResource(R.drawable.timepicker_input);

          decrement.setBackgroundResource(R.drawable.timepicker_down);
        } else {
          break;
        }
      }
      else if (timeChild instanceof Button) {
        // Plain Button children of the same group get white sans-serif text and the shared btn
        // background.
        Button btn = (Button) timeChild;
        btn.setTextColor(Color.WHITE);
        btn.setTypeface(Typeface.SANS_SERIF);
        btn.setBackgroundResource(R.drawable.btn);
      }
    }
    // Each minute change is rounded to a multiple of five, e.g. 33 becomes 30 and 32 becomes 35.
    timePicker.setOnTimeChangedListener(new MinuteSnapListener());

    final Button btnOk = (Button) rootView.findViewById(R.id.okButton);
    btnOk.setOnClickListener(new TimeEditClickListener(this, config, listener, rootView, timePicker));

    return rootView;
  }

  private static ImageButton findImageButton(View view) {
    if (view != null && (view instanceof ImageButton)) {
      return (ImageButton) view;
    }

    return null;
  }
}

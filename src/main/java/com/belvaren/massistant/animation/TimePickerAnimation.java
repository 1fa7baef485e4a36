/*
 * Dialog animation for a time answer. onSetup sends the time picker layout through animateIn
 * toward the previousAnswer text, with a TimeTextEndListener that renders the picked time.
 */
package com.belvaren.massistant.animation;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvaren.massistant.R;

public final class TimePickerAnimation extends DialogAnimation {

  @Override
  protected final void onSetup() {
    final TextView textView = (TextView) historyInvisiblePanel.findViewById(R.id.previousAnswer);
    final LinearLayout timePicker = (LinearLayout) targetView;
    animateIn(timePicker, timePicker, textView, new TimeTextEndListener(this, textView, timePicker));
  }
}

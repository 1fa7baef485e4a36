package com.belvaren.massistant.view;

import android.widget.TimePicker;

/* snaps minutes to a multiple of five in the direction of the change */
final class MinuteSnapListener implements TimePicker.OnTimeChangedListener {

  private boolean adjusting;

  MinuteSnapListener() {
    // empty
  }

  @Override
  public final void onTimeChanged(TimePicker view, int hour, int minute) {
    if (!adjusting) {
      // Remainders 1 and 2 round up and 3 and 4 round down. So 31 becomes 35, 29 becomes 25, and
      // 58 becomes 60, stored as 0 of the next hour.
      int remainder = minute % 5;
      if (remainder > 2) {
        minute -= remainder;
      } else if (remainder > 0) {
        minute += 5 - remainder;
      }

      // The flag stops a callback from setCurrentMinute from snapping again.
      adjusting = true;
      if (minute == 60) {
        view.setCurrentHour((hour + 1) % 24);
      }
      view.setCurrentMinute(minute % 60);
      adjusting = false;
    }
  }
}

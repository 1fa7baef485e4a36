/*
 * Maps a click to snooze or cancel on the owning view by the clicked view's id; views with any
 * other id are ignored.
 */
package com.belvaren.massistant.alarm;

import android.view.View;

import com.belvaren.massistant.R;

final class TwoButtonsClickListener implements View.OnClickListener {
  private TwoButtonsAlarmView owner;

  TwoButtonsClickListener(TwoButtonsAlarmView owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view) {
    switch (view.getId()) {
      case R.id.alarmSnoozeButton:
        owner.notifySnooze();
        break;
      case R.id.alarmCancelButton:
        owner.notifyCancel();
        break;
    }
  }
}

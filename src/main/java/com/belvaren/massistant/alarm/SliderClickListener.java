/*
 * Turns a click on the slider view's snooze button into a snooze notification; clicks on any other
 * view are ignored.
 */
package com.belvaren.massistant.alarm;

import android.view.View;

final class SliderClickListener implements View.OnClickListener {
  private SliderAlarmView owner;

  SliderClickListener(SliderAlarmView owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view) {
    if(view == owner.snoozeButton) {
      owner.notifySnooze();
    }
  }
}

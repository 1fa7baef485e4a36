/*
 * Shows a day-of-week picker on the given activity, pre-filled with the repeat days of the alarm
 * service's selected push, and sends the picker's result to the service's alarm listener. As a
 * Runnable it can be posted and run later.
 */
package com.belvaren.massistant.service;

import android.app.Activity;

import com.belvaren.massistant.service.alarm.DayOfWeekDialog;
import com.belvaren.massistant.service.alarm.DayOfWeekPicker;

final class AlarmDialogRunnable
  implements Runnable
{
  private AlarmClockService alarmService;
  private Activity activity;

  AlarmDialogRunnable(AlarmClockService paramAlarmClockService, Activity paramActivity)
  {
    this.alarmService = paramAlarmClockService;
    this.activity = paramActivity;
  }

  @Override
  public final void run()
  {
    // selectedPush is read when run is called, not at construction, so the dialog shows the days
    // current at that moment, and selectedPush must be non-null by then.
    DayOfWeekPicker picker = new DayOfWeekDialog(this.activity, this.alarmService.callback, this.alarmService.selectedPush.getRepeatDays());
    picker.setResultListener(this.alarmService.alarmListener);
    picker.show();
  }
}

/*
 * Dispatches alarm notification actions from broadcast intents to an AlarmClockService. The intent
 * action picks triggerAlarm, a manual snooze or an automatic snooze, and the push_name extra names
 * the alarm. Any other action is ignored.
 */
package com.belvaren.massistant.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AlarmActionReceiver extends BroadcastReceiver
{

    private AlarmActionReceiver(AlarmClockService alarmmanagerservice)
    {
        service = alarmmanagerservice;
    }

    /**
     * The byte argument is ignored; this only forwards to the private constructor.
     */
    AlarmActionReceiver(AlarmClockService alarmmanagerservice, byte byte0)
    {
        this(alarmmanagerservice);
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        String s = intent.getAction();
        // getStringExtra yields null when the extra is absent, and that null is passed on to the
        // service unchanged.
        String s1 = intent.getStringExtra("push_name");
        if("com.belvaren.massistant.ACTION_CANCEL".equals(s))
            service.triggerAlarm(s1);
        else
        if("com.belvaren.massistant.ACTION_SNOOZE".equals(s))
            service.snooze(s1, false);
        else
        if("com.belvaren.massistant.ACTION_AUTO_SNOOZE".equals(s))
            service.snooze(s1, true);
    }

    private AlarmClockService service;
}

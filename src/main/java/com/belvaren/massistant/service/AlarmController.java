/*
 * Gates alarm start requests on the service's snoozing flag. When the flag is clear, a ready check
 * sets it and the action receiver is registered. When it is set, the check is parked in
 * ringPending, which DelayedStopTask later asks once and clears.
 */
package com.belvaren.massistant.service;

public class AlarmController
{

    AlarmController(AlarmClockService alarmmanagerservice)
    {
        service = alarmmanagerservice;
    }

    public void refresh()
    {
        service.updateNotification();
    }

    public void requestStart(AlarmCheck alarmmanagercheck)
    {
        if(!service.snoozing)
        {
            service.snoozing = alarmmanagercheck.isReady();
            if(service.snoozing)
                service.registerActionReceiver();
        } else
        {
            service.ringPending = alarmmanagercheck;
        }
    }

    final AlarmClockService service;
}

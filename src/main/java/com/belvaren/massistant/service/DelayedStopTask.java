/*
 * After a one-second pause, asks the check that AlarmController parked in ringPending once, if
 * there is one. It then clears ringPending in every case.
 */
package com.belvaren.massistant.service;

final class DelayedStopTask
    implements Runnable
{

    DelayedStopTask(AlarmClockService alarmmanagerservice)
    {
        service = alarmmanagerservice;
    }

    @Override
    public final void run()
    {
        try
        {
        	// The sleep blocks whichever thread runs this task, and an interrupt is swallowed, so
        	// the check still runs afterwards.
        	Thread.sleep(1000L);
        }
       catch(Exception exception) { }
        if(service.ringPending != null)
        {
            AlarmCheck alarmmanagercheck = service.ringPending;
            boolean flag = alarmmanagercheck.isReady();
        }
        service.ringPending = null;
    }

    private AlarmClockService service;
}

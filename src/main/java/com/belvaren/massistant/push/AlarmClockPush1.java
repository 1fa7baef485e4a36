/*
 * Fixes the first alarm slot: its action string, its XML resource, which is also returned by
 * getXmlId, and the name "push1". It supplies the defaults the AlarmClockPush constructor seeds:
 * service action "0", empty action and signal names, no signal, and a title read from a string
 * resource each time it is asked for.
 */
package com.belvaren.massistant.push;

import android.net.Uri;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.R;
import com.belvaren.massistant.service.AlarmController;
import com.belvaren.massistant.service.ServiceBase;

public class AlarmClockPush1 extends AlarmClockPush {

    private static final Uri defaultSignal = null;

    public AlarmClockPush1(ServiceBase service, MAssistantService serviceController,
            AlarmController scheduler) {
        super(service, serviceController, R.xml.alarm_clock_push1, scheduler);
    }

    @Override
    public final String getAction() {
        return "com.belvaren.massistant.ACTION_ALARM_PUSH1";
    }

    @Override
    public final int getXmlId() {
        return R.xml.alarm_clock_push1;
    }

    @Override
    public final String getPushName() {
        return "push1";
    }

    @Override
    public final String getDefaultTitle() {
        return context.getResources().getString(R.string.alarm_push1_default_title);
    }

    @Override
    public final String getDefaultServiceAction() {
        return "0";
    }

    @Override
    public final String getDefaultServiceActionName() {
        return "";
    }

    @Override
    public final Uri getDefaultSignal() {
        // With a null default, setSignal stores nothing, so getSignal returns null until a signal
        // is set explicitly.
        return null;
    }

    @Override
    public final String getDefaultSignalName() {
        return "";
    }
}

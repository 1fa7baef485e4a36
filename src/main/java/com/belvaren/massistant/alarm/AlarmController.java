/*
 * Builds alarm views by type and forwards app-open, referrer, payment and custom events to a
 * StatLogClient made from the context given to the constructor. The static factory needs no
 * controller instance.
 */
package com.belvaren.massistant.alarm;

import android.content.Context;

import com.belvaren.android.statlog.EventType;
import com.belvaren.android.statlog.StatLogClient;

public class AlarmController {
    public StatLogClient statLogger;

    /**
     * Returns null for any AlarmType the switch does not cover; SLIDER and TWO_BUTTONS each get a
     * fresh view bound to the given context.
     */
    public static AlarmView create(AlarmType type, Context context){
        AlarmView alarmView = null;

        switch(type){
            case SLIDER:
                alarmView = new SliderAlarmView(context);
                break;
            case TWO_BUTTONS:
                alarmView = new TwoButtonsAlarmView(context);
                break;
        }

        return alarmView;
    }

    public AlarmController(Context context){
        statLogger = new StatLogClient(context);
    }

    public void logAppOpen(){
        statLogger.logEvent(EventType.APP_OPEN, "");
    }

    public void logEvent(EventType event, String s) {
        statLogger.sendEvent(event, s);
    }

    /**
     * Any exception from logMoneyCharged is caught here, so a failed payment log never reaches the
     * caller.
     */
    public void logPayment(String s) {
        try {
            String message = "statistics (money_charged) with transactionId: " + s;
            statLogger.logMoneyCharged(s);
        } catch (Exception ex) {
            String message = "error: " + ex.toString();
        }
    }

    public void logReferrer(String s){
        statLogger.logEvent(EventType.APP_REFFERER, s);
    }
}

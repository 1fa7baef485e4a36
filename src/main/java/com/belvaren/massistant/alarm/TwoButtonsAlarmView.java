/*
 * Alarm screen with separate snooze and cancel buttons. createView inflates the layout and sets
 * each caption from a string resource passed through VariableExpander.expandText. It then attaches
 * one shared click listener, which tells the buttons apart by view id.
 */
package com.belvaren.massistant.alarm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.belvaren.massistant.R;
import com.belvaren.massistant.model.VariableExpander;

final class TwoButtonsAlarmView extends AlarmView {
    private View.OnClickListener clickListener;

    /**
     * The listener is created before any view exists; it only needs this owner to call
     * notifySnooze or notifyCancel.
     */
    public TwoButtonsAlarmView(Context context){
        super(context);
        clickListener = new TwoButtonsClickListener(this);
    }

    @Override
    public final View createView() {
        final Context context = getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.two_buttons_alarm, null);
        Button snoozeButton = (Button)view.findViewById(R.id.alarmSnoozeButton);
        snoozeButton.setText(VariableExpander.expandText(context, context.getString(R.string.button_alarm_snooze)));
        Button b = (Button)view.findViewById(R.id.alarmCancelButton);
        b.setText(VariableExpander.expandText(context, context.getString(R.string.button_alarm_cancel)));
        snoozeButton.setOnClickListener(clickListener);
        b.setOnClickListener(clickListener);

        return view;
    }
}

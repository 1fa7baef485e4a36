/*
 * Alarm screen where the user cancels by dragging a slider button to the right edge of its root
 * and snoozes with a separate button. createView inflates the layout, keeps its child views in
 * package-visible fields and attaches the touch and click listeners. Those listeners read the
 * fields directly through their owner reference.
 */
package com.belvaren.massistant.alarm;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belvaren.massistant.R;
import com.belvaren.massistant.model.VariableExpander;

public final class SliderAlarmView extends AlarmView {
    private View.OnTouchListener touchListener;
    private View.OnClickListener clickListener;
    View sliderRoot;
    View actionView;
    TextView backgroundText;
    Button sliderButton;
    Button snoozeButton;
    Drawable arrowDrawable;

    /**
     * The listeners are built here, before any view exists, and only work once createView has
     * filled the view fields they read.
     */
    public SliderAlarmView(Context context){
        super(context);
        touchListener = new SliderTouchListener(this);
        clickListener = new SliderClickListener(this);
    }

    @Override
    public final View createView() {
        final Context context = getContext();
        View view;
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.slider_alarm, null);

        this.sliderRoot = view.findViewById(R.id.sliderRoot);
        this.actionView = view.findViewById(R.id.actionView);
        this.backgroundText = (TextView) view.findViewById(R.id.slider_backround);
        this.sliderButton = (Button) view.findViewById(R.id.slider);
        // Both captions come from string resources passed through VariableExpander.expandText
        // before being set.
        sliderButton.setText(VariableExpander.expandText(context, context.getString(R.string.slider_alarm_cancel)));
        this.snoozeButton = (Button) view.findViewById(R.id.alarmSnoozeButton);
        snoozeButton.setText(VariableExpander.expandText(context, context.getString(R.string.slider_alarm_snooze)));
        // Index 2 of getCompoundDrawables is the right-hand drawable of the background text. Its
        // alpha is reset to fully opaque because the touch listener fades it during a drag.
        this.arrowDrawable = backgroundText.getCompoundDrawables()[2];
        this.arrowDrawable.setAlpha(255);
        snoozeButton.setOnClickListener(clickListener);
        actionView.setOnTouchListener(touchListener);

        return view;
    }
}

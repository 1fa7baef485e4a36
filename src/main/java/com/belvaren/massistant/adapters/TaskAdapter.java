/*
 * Adapter for the task list, backed by the given list of BasePush items. It first shows at most
 * six rows sorted by getChangedAt(), with the sixth row being an expand row. Clicking the expand
 * row, through ExpandClickListener, lifts the limit and re-sorts by text. Each task row carries a
 * checkbox with a PushCheckedListener and row and change-button clicks handled by
 * RowClickListener. The listener classes read the context, limited, listener and items fields
 * directly.
 */
package com.belvaren.massistant.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belvaren.massistant.R;
import com.belvaren.massistant.model.VariableExpander;
import com.belvaren.massistant.push.BasePush;

import java.util.Collections;
import java.util.List;

/**
 * Настройка списка заданий
 */
public final class TaskAdapter extends BaseAdapter {
    /** {@link Context Контекст} - он же владелец списка */
    Context context;

    /** Признак того, что список ограничен первыми N записями */
    boolean limited = true;

    /** Реализация {@link ListUpdateListener} */
    ListUpdateListener listener;

    /** Задания */
    List items;

    /** Конструктор */
    public TaskAdapter(Context context, List items) {
        super();

        this.items = items;
        // The caller's list is sorted in place, so the caller sees the new order too.
        Collections.sort(this.items, new ChangedAtComparator(this, (byte)0));

        this.context = context;
    }

    /** {@inheritDoc} */
    @Override
    public final int getCount() {
        // Example: with 10 tasks and the limit on, this returns 6: five task rows at positions 0
        // to 4 and the expand row at 5; with the limit off it returns 10.
        int size = items.size();
        if (!limited || size <= 6) {
            return size;
        } else {
            return 6;
        }
    }

    /** {@inheritDoc} */
    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    /** {@inheritDoc} */
    @Override
    public final long getItemId(int position) {
        return position;
    }

    /** {@inheritDoc} */
    @Override
    public final View getView(int position, View vi, ViewGroup parent) {
        // A recycled view may have shown a task or the expand row, so everything each kind needs
        // is set again below.
        View v = vi;
        if (v == null) {
            v = View.inflate(context, R.layout.list_item, null);
        }

        // The expand row's look is set on every call because the view may come from another position.
        if (isExpandRow(position)) {
            ((CheckBox)v.findViewById(R.id.checkBox)).setVisibility(View.GONE);
            v.setOnClickListener(new ExpandClickListener(this));

            ((TextView)v.findViewById(R.id.list_item_title)).setText(R.string.tasks_expand_title);
            ((TextView)v.findViewById(R.id.list_item_description)).setText(R.string.tasks_expand_description);
            ((ImageButton)v.findViewById(R.id.change)).setVisibility(View.GONE);
        }

        boolean isExpand = isExpandRow(position);
        if (!isExpand) {
            // A view that was the expand row was hidden by its click.
            v.setVisibility(View.VISIBLE);
            BasePush push = (BasePush)getItem(position);

            CheckBox checkBox = (CheckBox)v.findViewById(R.id.checkBox);
            // A recycled row still carries the listener of its previous task
            checkBox.setOnCheckedChangeListener(null);
            // The checked state is set while no listener is attached, so filling the row does not
            // enable or disable the task.
            checkBox.setChecked(push.isEnabled());
            checkBox.setOnCheckedChangeListener(new PushCheckedListener(this, push));
            checkBox.setVisibility(View.VISIBLE);

            RowClickListener rowClickListener = new RowClickListener(this, checkBox, push);
            v.setOnClickListener(rowClickListener);

            ((TextView)v.findViewById(R.id.list_item_title)).setText(push.getText());

            TextView descriptionView = (TextView)v.findViewById(R.id.list_item_description);
            String description = push.getTitle2();
            // The secondary title is shown after variable expansion against the context.
            description = VariableExpander.expandText(context, description);
            descriptionView.setText(description);

            ImageButton changeButton = (ImageButton)v.findViewById(R.id.change);
            // The change button, and with it the dialog from RowClickListener, is only offered for
            // tasks that have a description.
            if (push.hasDescription()) {
                changeButton.setVisibility(View.VISIBLE);
                changeButton.setOnClickListener(rowClickListener);
            } else {
                changeButton.setVisibility(View.GONE);
            }
        }

        return v;
    }

    /** Устанавливает обработчик обновления списка */
    public final void setUpdateListener(ListUpdateListener listener) {
        this.listener = listener;
    }

    private boolean isExpandRow(int position) {
        // Position 5 is the sixth row, the last one getCount allows while limited, so it is always
        // the expand row in that mode.
        return limited && (position == 5);
    }
}

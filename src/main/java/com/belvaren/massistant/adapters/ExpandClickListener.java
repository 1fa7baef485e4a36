/*
 * Handles a click on a TaskAdapter's expand row. It hides that row, lifts the row limit and
 * re-sorts every task by text. It then refreshes the list and calls the adapter's
 * ListUpdateListener if one is set.
 */
package com.belvaren.massistant.adapters;

import android.view.View;

import java.util.Collections;

final class ExpandClickListener implements View.OnClickListener {
	private TaskAdapter adapter;
	
	
	ExpandClickListener(TaskAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		v.setVisibility(View.GONE);
		
		adapter.limited = false;
		
		// The sort changes the task order from ChangedAtComparator's getChangedAt() order to
		// TitleComparator's text order.
		Collections.sort(adapter.items, new TitleComparator(adapter, (byte)0));
		adapter.notifyDataSetChanged();
		adapter.notifyDataSetInvalidated();
		
		if (adapter.listener != null) {
			adapter.listener.onUpdate();
		}
	}
}

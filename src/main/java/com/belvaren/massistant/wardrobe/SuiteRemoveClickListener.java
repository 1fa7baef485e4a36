/*
 * Handles the click on a row's minus button for the suite it was bound to: it asks the activity to
 * confirm, which stores that suite as selected and shows the confirmation dialog.
 */
package com.belvaren.massistant.wardrobe;

import android.view.View;

import com.belvaren.massistant.service.catalog.Suite;

final class SuiteRemoveClickListener implements View.OnClickListener {
    private WardrobeAdapter adapter;

    private final Suite suite;

    public SuiteRemoveClickListener(WardrobeAdapter adapter, Suite suite) {
        this.adapter = adapter;
        this.suite = suite;
    }

    @Override
    public final void onClick(View v) {
        adapter.activity.confirmRemove(suite);
    }
}

/*
 * Opens a city picker dialog on the given context and attaches the given listener, which receives
 * the selected address or the cancel.
 */
package com.belvaren.massistant.service;

import android.content.Context;

import com.belvaren.massistant.service.location.CityPickerDialog;
import com.belvaren.massistant.service.location.CityPickerListener;

final class UiRunnable implements Runnable {

    private Context context;

    private CityPickerListener listener;

    UiRunnable(
        CityService service,
        Context context,
        CityPickerListener listener
    ) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // A new dialog is built on every run, so running the task twice shows two dialogs.
        final CityPickerDialog dialog = new CityPickerDialog(context);
        dialog.setListener(listener);
        dialog.show();
    }

}

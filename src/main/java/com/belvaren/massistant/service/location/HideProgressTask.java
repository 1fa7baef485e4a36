/*
 * Handler-side end of a search: it decrements the dialog's loading count and hides the progress
 * bar once no search remains in flight.
 */
package com.belvaren.massistant.service.location;

import android.view.View;

final class HideProgressTask
    implements Runnable
{

    HideProgressTask(CityPickerDialog dialog1)
    {
        dialog = dialog1;
    }

    @Override
    public final void run()
    {
        dialog.loadingCount--;
        if(dialog.loadingCount == 0)
            dialog.progressBar.setVisibility(View.GONE);
    }

    private CityPickerDialog dialog;
}

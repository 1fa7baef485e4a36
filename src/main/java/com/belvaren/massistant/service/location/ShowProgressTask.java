/*
 * Handler-side start of a search: it counts one more search in flight and shows the progress bar,
 * and is paired with HideProgressTask.
 */
package com.belvaren.massistant.service.location;

import android.view.View;

final class ShowProgressTask
    implements Runnable
{

    ShowProgressTask(CityPickerDialog dialog1)
    {
        dialog = dialog1;
    }

    @Override
    public final void run()
    {
        dialog.loadingCount++;
        dialog.progressBar.setVisibility(View.VISIBLE);
    }

    private CityPickerDialog dialog;
}

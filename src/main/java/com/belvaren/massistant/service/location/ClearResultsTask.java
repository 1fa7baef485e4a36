/*
 * Posted by the search thread for an empty query; it swaps in an empty adapter and hides the empty
 * view.
 */
package com.belvaren.massistant.service.location;

import android.view.View;
import android.widget.ArrayAdapter;

final class ClearResultsTask
    implements Runnable
{

    ClearResultsTask(CityPickerDialog dialog1)
    {
        dialog = dialog1;
    }

    @Override
    public final void run()
    {
        ArrayAdapter adapter = new ArrayAdapter(dialog.getContext(), 0x1090003);
        dialog.resultList.setAdapter(adapter);
        dialog.emptyView.setVisibility(View.GONE);
    }

    private CityPickerDialog dialog;
}

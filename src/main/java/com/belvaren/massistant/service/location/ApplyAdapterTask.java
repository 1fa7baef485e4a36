/*
 * Installs the dialog's latest adapter on the result list on the handler's thread, and shows the
 * empty view only when that adapter has no rows.
 */
package com.belvaren.massistant.service.location;

import android.view.View;

final class ApplyAdapterTask
    implements Runnable
{

    ApplyAdapterTask(CityPickerDialog dialog1)
    {
        dialog = dialog1;
    }

    @Override
    public final void run()
    {
        if(dialog.resultList == null || dialog.emptyView == null)
            return;
        dialog.resultList.setAdapter(dialog.adapter);
        dialog.emptyView.setVisibility(dialog.adapter.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private CityPickerDialog dialog;
}

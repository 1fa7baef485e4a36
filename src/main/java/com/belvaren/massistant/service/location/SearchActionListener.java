/*
 * Editor action listener that ignores the dialog and consumes every editor action, so the
 * keyboard's action key triggers nothing further.
 */
package com.belvaren.massistant.service.location;

import android.view.KeyEvent;
import android.widget.TextView;

final class SearchActionListener
    implements android.widget.TextView.OnEditorActionListener
{

    SearchActionListener(CityPickerDialog dialog1)
    {
    }

    @Override
    public final boolean onEditorAction(TextView v, int keyCode, KeyEvent event)
    {
        return true;
    }
}

/*
 * Hides the soft keyboard whenever the result list is touched, using the list's window token.
 * Returning false leaves the touch unconsumed, so scrolling and item clicks still work.
 */
package com.belvaren.massistant.service.location;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class HideKeyboardTouchListener
    implements android.view.View.OnTouchListener
{

    HideKeyboardTouchListener(CityPickerDialog dialog1)
    {
        dialog = dialog1;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event)
    {
        InputMethodManager imm = (InputMethodManager)dialog.getContext().getSystemService("input_method");
        imm.hideSoftInputFromWindow(dialog.resultList.getWindowToken(), 0);
        return false;
    }

    private CityPickerDialog dialog;
}

/*
 * Clears the dialog's spinner reference when the user cancels the spinner. Later page loads then
 * neither show it nor dismiss it again.
 */
package com.belvaren.twitter;

import android.content.DialogInterface;

final class CancelListener implements android.content.DialogInterface.OnCancelListener
{
    private OAuthDialog dialog;
    CancelListener(OAuthDialog dialog) {
    	this.dialog = dialog;
    }
    public final void onCancel(final DialogInterface dialog)
    {
        this.dialog.progressDialog = null;     
    }
}
